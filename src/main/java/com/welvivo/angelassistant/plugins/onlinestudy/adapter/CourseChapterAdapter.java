/*
 * Renders CoursePlanEntity items through BaseHolderAdapter, using CourseChapterHolder as the item
 * renderer.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CoursePlanEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.CourseChapterHolder;

public class CourseChapterAdapter extends BaseHolderAdapter<CoursePlanEntity> {

	public CourseChapterAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call returns a new holder built from the inherited context.
	 */
	@Override
	protected ItemRenderer<CoursePlanEntity> createHolder() {
		return new CourseChapterHolder(context);
	}
}
