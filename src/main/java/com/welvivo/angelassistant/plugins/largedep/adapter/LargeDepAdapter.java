/*
 * Adapter for the large-department appraisal list. Items come through the inherited setItems, and
 * each call to createHolder returns a new LargeDepStudentHolder.
 */
package com.welvivo.angelassistant.plugins.largedep.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largedep.bean.LargeDepEntity;
import com.welvivo.angelassistant.plugins.largedep.holder.LargeDepStudentHolder;

public class LargeDepAdapter extends BaseHolderAdapter<LargeDepEntity> {
    /**
     * Passed to every holder, so rows render according to the role group the activity read from
     * its intent.
     */
    private String roleGroup = "";

    public LargeDepAdapter(Context context,String roleGroup) {
        super(context);
        this.roleGroup=roleGroup;
    }

    @Override
    protected ItemRenderer<LargeDepEntity> createHolder() {
        return new LargeDepStudentHolder(context,roleGroup);
    }
}
