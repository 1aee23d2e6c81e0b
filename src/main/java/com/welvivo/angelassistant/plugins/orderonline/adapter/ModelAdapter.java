/*
 * Supplies BaseHolderAdapter with ModelHolder renderers for ModelEntity rows; AddModelAdapter
 * shows the same entity type with a different holder.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.angelassistant.plugins.orderonline.holder.ModelHolder;

public class ModelAdapter extends BaseHolderAdapter<ModelEntity> {
    public ModelAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ModelEntity> createHolder() {
        // Built fresh on every call from the inherited context.
        return new ModelHolder(context);
    }
}
