/*
 * Renders CourseEntity items by giving BaseHolderAdapter a CourseHolder as its item renderer.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.CourseHolder;

public class CourseAdapter extends BaseHolderAdapter<CourseEntity> {

	public CourseAdapter(Context context) {
		super(context);
	}

	/**
	 * Unlike the other holder adapters here, this holder is built without the context.
	 */
	@Override
	protected ItemRenderer<CourseEntity> createHolder() {
		return new CourseHolder();
	}
}
