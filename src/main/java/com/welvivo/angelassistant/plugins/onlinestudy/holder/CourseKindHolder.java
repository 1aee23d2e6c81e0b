package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.anhuiapp.R;

/**
 * Shows only the name of a StudioCourseEntity; createView must run before bind or reset, and
 * reset clears the name.
 */
public class CourseKindHolder implements ItemRenderer<StudioCourseEntity> {

	private TextView nameView = null;

	@Override
	public View createView(LayoutInflater inflater, StudioCourseEntity item,
			int position) {
		View convertView = inflater.inflate(R.layout.holder_course_kind_item, null);
		nameView = (TextView) convertView
				.findViewById(R.id.holder_course_kind_item_name);
		return convertView;
	}

	@Override
	public void bindView(StudioCourseEntity item, int position) {
		nameView.setText(item.getName());
	}

	@Override
	public void reset(int position) {
		nameView.setText("");
	}
}
