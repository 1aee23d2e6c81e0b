/*
 * Lists selectable audit options; each row is drawn by a new LeaveAuditOptionHolder, which
 * broadcasts checkbox clicks instead of changing the entity.
 */
package com.welvivo.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveAuditOptionEntity;
import com.welvivo.angelassistant.plugins.leavemg.holder.LeaveAuditOptionHolder;

public class LeaveAuditOptionAdapter extends BaseHolderAdapter<LeaveAuditOptionEntity> {

    public LeaveAuditOptionAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LeaveAuditOptionEntity> createHolder() {
        // Each holder keeps the context so it can send broadcasts.
        return new LeaveAuditOptionHolder(context);
    }
}
