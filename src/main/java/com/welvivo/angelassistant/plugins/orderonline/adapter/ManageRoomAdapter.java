/*
 * Supplies BaseHolderAdapter with ManageRoomHolder renderers for ManageRoomEntity rows; the
 * constructor only forwards the context to the base class, whose context field createHolder then
 * reads.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ManageRoomEntity;
import com.welvivo.angelassistant.plugins.orderonline.holder.ManageRoomHolder;

public class ManageRoomAdapter extends BaseHolderAdapter<ManageRoomEntity> {
    public ManageRoomAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ManageRoomEntity> createHolder() {
        // A new holder per call, never a shared one.
        return new ManageRoomHolder(context);
    }
}
