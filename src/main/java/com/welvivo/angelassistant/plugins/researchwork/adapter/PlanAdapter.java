/*
 * Binds AuditingRecordEntity items, the same entity type as the audit record adapter. Its
 * renderer, however, is an AuditingRecordHolder2 created with no arguments, so this adapter hands
 * no context to it.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.AuditingRecordHolder2;

public class PlanAdapter extends BaseHolderAdapter<AuditingRecordEntity> {

    public PlanAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<AuditingRecordEntity> createHolder() {
        return new AuditingRecordHolder2();
    }
}
