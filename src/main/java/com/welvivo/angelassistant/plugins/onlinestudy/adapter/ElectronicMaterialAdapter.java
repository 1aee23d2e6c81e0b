/*
 * Renders ElectronicMaterialEntity items through BaseHolderAdapter with an
 * ElectronicMaterialHolder, the same item type that CaseStudyAdapter draws with its own holder.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.ElectronicMaterialHolder;

/**
 * 电子资料的适配器
 *
 */
public class ElectronicMaterialAdapter extends BaseHolderAdapter<ElectronicMaterialEntity> {

	public ElectronicMaterialAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call returns a new holder built from the inherited context.
	 */
	@Override
	protected ItemRenderer<ElectronicMaterialEntity> createHolder() {
		return new ElectronicMaterialHolder(context);
	}
}
