/*
 * Base list adapter that owns a copy of its items and hands row building and binding to an
 * ItemRenderer that subclasses supply. Each renderer is stored in its view's tag so recycled rows
 * can reuse it.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHolderAdapter<Entity> extends BaseAdapter {

	protected Context context = null;
	protected LayoutInflater inflater = null;
	protected List<Entity> items = new ArrayList<Entity>();

	public BaseHolderAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	/**
	 * A null list is ignored and the current items stay. Otherwise the contents are copied, so
	 * later additions or removals in the caller's list are not seen until setItems is called
	 * again.
	 */
	public void setItems(List<Entity> items) {
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			refreshData();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null, and getView then returns no view for them.
		return items == null || position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object object = getItem(position);
		if (object == null) {
			return null;
		}
		ItemRenderer<Entity> holder = null;
		if (convertView == null) {
			holder = createHolder();
			if (holder == null) {
				LogUtils.error("holder can`t null!");
				return null;
			}
			convertView = holder.createView(inflater, (Entity) object, position);
			convertView.setTag(holder);
		} else {
			// Reuse the holder attached to the recycled view
			holder = (ItemRenderer<Entity>) convertView.getTag();
			if (holder == null) {
				LogUtils.error("CSViewReusability instance holder can`t null!");
				return null;
			}
			// Example: a view built for position 0 and scrolled to position 7 keeps its renderer,
			// gets reset(7), and is then bound to item 7.
			holder.reset(position);
		}
		holder.bindView((Entity) object, position);
		return convertView;
	}

	protected abstract ItemRenderer<Entity> createHolder();

}
