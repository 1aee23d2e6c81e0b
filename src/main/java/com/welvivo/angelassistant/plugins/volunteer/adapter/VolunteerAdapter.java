/*
 * List adapter for volunteer activities: it reuses the base holder adapter for VolunteerEntity
 * items and supplies VolunteerActivityHolder as the row renderer.
 */
package com.welvivo.angelassistant.plugins.volunteer.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.welvivo.angelassistant.plugins.volunteer.holder.VolunteerActivityHolder;

public class VolunteerAdapter extends BaseHolderAdapter<VolunteerEntity> {

    public VolunteerAdapter(Context context) {
        super(context);
    }

    /**
     * Returns a new holder on every call, so each renderer keeps its own cached views.
     */
    @Override
    protected ItemRenderer<VolunteerEntity> createHolder() {
        return new VolunteerActivityHolder();
    }
}
