/*
 * Binds SituationEntity items to list rows through BaseHolderAdapter, which gets its row renderers
 * from createHolder.
 */
package com.welvivo.angelassistant.plugins.disease.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.disease.bean.SituationEntity;
import com.welvivo.angelassistant.plugins.disease.holder.DiseaseSituationHolder;

public class DiseaseSituationAdapter extends BaseHolderAdapter<SituationEntity>{

    public DiseaseSituationAdapter(Context context) {
        super(context);
    }

    /**
     * Each call returns a new DiseaseSituationHolder built on the adapter's context.
     */
    @Override
    protected ItemRenderer<SituationEntity> createHolder() {
        return new DiseaseSituationHolder(context);
    }
}
