/*
 * Lists AllowanceEntity records with one RoomOrderHolder per item, showing the applicant's name,
 * department and application time.
 */
package com.welvivo.angelassistant.plugins.roomsituation.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.welvivo.angelassistant.plugins.roomsituation.holder.RoomOrderHolder;

public class RoomOrderAdapter extends BaseHolderAdapter<AllowanceEntity> {
    public RoomOrderAdapter(Context context) {
        super(context);
    }


    @Override
    protected ItemRenderer<AllowanceEntity> createHolder() {
        // The holder needs no context because it only fills text views from the item.
        return new RoomOrderHolder();
    }

}
