/*
 * Adapts MonthExamEntity items to list rows through BaseHolderAdapter; createHolder builds one
 * MonthExamHolder per row from the context held by the base class.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MonthExamEntity;
import com.welvivo.angelassistant.plugins.advanceapply.holder.MonthExamHolder;

public class MonthExamAdapter extends BaseHolderAdapter<MonthExamEntity>
{

    public MonthExamAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected ItemRenderer<MonthExamEntity> createHolder()
    {
        return new MonthExamHolder(context);
    }

}
