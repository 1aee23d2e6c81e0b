/*
 * Supplies the row renderer for a list of ReportEntity items. The base adapter calls createHolder,
 * and each ReportedHolder it returns gets this adapter's context.
 */
package com.welvivo.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.angelassistant.plugins.depreport.holder.ReportedHolder;

public class ReportedAdapter extends BaseHolderAdapter<ReportEntity> {

	public ReportedAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<ReportEntity> createHolder() {
		return new ReportedHolder(context);
	}
}
