/*
 * Binds OpenSubjectPersonnelEntity items to list rows. Whenever the inherited BaseHolderAdapter
 * needs a renderer, it gets a new OpenSubjectPersonnelHolder constructed from the adapter's
 * context.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.OpenSubjectPersonnelHolder;

/**
 * 课题人员适配器
 */
public class OpenSubjectPersonnelAdapter extends BaseHolderAdapter<OpenSubjectPersonnelEntity>{

	public OpenSubjectPersonnelAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<OpenSubjectPersonnelEntity> createHolder() {
		return new OpenSubjectPersonnelHolder(context);
	}
}
