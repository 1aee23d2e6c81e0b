/*
 * Supplies BaseHolderAdapter with AddModelHolder renderers for ModelEntity rows; ModelAdapter
 * lists the same entity type through ModelHolder instead.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.angelassistant.plugins.orderonline.holder.AddModelHolder;

public class AddModelAdapter extends BaseHolderAdapter<ModelEntity> {
    public AddModelAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ModelEntity> createHolder() {
        // Each call builds a fresh holder from the context the base class received.
        return new AddModelHolder(context);
    }
}
