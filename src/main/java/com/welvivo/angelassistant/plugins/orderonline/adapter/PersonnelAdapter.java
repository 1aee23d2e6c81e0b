/*
 * Supplies BaseHolderAdapter with PersonnelHolder renderers for PersonnelEntity rows; only the
 * holder choice differs from the base adapter.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.PersonnelEntity;
import com.welvivo.angelassistant.plugins.orderonline.holder.PersonnelHolder;

public class PersonnelAdapter extends BaseHolderAdapter<PersonnelEntity> {

    public PersonnelAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<PersonnelEntity> createHolder() {
        // Each call creates a new holder from the inherited context.
        return new PersonnelHolder(context);
    }
}
