/*
 * Renders MedicalChartEntity items through BaseHolderAdapter, using MedicalChartHolder as the item
 * renderer.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.MedicalChartHolder;

/**
 * 电子病历的适配器
 *
 */
public class MedicalChartAdapter extends BaseHolderAdapter<MedicalChartEntity> {

	public MedicalChartAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call returns a new holder built from the inherited context.
	 */
	@Override
	protected ItemRenderer<MedicalChartEntity> createHolder() {
		return new MedicalChartHolder(context);
	}
}
