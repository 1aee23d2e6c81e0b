/*
 * Feeds a sticky-header list in which each DateRecordEntity supplies one header showing its watch
 * date and one body row holding a nested MyListView of that date's courses. getHeaderView and
 * getView are called per position by the sticky-list library, and both index the same dateRecords
 * list, so header i always labels body i. Recycled views keep their inner child in the view tag,
 * and each body bind installs a fresh StudioCourseAdapter2 over the records for that position.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.DateRecordEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class DateRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context							context		= null;
	/**
	 * Held by reference; entries added or removed by the caller are seen by getCount and getItem
	 * without a copy.
	 */
	private List<DateRecordEntity>			dateRecords	= null;
	/**
	 * Refers only to the adapter of the most recently bound body row, since every getView call
	 * replaces it.
	 */
	private StudioCourseAdapter2				courseAdapter	= null;

	public DateRecordAdapter(Context context, List<DateRecordEntity> dateRecords) {
		this.context = context;
		this.dateRecords = dateRecords;
	}

	@Override
	public int getCount() {
		return dateRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return dateRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyListView listView = null;
		if (convertView == null) {
			new MyListView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.webcast_course_body_item, null);
			listView = (MyListView) convertView.findViewById(R.id.webcast_course_body_item_lv);
			// Caching the inner list in the tag lets a recycled row skip findViewById on later
			// binds.
			convertView.setTag(listView);
		} else {
			listView = (MyListView) convertView.getTag();
		}

		// A new inner adapter on every bind makes a recycled row show the courses of its new
		// position instead of those it showed before.
		courseAdapter = new StudioCourseAdapter2(context, dateRecords.get(position).getRecords());
		listView.setAdapter(courseAdapter);

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Returning the position gives every entry its own header id, so positions 0 and 1 get ids
		// 0 and 1 and are never grouped under one header.
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView dateView = null;
		if (convertView == null) {
			new TextView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.webcast_course_header_item, null);
			dateView = (TextView) convertView.findViewById(R.id.webcast_course_header_item_date);
			convertView.setTag(dateView);
		} else {
			dateView = (TextView) convertView.getTag();
		}
		// The date text is set on every call, fresh or recycled, so a reused header always shows
		// the date for the current position.
		dateView.setText(dateRecords.get(position).getWatchDate());
		return convertView;
	}
}
