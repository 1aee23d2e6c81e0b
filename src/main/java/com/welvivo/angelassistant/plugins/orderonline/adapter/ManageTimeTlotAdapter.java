/*
 * Supplies BaseHolderAdapter with ManageTimeTlotHolder renderers for ManageTimeTlotEntity rows,
 * the same entity type SubmitOrderEntity carries as its openTime.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ManageTimeTlotEntity;
import com.welvivo.angelassistant.plugins.orderonline.holder.ManageTimeTlotHolder;

public class ManageTimeTlotAdapter extends BaseHolderAdapter<ManageTimeTlotEntity> {
    public ManageTimeTlotAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ManageTimeTlotEntity> createHolder() {
        // Each call returns a new holder bound to the context passed up through the constructor.
        return new ManageTimeTlotHolder(context);
    }
}
