/*
 * Adapts MeetingEntity items to list rows through BaseHolderAdapter; createHolder builds a
 * MeetingHolder per row from the context the base class keeps.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingEntity;
import com.welvivo.angelassistant.plugins.advanceapply.holder.MeetingHolder;

public class MeetingAdapter extends BaseHolderAdapter<MeetingEntity>
{

    public MeetingAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected ItemRenderer<MeetingEntity> createHolder()
    {
        return new MeetingHolder(context);
    }

}
