/*
 * Connects EvaluationObjectEntity rows to the shared holder-based adapter and hands it a new
 * MyEvaluationObjectHolder, created without a context, each time createHolder is called.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.welvivo.angelassistant.plugins.evaluate.holder.MyEvaluationObjectHolder;

public class MyEvaluationObjectAdapter extends BaseHolderAdapter<EvaluationObjectEntity> {

    public MyEvaluationObjectAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<EvaluationObjectEntity> createHolder() {
        return new MyEvaluationObjectHolder();
    }
}
