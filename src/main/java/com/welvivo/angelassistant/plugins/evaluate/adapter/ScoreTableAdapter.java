/*
 * Connects ScoreTableEntity rows to the shared holder-based adapter and hands it a new
 * ScoreTableHolder, built with the adapter's context, each time createHolder is called.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreTableEntity;
import com.welvivo.angelassistant.plugins.evaluate.holder.ScoreTableHolder;

/**
 * 评分表Adapter
 * */
public class ScoreTableAdapter extends BaseHolderAdapter<ScoreTableEntity> {

	public ScoreTableAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<ScoreTableEntity> createHolder() {
		return new ScoreTableHolder(context);
	}
}
