/*
 * Supplies the row renderer for a list of DeptEntity items. The base adapter calls createHolder,
 * and each ReportQRcodeHolder it returns gets this adapter's context.
 */
package com.welvivo.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.holder.ReportQRcodeHolder;

public class ReportQRcodeAdapter extends BaseHolderAdapter<DeptEntity>{

	public ReportQRcodeAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected ItemRenderer<DeptEntity> createHolder() {
		return new ReportQRcodeHolder(context);
	}
}
