/*
 * Lists RewardRecordEntity rows through BaseHolderAdapter. Each TeacherRewardHolder gets the
 * adapter's context so it can read color resources when binding.
 */
package com.welvivo.angelassistant.plugins.reward.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.angelassistant.plugins.reward.holder.TeacherRewardHolder;

public class TeacherRewardAdapter extends BaseHolderAdapter<RewardRecordEntity> {

    public TeacherRewardAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<RewardRecordEntity> createHolder() {
        return new TeacherRewardHolder(context);
    }
}
