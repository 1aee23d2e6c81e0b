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

	private String rangeType = null;
	private String scope = null;

	/**
	 * rangeType and scope are fixed at construction and passed to every RecordItemHolder this
	 * adapter creates.
	 */
	public RecordRotateAdapter(Context ctx, String rot, String sco) {
		super(ctx);
		rangeType = rot;
		scope = sco;
	}

	@Override
	protected ItemRenderer<RecordEntity> createHolder() {
		return new RecordItemHolder(rangeType, scope, context);
	}
	

}
