/*
 * Adapts ExamSummaryEntity items to list rows through BaseHolderAdapter, whose createHolder call
 * yields one ExamSummaryHolder per row, built without the context.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ExamSummaryEntity;
import com.welvivo.angelassistant.plugins.advanceapply.holder.ExamSummaryHolder;

/**
 * 考试汇总adapter
 **/
public class ExamSummaryAdapter extends BaseHolderAdapter<ExamSummaryEntity> {

    public ExamSummaryAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ExamSummaryEntity> createHolder() {
        return new ExamSummaryHolder();
    }
}
