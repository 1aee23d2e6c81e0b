/*
 * Base for expandable-list adapters that keeps the context and a layout inflater made from it. Its
 * defaults report zero groups and zero children, return null items and hand back the recycled view
 * unchanged, so a subclass must override the counts, items and view methods to show anything.
 * refresh asks the bound list to redraw after a subclass changes its data.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Base of the expandable-list adapters, like SuperAdapter for flat lists. The defaults describe
 * an empty list; subclasses give their own groups and children.
 */
public abstract class SuperExListAdapter extends BaseExpandableListAdapter {

	protected Context context = null;
	/**
	 * Made once from the context so subclasses can inflate rows without looking it up each time.
	 */
	protected LayoutInflater inflater = null;

	public SuperExListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/** 刷新 */
	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false: an item's id changes
		// when items before it are added or removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Returns convertView unchanged, which is null when no row can be reused, so a subclass
		// must build its own rows.
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
