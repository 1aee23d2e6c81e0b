/*
 * Supplies EvaluationHolder renderers to the generic holder adapter, so each EvaluationEntity row
 * is drawn by an EvaluationHolder built with this adapter's context; the activity fills it through
 * setItems.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.welvivo.angelassistant.plugins.evaluate.holder.EvaluationHolder;

public class EvaluationAdapter extends  BaseHolderAdapter<EvaluationEntity> {

    public EvaluationAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<EvaluationEntity> createHolder() {
        return new EvaluationHolder(context);
    }
}
