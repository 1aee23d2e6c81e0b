/*
 * Binds MetaphaseExamEntity items to rows. The inherited adapter calls createHolder for each new
 * MetaphaseExamHolder, passing along the context and the exam type string.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.MetaphaseExamEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.MetaphaseExamHolder;

/**
 * 中期考核列表适配器
 */
public class MetaphaseExamAdapter extends BaseHolderAdapter<MetaphaseExamEntity> {
	/**
	 * Set only in the constructor and never changed afterwards.
	 */
	private String examType;

	/**
	 * examType is fixed at construction and handed unchanged to every MetaphaseExamHolder this
	 * adapter creates.
	 */
	public MetaphaseExamAdapter( Context context, String examType) {
		super(context);
		this.examType = examType;
	}
	
	@Override
	protected ItemRenderer<MetaphaseExamEntity> createHolder() {
		return new MetaphaseExamHolder(context, examType);
	}
}
