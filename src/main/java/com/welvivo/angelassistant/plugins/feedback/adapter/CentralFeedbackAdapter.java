/*
 * Supplies the central feedback list: the base holder adapter calls createHolder to get a
 * renderer, and that renderer inflates and fills one row from a CentralFeedbackEntity.
 */
package com.welvivo.angelassistant.plugins.feedback.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.feedback.bean.CentralFeedbackEntity;
import com.welvivo.angelassistant.plugins.feedback.holder.CentralFeedbackHolder;

public class CentralFeedbackAdapter extends BaseHolderAdapter<CentralFeedbackEntity> {

    public CentralFeedbackAdapter(Context context) {
        super(context);
    }

    /**
     * Each call returns a new holder built with the adapter's context, so a holder keeps its own
     * view references.
     */
    @Override
    protected ItemRenderer<CentralFeedbackEntity> createHolder() {
        return new CentralFeedbackHolder(context);
    }
}
