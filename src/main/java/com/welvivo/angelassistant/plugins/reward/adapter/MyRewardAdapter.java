/*
 * Lists RewardRecordEntity rows through BaseHolderAdapter, whose renderer comes from createHolder.
 */
package com.welvivo.angelassistant.plugins.reward.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.angelassistant.plugins.reward.holder.MyRewardHolder;

public class MyRewardAdapter extends BaseHolderAdapter<RewardRecordEntity> {

    public MyRewardAdapter(Context context) {
        super(context);
    }

    /**
     * Passes the adapter's context on because MyRewardHolder reads color resources from it when
     * binding.
     */
    @Override
    protected ItemRenderer<RewardRecordEntity> createHolder() {
        return new MyRewardHolder(context);
    }
}
