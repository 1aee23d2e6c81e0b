/*
 * Connects EvaluationObjectEntity rows to the shared holder-based adapter and hands it a new
 * EvaluationObjectHolder, built with the adapter's context, each time createHolder is called.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.welvivo.angelassistant.plugins.evaluate.holder.EvaluationObjectHolder;

public class EvaluationObjectAdapter extends BaseHolderAdapter<EvaluationObjectEntity> {

    public EvaluationObjectAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<EvaluationObjectEntity> createHolder() {
        return new EvaluationObjectHolder(context);
    }
}
