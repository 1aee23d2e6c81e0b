/*
 * Feeds RecordEntity items to a BaseHolderAdapter, which gets its row renderers from createHolder.
 * Each renderer is a RecordItemHolder built with this adapter's title mode, record type and
 * context.
 */
package com.welvivo.angelassistant.plugins.rotate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.rotate.bean.RecordEntity;
import com.welvivo.angelassistant.plugins.rotate.holder.RecordItemHolder;

/**
 * Description：轮转记录适配器
 *
 */

public class RecordRotateAdapter extends BaseHolderAdapter<RecordEntity> {

	private String titleMode = null;
	private String recordType = null;

	/**
	 * titleMode and recordType are fixed at construction and passed to every RecordItemHolder this
	 * adapter creates.
	 */
	public RecordRotateAdapter(Context ctx, String titleMode, String recordType) {
		super(ctx);
		this.titleMode = titleMode;
		this.recordType = recordType;
	}

	@Override
	protected ItemRenderer<RecordEntity> createHolder() {
		// A new holder is made on each call, and every holder shares the same titleMode and
		// recordType.
		return new RecordItemHolder(titleMode, recordType, context);
	}
	

}
