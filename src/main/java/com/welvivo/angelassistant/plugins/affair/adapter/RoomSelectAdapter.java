/*
 * Supplies list rows for RoomList items, creating a RoomSelectHolder for each row with the
 * adapter's context so the holder can send broadcasts when a room is checked or unchecked.
 */
package com.welvivo.angelassistant.plugins.affair.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.affair.bean.RoomList;
import com.welvivo.angelassistant.plugins.affair.holder.RoomSelectHolder;

public class RoomSelectAdapter extends BaseHolderAdapter<RoomList> {

    public RoomSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<RoomList> createHolder() {
        return new RoomSelectHolder(context);
    }
}
