/*
 * Adapter for a weekly timetable grid: each row is one CourseTime slot, and the seven cell columns
 * stand for the dates in weekDates. getView marks each CourseEntity whose time id matches the row
 * and whose date matches a column, and colors it by how its date compares with today through
 * DateUtils. Touching a marked cell broadcasts its column and row. Rows are kept in viewCache by
 * position instead of being recycled through convertView, and setData clears that cache when it
 * replaces the data.
 */
package com.welvivo.angelassistant.plugins.courseschedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseTime;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Indexed 0 to 6 in getView, one date string per column; the strings must match CourseEntity
	 * dates exactly, because they are compared with equals.
	 */
	String[] weekDates = new String[7];
	List<CourseTime> courseTimes = new ArrayList<CourseTime>();
	List<CourseEntity> courseEntities = new ArrayList<CourseEntity>();

	/**
	 * Holds one inflated row per position, so a row is never reused for another position; setData
	 * clears it so that rows are rebuilt for new data.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	public CourseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged itself, so the caller has to call it for the grid to
	 * redraw.
	 */
	public void setData(List<CourseTime> courseTimes, List<CourseEntity> courseEntities, String[] weekDates) {
		this.courseTimes = courseTimes;
		this.courseEntities = courseEntities;
		this.weekDates = weekDates;
		viewCache.clear();
	}

	@Override
	public int getCount() {
		return courseTimes.size();
	}

	@Override
	public Object getItem(int position) {
		return courseTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(position);
		CourseViewHolder viewHolder;
		// A cached view without a holder tag is treated as missing and is inflated again.
		if (view == null || view.getTag() == null) {
			viewHolder = new CourseViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_calendarview, null);
			viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
			viewHolder.timeView = (TextView) view.findViewById(R.id.activitiestime);
			viewHolder.activity1View = (TextView) view.findViewById(R.id.activities1);
			viewHolder.activity2View = (TextView) view.findViewById(R.id.activities2);
			viewHolder.activity3View = (TextView) view.findViewById(R.id.activities3);
			viewHolder.activity4View = (TextView) view.findViewById(R.id.activities4);
			viewHolder.activity5View = (TextView) view.findViewById(R.id.activities5);
			viewHolder.activity6View = (TextView) view.findViewById(R.id.activities6);
			viewHolder.activity7View = (TextView) view.findViewById(R.id.activities7);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CourseViewHolder) view.getTag();
		}

		viewCache.put(position, view);

		CourseTime courseTime = courseTimes.get(position);

		// A slot such as "08:00-08:45" becomes three lines: start, a tilde, end.
		viewHolder.timeView.setText(courseTime.getCourseTime().replace("-", "\n~\n"));
		viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.border_gray));
		viewHolder.timeView.setTextSize(11);

		// Every entity is checked against this row; an entity whose date is not among the seven
		// weekDates leaves the row untouched.
		for (int i = 0; i < courseEntities.size(); i++) {
			String courseDate = courseEntities.get(i).getCourseDate();
			String courseTimeId = courseEntities.get(i).getTimeIdStr();
			courseEntities.get(i).getCourseArrangeId();

			if (courseTime.getTimeId().equals(courseTimeId)) {

				// 课程日期相对于当前日期的状态，决定显示颜色
				int state = DateUtils.compareDate(DateUtils.getCurrentDate(), courseDate);

				// The first column with an equal date wins, and its index, 0 to 6, is passed on as
				// the week value.
				if (courseDate.equals(weekDates[0])) {
					bindCell(state, viewHolder.activity1View, 0, position);
				} else if (courseDate.equals(weekDates[1])) {
					bindCell(state, viewHolder.activity2View, 1, position);
				} else if (courseDate.equals(weekDates[2])) {
					bindCell(state, viewHolder.activity3View, 2, position);
				} else if (courseDate.equals(weekDates[3])) {
					bindCell(state, viewHolder.activity4View, 3, position);
				} else if (courseDate.equals(weekDates[4])) {
					bindCell(state, viewHolder.activity5View, 4, position);
				} else if (courseDate.equals(weekDates[5])) {
					bindCell(state, viewHolder.activity6View, 5, position);
				} else if (courseDate.equals(weekDates[6])) {
					bindCell(state, viewHolder.activity7View, 6, position);
				}
			}
		}

		return view;
	}

	/**
	 * Colors the cell by state: 1 gives blue, -1 gives gray, and any other value gives red.
	 */
	private void bindCell(int state, TextView activityView, final int week, final int position) {

		if (state == 1) {
			activityView.setTextColor(context.getResources().getColor(R.color.border_blue));
		} else if (state == -1) {
			activityView.setTextColor(context.getResources().getColor(R.color.border_gray));
		} else {
			activityView.setTextColor(context.getResources().getColor(R.color.border_red));
		}

		// Each touch event on the cell sends a "CouseDetailAction" broadcast with the extras week
		// (column) and position (row); returning false leaves the event to the view's normal
		// handling.
		activityView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Intent intent = new Intent();
				intent.setAction("CouseDetailAction");
				intent.putExtra("week", week);
				intent.putExtra("position", position);
				context.sendBroadcast(intent);
				return false;
			}
		});

		activityView.setText("课");
	}

	/**
	 * Stored as the row's tag, so a cached row reaches its views without another findViewById.
	 */
	class CourseViewHolder {
		LinearLayout itemLayout;
		TextView timeView = null;
		TextView activity1View = null;
		TextView activity2View = null;
		TextView activity3View = null;
		TextView activity4View = null;
		TextView activity5View = null;
		TextView activity6View = null;
		TextView activity7View = null;

	}

}
