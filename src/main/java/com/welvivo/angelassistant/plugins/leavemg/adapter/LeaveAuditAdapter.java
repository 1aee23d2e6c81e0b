/*
 * Shows approval history entries (ExamineList) as rows by handing the base adapter a new
 * LeaveAuditHolder for each row it needs.
 */
package com.welvivo.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.ExamineList;
import com.welvivo.angelassistant.plugins.leavemg.holder.LeaveAuditHolder;

public class LeaveAuditAdapter extends BaseHolderAdapter<ExamineList> {

    public LeaveAuditAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ExamineList> createHolder() {
        // The holder uses the context to resolve status colors while binding.
        return new LeaveAuditHolder(context);
    }

}
