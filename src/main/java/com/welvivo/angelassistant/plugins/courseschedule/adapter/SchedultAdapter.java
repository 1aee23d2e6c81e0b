/*
 * Adapter for a plain list of courses: setEntities replaces the list and notifies the view, and
 * getView fills a recycled row through ScheduleItemHolder with month, day, name, time and place.
 * setEntities must be called before the list is shown, because entities starts null and getCount
 * reads its size.
 */
package com.welvivo.angelassistant.plugins.courseschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 课程列表数据适配器
 */
public class SchedultAdapter extends BaseAdapter {

	private Context context = null; // 上下文环境
	private List<CourseEntity> entities = null; // 数据集合
	
	/**
	 * 构造器
	 * @param context
	 */
	public SchedultAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置数据集合
	 * @param entities
	 */
	public void setEntities(List<CourseEntity> entities) {
		this.entities = entities;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleItemHolder holder = null;
		
		// New rows are inflated once and carry their holder as the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			holder = new ScheduleItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_course_schedule_item, null);
			
			holder.monthView = (TextView) convertView.findViewById(R.id.layout_course_schedule_item_date_month);
			holder.dayView = (TextView) convertView.findViewById(R.id.layout_course_schedule_item_date_day);
			holder.nameView = (TextView) convertView.findViewById(R.id.layout_course_schedule_item_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.layout_course_schedule_item_time);
			holder.placeView = (TextView) convertView.findViewById(R.id.layout_course_schedule_item_place);
			
			convertView.setTag(holder);
		} else {
			holder = (ScheduleItemHolder) convertView.getTag();
		}
		
		// courseTime is read in yyyy-MM-dd form: characters 5-6 give the month and 8-9 the day, so
		// it needs at least ten characters. A month part of "03", for example, shows as "03月".
		if (entities.get(position).getCourseTime() != null) {
			String monthStr = entities.get(position).getCourseTime().substring(5, 7);
			String dayStr = entities.get(position).getCourseTime().substring(8, 10);
			
			holder.monthView.setText(monthStr + "月");
			holder.dayView.setText(dayStr);			
		} else {
			// Both fields are reset so that a recycled row does not keep the previous item's date.
			holder.monthView.setText("");
			holder.dayView.setText("暂无");
		}
		
		holder.nameView.setText(entities.get(position).getCourseContent());
		holder.timeView.setText(entities.get(position).getTimeInfo());
		holder.placeView.setText(entities.get(position).getCourseAddress());
		
		return convertView;
	}

	/**
	 * 项的内部类，持有视图引用
	 */
	class ScheduleItemHolder {
		TextView monthView;
		TextView dayView;
		TextView nameView;
		TextView timeView;
		TextView placeView;
	}
	
}
