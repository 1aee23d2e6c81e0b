/*
 * List adapter for repair-rotate entries, like the manage adapter, except that
 * TeacherRepairRotateHolder renders each row with its own layout.
 */
package com.welvivo.angelassistant.plugins.repairrotate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.welvivo.angelassistant.plugins.repairrotate.holder.TeacherRepairRotateHolder;

public class TeacherRepairRotateAdapter extends BaseHolderAdapter<RepairRotateEntity> {

    public TeacherRepairRotateAdapter(Context context) {
        super(context);
    }

    /**
     * Each call returns a fresh TeacherRepairRotateHolder that shares the adapter's context, and
     * the base adapter decides when to call it.
     */
    @Override
    protected ItemRenderer<RepairRotateEntity> createHolder() {
        return new TeacherRepairRotateHolder(context);
    }
}
