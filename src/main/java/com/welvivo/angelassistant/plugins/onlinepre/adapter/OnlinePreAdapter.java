/*
 * Adapts OnlinePreEntity lists for the shared holder-based adapter by returning a new
 * OnlinePreHolder. The holder is created with the adapter's context, which it later uses to start
 * phone-call intents.
 */
package com.welvivo.angelassistant.plugins.onlinepre.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.welvivo.angelassistant.plugins.onlinepre.holder.OnlinePreHolder;

public class OnlinePreAdapter extends BaseHolderAdapter<OnlinePreEntity> {

    public OnlinePreAdapter(Context c){
        super(c);
    }

    @Override
    protected ItemRenderer<OnlinePreEntity> createHolder() {
        return new OnlinePreHolder(context);
    }
}
