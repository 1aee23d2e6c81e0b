/*
 * Binds AdvanceEntity items to list rows through BaseHolderAdapter. createHolder builds one
 * AuditingRecordHolder2 per row and hands it the context and the advanceType fixed at
 * construction, so every row of one adapter gets the same type.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.AdvanceEntity;
import com.welvivo.angelassistant.plugins.advanceapply.holder.AuditingRecordHolder2;

public class AdvanceAdapter extends BaseHolderAdapter<AdvanceEntity>
{

    private int advanceType;

    public AdvanceAdapter(Context context, int advanceType)
    {
        super(context);

        this.advanceType = advanceType;
    }

    @Override
    protected ItemRenderer<AdvanceEntity> createHolder()
    {
        return new AuditingRecordHolder2(context, advanceType);
    }

}
