/*
 * Feeds a sticky-header list in which each category supplies both a header row with its name and a
 * body row with a grid of its child categories. getHeaderId returns the position, so every
 * category gets its own header. Clicks become broadcasts: a header tap sends "GROUP_POSITION" with
 * the category index, and a grid tap sends "CHILD_POSITION" with the child and category indices.
 * Each bind builds a fresh grid adapter for that category's children, and childAdapter keeps the
 * most recently built one so that setTypes can refresh it too.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class CourseTypeAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private Context context = null;

	private List<ResourceTypeEntity> types = null;

	/**
	 * Holds only the grid adapter built by the latest getView call, not one for each category.
	 */
	private ResourceTypeGridAdapter2 childAdapter = null;

	public CourseTypeAdapter(Context context, List<ResourceTypeEntity> types) {
		this.context = context;
		this.types = types;
	}

	/**
	 * Redraws this list and then the newest grid adapter. The other grids get new adapters when
	 * their rows are bound again.
	 */
	public void setTypes(List<ResourceTypeEntity> types) {
		this.types = types;
		notifyDataSetChanged();
		if (childAdapter != null) {
			childAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		TextView nameView = null;
		if (convertView == null) {
			nameView = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.course_type_child_header_item, null);
			nameView = (TextView) convertView.findViewById(R.id.coruse_type_child_header_item_name);
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		// The header and body for one position come from the same entity, so the header's name
		// labels the grid below it.
		nameView.setText(types.get(position).getName());
		// The listener is set again on each bind with this call's final position, so a recycled
		// header reports the category it shows now.
		nameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendGroupClickBroadcast(position);
			}
		});
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		// Distinct ids mean no two positions share a header. Example: positions 0, 1 and 2 give
		// three headers, each above its own grid.
		return position;
	}

	@Override
	public int getCount() {

		return types.size();
	}

	@Override
	public Object getItem(int position) {

		return types.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MultiGridView gridView = null;
		if (convertView == null) {
			gridView = new MultiGridView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.course_type_child_body_item, null);
			gridView = (MultiGridView) convertView.findViewById(R.id.course_type_child_body_item_gv);
			convertView.setTag(gridView);
		} else {
			gridView = (MultiGridView) convertView.getTag();
		}
		// A new grid adapter is set only when there is at least one child. With null or empty
		// children, the grid's adapter is cleared.
		if (types.get(position).getChildren() != null && types.get(position).getChildren().size() > 0) {
			// Built fresh on each bind from the child list, so the grid always shows the children
			// of the category at this position.
			childAdapter = new ResourceTypeGridAdapter2(context, types.get(position).getChildren());
			gridView.setAdapter(childAdapter);
		} else {
			gridView.setAdapter(null);
		}
		// Example: tapping the third child in category 1's grid sends childposition 2 and position
		// 1.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				sendChildClickBroadcast(pos, position);
			}
		});
		return convertView;
	}

	/**
	 * Sends a broadcast with action "CHILD_POSITION" and the extras "childposition" and
	 * "position". A receiver can look up the child with both indices.
	 */
	protected void sendChildClickBroadcast(int childPosition, int position) {
		Intent intent = new Intent();
		intent.setAction("CHILD_POSITION");
		intent.putExtra("childposition", childPosition);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	/**
	 * Sends a broadcast with action "GROUP_POSITION" and the category index under the extra
	 * "position".
	 */
	protected void sendGroupClickBroadcast(int position) {
		Intent intent = new Intent();
		intent.setAction("GROUP_POSITION");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

}
