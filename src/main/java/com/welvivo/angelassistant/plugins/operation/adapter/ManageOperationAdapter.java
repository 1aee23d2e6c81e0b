/*
 * Binds OperationEntity rows to a list through the shared holder-based adapter, rendering each row
 * with ManageOperationHolder.
 */
package com.welvivo.angelassistant.plugins.operation.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.operation.bean.OperationEntity;
import com.welvivo.angelassistant.plugins.operation.holder.ManageOperationHolder;

public class ManageOperationAdapter extends BaseHolderAdapter<OperationEntity> {
	
	public ManageOperationAdapter(Context context)
	{
	    super(context);
	}
	
	/**
	 * Gives the base adapter a ManageOperationHolder built with the adapter's context.
	 */
	@Override
	protected ItemRenderer<OperationEntity> createHolder()
	{
	    return new ManageOperationHolder(this.context);
	}
}
