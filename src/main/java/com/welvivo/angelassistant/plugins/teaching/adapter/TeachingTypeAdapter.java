/*
 * Supplies a TeachingTypeHolder, built with the inherited context, for each row of
 * TeachingTypeEntity items. The layout and binding of the type list are done entirely by that
 * holder.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingTypeEntity;
import com.welvivo.angelassistant.plugins.teaching.holder.TeachingTypeHolder;

public class TeachingTypeAdapter extends BaseHolderAdapter<TeachingTypeEntity> {

    public TeachingTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<TeachingTypeEntity> createHolder() {
        // Each call creates one new holder.
        return new TeachingTypeHolder(context);
    }


}
