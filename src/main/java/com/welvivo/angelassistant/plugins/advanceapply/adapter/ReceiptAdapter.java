/*
 * Adapts ReceiptInfoEntity items to rows for the receipt search list through BaseHolderAdapter;
 * createHolder builds a ReceiptInfoHolder per row, without the context.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.welvivo.angelassistant.plugins.advanceapply.holder.ReceiptInfoHolder;

public class ReceiptAdapter extends BaseHolderAdapter<ReceiptInfoEntity>
{

    public ReceiptAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected ItemRenderer<ReceiptInfoEntity> createHolder()
    {
        return new ReceiptInfoHolder();
    }

}
