/*
 * Renders LiveCourseEntity items through BaseHolderAdapter, using CourseLiveRoomHolder as the item
 * renderer.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.LiveCourseEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.CourseLiveRoomHolder;

public class StudyLiveRoomAdapter extends BaseHolderAdapter<LiveCourseEntity> {

	public StudyLiveRoomAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call returns a new holder built from the inherited context.
	 */
	@Override
	protected ItemRenderer<LiveCourseEntity> createHolder() {
		return new CourseLiveRoomHolder(context);
	}
}
