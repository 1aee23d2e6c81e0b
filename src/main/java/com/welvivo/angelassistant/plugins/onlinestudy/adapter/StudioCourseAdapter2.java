/*
 * Binds a list of StudioCourseEntity to rows that show a course name and a start-time line,
 * reusing inflated rows through a holder stored in the view tag. DateRecordAdapter creates one of
 * these per date as the adapter of its nested list.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class StudioCourseAdapter2 extends BaseAdapter {
	private Context					context	= null;
	/**
	 * Kept by reference; getCount and getItem read the caller's list directly.
	 */
	private List<StudioCourseEntity>	courses	= null;

	public StudioCourseAdapter2(Context context, List<StudioCourseEntity> courses) {
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder holder = null;
		if (convertView == null) {
			holder = new CourseViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.webcast_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.webcast_item_course_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.webcast_item_start_time);
			holder.picView = (ImageView) convertView.findViewById(R.id.webcast_item_pic);
			// Storing the holder in the tag means recycled rows reuse the looked-up children
			// instead of searching the layout again.
			convertView.setTag(holder);
		} else {
			holder = (CourseViewHolder) convertView.getTag();
		}
		holder.nameView.setText(courses.get(position).getName());
		// The update time is shown with a fixed suffix meaning "start", so "10:00" becomes
		// "10:00开始".
		holder.timeView.setText(courses.get(position).getUpdateTime()+"开始");
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row.
	 */
	class CourseViewHolder {
		TextView	nameView;
		TextView	timeView;
		ImageView	picView;
	}
}
