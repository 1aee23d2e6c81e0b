/*
 * List adapter for repair-rotate entries that hands row creation to BaseHolderAdapter and supplies
 * ManageRepairRotateHolder as the renderer for each row.
 */
package com.welvivo.angelassistant.plugins.repairrotate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.welvivo.angelassistant.plugins.repairrotate.holder.ManageRepairRotateHolder;

public class ManageRepairRotateAdapter extends BaseHolderAdapter<RepairRotateEntity> {

    public ManageRepairRotateAdapter(Context context) {
        super(context);
    }

    /**
     * The base adapter calls this to get a renderer, and each call builds a new holder with the
     * adapter's context.
     */
    @Override
    protected ItemRenderer<RepairRotateEntity> createHolder() {
        return new ManageRepairRotateHolder(context);
    }
}
