/*
 * Renders WatchingRecordEntity items, the history list of WatchingRecordActivity, through
 * BaseHolderAdapter with StudioRecordHolder as the item renderer.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.WatchingRecordEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.StudioRecordHolder;

public class StudioRecordAdapter extends BaseHolderAdapter<WatchingRecordEntity> {

	public StudioRecordAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call returns a new holder built from the inherited context.
	 */
	@Override
	protected ItemRenderer<WatchingRecordEntity> createHolder() {
		return new StudioRecordHolder(context);
	}
}
