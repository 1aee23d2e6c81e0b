/*
 * Connects OfficeEntity lists to the shared holder-based list adapter. It supplies an OfficeHolder
 * as the row renderer, built with the adapter's inherited context.
 */
package com.welvivo.angelassistant.plugins.offoce.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.welvivo.angelassistant.plugins.offoce.holder.OfficeHolder;

public class OfficeAdapter extends BaseHolderAdapter<OfficeEntity> {

    public OfficeAdapter(Context c) {
        super(c);
    }

    @Override
    protected ItemRenderer<OfficeEntity> createHolder() {
        return new OfficeHolder(context);
    }

}
