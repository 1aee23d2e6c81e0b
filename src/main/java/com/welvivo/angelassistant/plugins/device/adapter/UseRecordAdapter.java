/*
 * Adapter for a list of use records. The base adapter calls createHolder to get a renderer, and
 * each call yields a new UseRecordHolder sharing this adapter's context.
 */
package com.welvivo.angelassistant.plugins.device.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.device.bean.UseRecordEntity;
import com.welvivo.angelassistant.plugins.device.holder.UseRecordHolder;

/**
 * Use record adapter
 */
public class UseRecordAdapter extends BaseHolderAdapter<UseRecordEntity> {
	/**
	 * 构造函数
	 *
	 * @param context Android context
	 */
	public UseRecordAdapter(Context context) {
		super(context);
	}
	@Override
	protected ItemRenderer<UseRecordEntity> createHolder() {
		// A new holder on each call, so rows never share view fields.
		return new UseRecordHolder(context);
	}
}
