/*
 * Supplies the row renderer for a list of ReportEntity items. The base adapter calls createHolder,
 * and each UnReportedHolder it returns gets this adapter's context.
 */
package com.welvivo.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.angelassistant.plugins.depreport.holder.UnReportedHolder;

public class UnReportedAdapter extends BaseHolderAdapter<ReportEntity>{

	public UnReportedAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<ReportEntity> createHolder() {
		return new UnReportedHolder(context);
	}
}
