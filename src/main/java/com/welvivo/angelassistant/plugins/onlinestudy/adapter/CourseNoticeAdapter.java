/*
 * Renders CourseInfoEntity items through BaseHolderAdapter, using CourseNoticeHolder as the item
 * renderer.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.CourseNoticeHolder;

public class CourseNoticeAdapter extends BaseHolderAdapter<CourseInfoEntity> {

	public CourseNoticeAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call returns a new holder built from the inherited context.
	 */
	@Override
	protected ItemRenderer<CourseInfoEntity> createHolder() {
		return new CourseNoticeHolder(context);
	}
}
