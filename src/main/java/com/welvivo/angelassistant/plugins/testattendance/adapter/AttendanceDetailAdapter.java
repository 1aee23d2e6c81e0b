/*
 * Adapts attendance detail entities for a list by giving the shared BaseHolderAdapter its row
 * renderer: an AttendanceDetailHolder built with the context and the key passed to this adapter's
 * constructor.
 */
package com.welvivo.angelassistant.plugins.testattendance.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.testattendance.bean.AttendanceDetailEntity;
import com.welvivo.angelassistant.plugins.testattendance.holder.AttendanceDetailHolder;

/**
 * 考勤记录详情
 */
public class AttendanceDetailAdapter extends BaseHolderAdapter<AttendanceDetailEntity> {
    private String detailKey = "";

    public AttendanceDetailAdapter(Context context, String key) {
        super(context);
        this.detailKey = key;
    }

    @Override
    protected ItemRenderer<AttendanceDetailEntity> createHolder() {
        return new AttendanceDetailHolder(context,detailKey);
    }
}
