/*
 * Shows a list of OrderTimeEntity entries as text rows, where each row displays only the entry's
 * room number. The list is kept by reference, so getCount and getView read its current contents on
 * every call.
 */
package com.welvivo.angelassistant.plugins.about.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class RoomNumberAdapter extends BaseAdapter {

	private Context context = null;

	private List<OrderTimeEntity> roomList = null;

	public RoomNumberAdapter(Context context,List<OrderTimeEntity> roomList) {

		this.context = context;
		this.roomList = roomList;
	}

	@Override
	public int getCount() {
		return roomList.size();
	}

	@Override
	public Object getItem(int position) {
		return roomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TextView textView;
		// With no recycled row, item_dep is inflated and its name TextView is stored as the row's
		// tag. Recycled rows take the TextView back from that tag instead of searching the layout
		// again.
		if (view == null) {
			textView = new TextView(context);
			view  = LayoutInflater.from(context).inflate(R.layout.item_dep, null);
			textView = view.findViewById(R.id.item_dep_name);
			view.setTag(textView);
		} else {
			textView = (TextView) view.getTag();
		}
		textView.setText(roomList.get(position).getRoomNum());
		return view;
	}

}
