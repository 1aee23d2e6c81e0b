/*
 * Adapter for the nested list of required cases inside an expanded exit record. Items arrive
 * through the inherited setItems, and each call to createHolder returns a new
 * LargeCaseRecordHolder on the same context.
 */
package com.welvivo.angelassistant.plugins.largedep.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largedep.holder.LargeCaseRecordHolder;
import com.welvivo.angelassistant.plugins.outdep.bean.DepRequiredList;

public class LargeCaseRecordAdapter extends BaseHolderAdapter<DepRequiredList> {
    public LargeCaseRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<DepRequiredList> createHolder() {
        return new LargeCaseRecordHolder(context);
    }
}
