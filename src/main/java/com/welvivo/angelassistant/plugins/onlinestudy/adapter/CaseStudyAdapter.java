/*
 * Supplies a CaseStudyHolder as the renderer BaseHolderAdapter uses for ElectronicMaterialEntity
 * items, the same item type that ElectronicMaterialAdapter draws with a different holder.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.CaseStudyHolder;

/**
 * 病案列表的适配器
 *
 */
public class CaseStudyAdapter extends BaseHolderAdapter<ElectronicMaterialEntity> {

	public CaseStudyAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns a fresh holder on each call, built with the inherited context.
	 */
	@Override
	protected ItemRenderer<ElectronicMaterialEntity> createHolder() {
		return new CaseStudyHolder(context);
	}
}
