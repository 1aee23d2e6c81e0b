/*
 * List adapter for volunteer applicants: it reuses the base holder adapter for
 * VolunteerPersonEntity items and supplies VolunteerPersonHolder as the row renderer.
 */
package com.welvivo.angelassistant.plugins.volunteer.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
import com.welvivo.angelassistant.plugins.volunteer.holder.VolunteerPersonHolder;

public class VolunteerPersonAdapter extends BaseHolderAdapter<VolunteerPersonEntity> {

    public VolunteerPersonAdapter(Context context) {
        super(context);
    }

    /**
     * Passes the inherited context to each new holder, which needs it for the photo lookup request
     * it may send while binding.
     */
    @Override
    protected ItemRenderer<VolunteerPersonEntity> createHolder() {
        return new VolunteerPersonHolder(context);
    }
}
