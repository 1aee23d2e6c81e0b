/*
 * Supplies BaseHolderAdapter with MyOrderRoomHolder renderers for MyOrderRoomEntity rows,
 * overriding nothing but createHolder.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.MyOrderRoomEntity;
import com.welvivo.angelassistant.plugins.orderonline.holder.MyOrderRoomHolder;

public class MyOrderRoomAdapter extends BaseHolderAdapter<MyOrderRoomEntity> {

    public MyOrderRoomAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<MyOrderRoomEntity> createHolder() {
        // A fresh MyOrderRoomHolder per call, built with the context the constructor passed to the
        // base class.
        return new MyOrderRoomHolder(context);
    }
}
