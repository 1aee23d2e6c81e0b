/*
 * Binds SuppliesEntity items to list rows, giving BaseHolderAdapter a new SuppliesHolder, built
 * with the adapter's context, each time it asks for a holder.
 */
package com.welvivo.angelassistant.plugins.supplies.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.welvivo.angelassistant.plugins.supplies.holder.SuppliesHolder;

/**
 * 耗材管理Adapter
 */
public class SuppliesAdapter extends BaseHolderAdapter<SuppliesEntity> {

    public SuppliesAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<SuppliesEntity> createHolder() {
        return new SuppliesHolder(context);
    }

}
