/*
 * Binds LeaveingEntity records to list rows by giving the shared holder-based adapter a fresh
 * LeaveHolder, which inflates and fills each leave request row.
 */
package com.welvivo.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.angelassistant.plugins.leavemg.holder.LeaveHolder;

/**
 * 审批适配器
 *
 */
public class LeaveAdapter extends BaseHolderAdapter<LeaveingEntity> {

    public LeaveAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LeaveingEntity> createHolder() {
        // Each call builds a new holder bound to this adapter's context.
        return new LeaveHolder(context);
    }
}
