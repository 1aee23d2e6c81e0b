/*
 * Builds the rows of an exam-schedule list. Whenever the base adapter asks for a row renderer, it
 * creates a new ExamScheduleHolder from the context alone, so the rows carry no extra settings.
 */
package com.welvivo.angelassistant.plugins.exammonitor.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.exammonitor.bean.ExamScheduleEntity;
import com.welvivo.angelassistant.plugins.exammonitor.holder.ExamScheduleHolder;

public class ExamScheduleAdapter extends BaseHolderAdapter<ExamScheduleEntity> {

    public ExamScheduleAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ExamScheduleEntity> createHolder() {
        return new ExamScheduleHolder(context);
    }

}
