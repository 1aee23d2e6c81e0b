/*
 * Adapter for a list of repair records. The base adapter asks createHolder for a renderer, and
 * each call returns a fresh RepairRecordHolder that holds this context.
 */
package com.welvivo.angelassistant.plugins.device.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.device.bean.RepairRecordEntity;
import com.welvivo.angelassistant.plugins.device.holder.RepairRecordHolder;

/**
 * Repair record adapter
 */
public class RepairRecordAdapter extends BaseHolderAdapter<RepairRecordEntity> {
	/**
	 * 构造函数
	 *
	 * @param context Android context
	 */
	public RepairRecordAdapter(Context context) {
		super(context);
	}
	@Override
	protected ItemRenderer<RepairRecordEntity> createHolder() {
		// The context field is inherited from the base adapter and set by the constructor above.
		return new RepairRecordHolder(context);
	}
}
