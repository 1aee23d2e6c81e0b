package com.welvivo.angelassistant.plugins.allowance.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.welvivo.angelassistant.plugins.allowance.holder.AllowanceItemHolder;

/**
 * Adapter for AllowanceEntity rows. createHolder returns a new AllowanceItemHolder on every call, so
 * rows never share a holder.
 */
public class AllowanceAdapter extends BaseHolderAdapter<AllowanceEntity> {

    public AllowanceAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<AllowanceEntity> createHolder() {
        return new AllowanceItemHolder();
    }
}
