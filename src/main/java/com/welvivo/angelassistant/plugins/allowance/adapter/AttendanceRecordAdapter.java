/*
 * Adapter for AttendanceRecordEntity rows, built on BaseHolderAdapter, with the given context
 * passed straight to the superclass.
 */
package com.welvivo.angelassistant.plugins.allowance.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.allowance.bean.AttendanceRecordEntity;

public class AttendanceRecordAdapter extends BaseHolderAdapter<AttendanceRecordEntity> {

    public AttendanceRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<AttendanceRecordEntity> createHolder() {
        return null;
    }
}
