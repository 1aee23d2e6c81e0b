/*
 * Connects ScoreItemEntity rows to the shared holder-based adapter and hands it a new
 * EvaluationDetailHolder, built with the adapter's context, each time createHolder is called.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.plugins.evaluate.holder.EvaluationDetailHolder;

public class EvaluationPageDetailAdapter extends BaseHolderAdapter<ScoreItemEntity> {

    public EvaluationPageDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ScoreItemEntity> createHolder() {
        return new EvaluationDetailHolder(context);
    }
}
