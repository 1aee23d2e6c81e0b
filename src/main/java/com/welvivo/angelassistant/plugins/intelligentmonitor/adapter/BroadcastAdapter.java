/*
 * Adapter for the broadcast list. BaseHolderAdapter does the list work over BroadcastEntity items,
 * and this class only supplies the row renderer, a BroadcastHolder built on the adapter's context.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.BroadcastEntity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.holder.BroadcastHolder;

public class BroadcastAdapter extends BaseHolderAdapter<BroadcastEntity> {

    public BroadcastAdapter(Context context){
        super(context);
    }

    @Override
    protected ItemRenderer<BroadcastEntity> createHolder() {
        return new BroadcastHolder(this.context);
    }
}
