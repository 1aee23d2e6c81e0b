/*
 * Lists RewardSearchEntity rows through BaseHolderAdapter. createHolder gives each renderer the
 * adapter's context, which SearchHolder uses to broadcast checkbox changes.
 */
package com.welvivo.angelassistant.plugins.reward.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.RewardSearchEntity;
import com.welvivo.angelassistant.plugins.reward.holder.SearchHolder;

public class SearchAdapter extends BaseHolderAdapter<RewardSearchEntity> {

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<RewardSearchEntity> createHolder() {
        return new SearchHolder(context);
    }
}
