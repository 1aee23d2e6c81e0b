/*
 * Lists HouseEntity rows, one per floor, each drawn by a RoomExlvHolder that holds a grid of that
 * floor's rooms.
 */
package com.welvivo.angelassistant.plugins.roomsituation.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.roomsituation.bean.HouseEntity;
import com.welvivo.angelassistant.plugins.roomsituation.holder.RoomExlvHolder;

public class RoomExlvAdapter extends BaseHolderAdapter<HouseEntity> {
   public RoomExlvAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<HouseEntity> createHolder() {
        // Each holder gets the context so it can build its child adapter and start the detail
        // screen.
        return new RoomExlvHolder(context);
    }
}
