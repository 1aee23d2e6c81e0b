/*
 * Binds OperationEntity rows to StudentOperationActivity's list through the shared holder-based
 * adapter, rendering each row with StudentOperationHolder.
 */
package com.welvivo.angelassistant.plugins.operation.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.operation.bean.OperationEntity;
import com.welvivo.angelassistant.plugins.operation.holder.StudentOperationHolder;

public class StudentOperationAdapter extends BaseHolderAdapter<OperationEntity> {
	
	public StudentOperationAdapter(Context context)
	{
	    super(context);
	}
	
	/**
	 * Gives the base adapter a StudentOperationHolder built with the adapter's context.
	 */
	@Override
	protected ItemRenderer<OperationEntity> createHolder()
	{
	    return new StudentOperationHolder(this.context);
	}
}
