/*
 * Feeds a grid with one text cell per ResourceTypeEntity, showing its name, from a list passed in
 * at construction. It can also announce a chosen position to broadcast receivers.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class ResourceTypeGridAdapter extends BaseAdapter {

	private Context context = null;
	private List<ResourceTypeEntity> resourceTypes = null;

	/**
	 * Keeps the given list reference without copying it, so the list must not be null and later
	 * changes to it show up on the next redraw.
	 */
	public ResourceTypeGridAdapter(Context context, List<ResourceTypeEntity> resourceTypes) {
		this.context = context;
		this.resourceTypes = resourceTypes;
	}

	@Override
	public int getCount() {
		return resourceTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return resourceTypes.get(position);
	}

	/**
	 * The position itself serves as the item id.
	 */
	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		TextView name;
		// A recycled cell keeps its TextView in the tag, so only new cells are inflated and
		// searched.
		if (v == null) {
			name = new TextView(context);
			v = LayoutInflater.from(context).inflate(R.layout.item_screen_case_grid, null);
			name = (TextView) v.findViewById(R.id.grid_case_name);
			v.setTag(name);
		} else {
			name = (TextView) v.getTag();
		}
		name.setText(resourceTypes.get(position).getName());
		return v;
	}

	protected void sendPositionBroadcast(int position) {

		Intent intent = new Intent();

		// Receivers registered for the CHANGE_TEXT action get the position in the "position"
		// extra.
		intent.setAction("CHANGE_TEXT");

		intent.putExtra("position", position);

		context.sendBroadcast(intent);

	}

}
