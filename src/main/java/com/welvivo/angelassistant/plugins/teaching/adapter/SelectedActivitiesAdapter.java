/*
 * Displays each TeachingActivities entry as four labelled lines: course name, course type, teacher
 * and location. createView looks up the four text views that bindView fills, so it must run first
 * on the same holder.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.anhuiapp.R;

public class SelectedActivitiesAdapter extends
		BaseHolderAdapter<TeachingActivities> {

	private Context context5;

	public SelectedActivitiesAdapter(Context context) {
		super(context);
		context5 = context;
	}

	@Override
	protected ItemRenderer<TeachingActivities> createHolder() {
		return new SelectedActivitiesHolder();
	}

	class SelectedActivitiesHolder implements
			ItemRenderer<TeachingActivities> {

		private TextView activityType; // 活动类型
		private TextView activityName; // 活动名称
		private TextView activitySite; // 地点
		private TextView hostUserName; // 主持老师

		@Override
		public View createView(LayoutInflater mInflater,
				TeachingActivities entity, int position) {
			View v = mInflater.inflate(R.layout.item_selected_activities, null);
			activityName = (TextView) v.findViewById(R.id.activityName);
			activityType = (TextView) v.findViewById(R.id.activities_type);
			hostUserName = (TextView) v.findViewById(R.id.hostUserName);
			activitySite = (TextView) v.findViewById(R.id.activitySite);
			return v;
		}

		@Override
		public void bindView(TeachingActivities entity, int position) {
			// A null entity returns early, leaving the views with whatever they last showed.
			if (entity == null) {
				return;
			}
			// Each line joins a fixed label, two spaces and the value. String concatenation turns
			// a null value into the text null.
			activityName.setText("课程名称  " + entity.getActivityName());
			activityType.setText("课程类型  " + entity.getActivityType());
			hostUserName.setText("授课老师  " + entity.getHostUserName());
			activitySite.setText("授课地点  " + entity.getActivitySite());
		}

		@Override
		public void reset(int position) {
		}
	}
}
