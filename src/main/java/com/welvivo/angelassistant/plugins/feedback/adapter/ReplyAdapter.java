/*
 * Supplies the reply list: the base holder adapter calls createHolder for a renderer, and that
 * renderer inflates and fills one row from a ReplyEntity.
 */
package com.welvivo.angelassistant.plugins.feedback.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.feedback.bean.ReplyEntity;
import com.welvivo.angelassistant.plugins.feedback.holder.ReplyHolder;

public class ReplyAdapter extends BaseHolderAdapter<ReplyEntity> {

    public ReplyAdapter(Context context) {
        super(context);

    }

    /**
     * Each call returns a fresh ReplyHolder built with the adapter's context.
     */
    @Override
    protected ItemRenderer<ReplyEntity> createHolder() {
        return new ReplyHolder(context);
    }
}
