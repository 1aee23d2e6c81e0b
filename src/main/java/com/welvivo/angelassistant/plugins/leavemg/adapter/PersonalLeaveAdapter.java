/*
 * Shows a person's own leave records as rows, using a new PersonalHolder per row, which reads the
 * start date, length, leave kind and approval marker.
 */
package com.welvivo.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.angelassistant.plugins.leavemg.holder.PersonalHolder;

public class PersonalLeaveAdapter extends BaseHolderAdapter<LeaveingEntity> {

    public PersonalLeaveAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LeaveingEntity> createHolder() {
        // The holder keeps the context it is given.
        return new PersonalHolder(context);
    }

}
