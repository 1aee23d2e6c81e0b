/*
 * Backs a sticky-header list of resource types. Each type gets a header with its name and one body
 * row with a grid of its child types. Tapping a grid cell sends a CHILD_POSITION broadcast with
 * the type index, the child index and the child's id. getView builds a new grid adapter for each
 * bound row and keeps the latest one in a field.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class ResourceTypeAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private Context context = null;
	private List<ResourceTypeEntity> resourceTypes = null;
	/**
	 * getView overwrites this on every non-empty bind, so it holds only the grid adapter of the
	 * row bound most recently.
	 */
	private ResourceTypeGridAdapter childAdapter = null;
	
	public ResourceTypeAdapter(Context context, List<ResourceTypeEntity> resourceTypes){
		this.context = context;
		this.resourceTypes = resourceTypes;

	}
	
	/**
	 * Swaps in a new list and rebinds the rows. It also notifies the grid adapter kept in
	 * childAdapter, which was built from a children list of the earlier data.
	 */
	public void setResourceTypes(List<ResourceTypeEntity> types){
		this.resourceTypes = types;
		this.notifyDataSetChanged();
		if(childAdapter != null){
			childAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		
		return resourceTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return resourceTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MultiGridView gridView = null;
		// The tag holds the grid itself, not a holder object, because the grid is the only view
		// bound.
		if(convertView == null){
			gridView = new MultiGridView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_title, null);
			gridView = (MultiGridView) convertView.findViewById(R.id.case_type_child_body_item_gv);
			convertView.setTag(gridView);
		}else {
			gridView = (MultiGridView) convertView.getTag();
		}

		// A null or empty children list sets a null adapter, which clears whatever grid a recycled
		// row showed before.
		if(resourceTypes.get(position).getChildren() != null && resourceTypes.get(position).getChildren().size() > 0){
			childAdapter = new ResourceTypeGridAdapter(context, resourceTypes.get(position).getChildren());
			gridView.setAdapter(childAdapter);
		}else {
			gridView.setAdapter(null);
		}
		
		// The listener captures this row's position, so the broadcast pairs the tapped cell with
		// the correct type.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int childPosition, long id) {
				broadcastChildSelection(position,childPosition);
			}
		});
		return convertView;
	}
	
	/**
	 * The group index travels under the key childposition and the child index under position. The
	 * id is looked up again from resourceTypes when the tap happens.
	 */
	protected void broadcastChildSelection(int groupPosition,int childPosition) {
		Intent intent = new Intent();
		intent.setAction("CHILD_POSITION");
		intent.putExtra("childposition", groupPosition);
		intent.putExtra("position", childPosition);
		intent.putExtra("id", resourceTypes.get(groupPosition).getChildren().get(childPosition).getId());
		context.sendBroadcast(intent);
	}

	@Override
	public long getHeaderId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		TextView nameView = null;
		if(convertView ==null){
			nameView = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.course_type_child_header_item, null);
			nameView = (TextView) convertView.findViewById(R.id.coruse_type_child_header_item_name);
			convertView.setTag(nameView);
		}else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(resourceTypes.get(position).getName());
		return convertView;
	}
}
