/*
 * Renders large-case entries as list rows, leaving layout and state labelling to
 * StudentCaseHolder.
 */
package com.welvivo.angelassistant.plugins.largecase.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largecase.bean.LargeCaseEntity;
import com.welvivo.angelassistant.plugins.largecase.holder.StudentCaseHolder;

public class StudentCaseAdapter extends BaseHolderAdapter<LargeCaseEntity> {
	
	public StudentCaseAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<LargeCaseEntity> createHolder() {
		// Each row gets its own holder, because each holder keeps the views it found in
		// createView.
		return new StudentCaseHolder(context);
	}

}
