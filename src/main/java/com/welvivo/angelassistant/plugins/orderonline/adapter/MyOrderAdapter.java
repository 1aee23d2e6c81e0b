/*
 * Supplies BaseHolderAdapter with MyOrderHolder renderers for OrderRoomEntity rows; all other
 * adapter behavior is inherited unchanged.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderRoomEntity;
import com.welvivo.angelassistant.plugins.orderonline.holder.MyOrderHolder;

public class MyOrderAdapter extends BaseHolderAdapter<OrderRoomEntity> {
    public MyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<OrderRoomEntity> createHolder() {
        // Each call returns a new holder made with the context given to the constructor.
        return new MyOrderHolder(context);
    }
}
