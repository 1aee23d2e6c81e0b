/*
 * Supplies the row renderer for a list of DepReportEntity items. The base adapter calls
 * createHolder, and each ManageReportHolder it returns gets this adapter's context.
 */
package com.welvivo.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.welvivo.angelassistant.plugins.depreport.holder.ManageReportHolder;

public class ManageReportAdapter extends BaseHolderAdapter<DepReportEntity>{

	public ManageReportAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected ItemRenderer<DepReportEntity> createHolder() {
		return new ManageReportHolder(context);
	}
}
