/*
 * Renderer for OperationSituationEntity whose methods hold no state and do no work: createView
 * returns null for every input, and bindView and reset return at once.
 */
package com.welvivo.angelassistant.plugins.operation.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.operation.bean.OperationSituationEntity;

public class OperationSituationHolder implements ItemRenderer<OperationSituationEntity> {


    @Override
    public View createView(LayoutInflater mInflater, OperationSituationEntity object, int position) {
        // No layout is inflated, whatever the entity or position.
        return null;
    }

    @Override
    public void bindView(OperationSituationEntity object, int position) {

    }

    @Override
    public void reset(int position) {

    }
}
