/*
 * Adapter for RotateRecordEntity rows that builds each row's RotateRecordHolder from the inherited
 * context and a record type fixed when the adapter is constructed.
 */
package com.welvivo.angelassistant.plugins.allowance.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.allowance.holder.RotateRecordHolder;
import com.welvivo.angelassistant.plugins.allowance.bean.RotateRecordEntity;

public class RotateRecordAdapter extends BaseHolderAdapter<RotateRecordEntity> {

    /**
     * Set once in the constructor and handed to every holder createHolder builds, so all rows of
     * one adapter share the same type.
     */
    private int recordType;

    public RotateRecordAdapter(Context context, int recordType) {
        super(context);
        this.recordType = recordType;
    }

    @Override
    protected ItemRenderer<RotateRecordEntity> createHolder() {
        return new RotateRecordHolder(context, recordType);
    }
}
