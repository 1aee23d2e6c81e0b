/*
 * Lists the rooms of one floor, giving each a RoomChildHolder that carries the floor label passed
 * in at construction, so every room cell can put that label in front of its number.
 */
package com.welvivo.angelassistant.plugins.roomsituation.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.roomsituation.bean.RoomInfoEntity;
import com.welvivo.angelassistant.plugins.roomsituation.holder.RoomChildHolder;

public class RoomChildAdapter extends BaseHolderAdapter<RoomInfoEntity> {
    /**
     * Floor label handed to every holder this adapter creates.
     */
    private String layer;
    public RoomChildAdapter(Context context,String layer) {
        super(context);
        this.layer =layer;
    }

    @Override
    protected ItemRenderer<RoomInfoEntity> createHolder() {
        return new RoomChildHolder(layer,context);
    }
}
