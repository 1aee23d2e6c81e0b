/*
 * Shows a list of strings in rows inflated from item_dep, putting each string into the row's name
 * TextView. Recycled rows are reused by keeping that TextView itself in the row's tag, instead of
 * a holder object.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
	private Context context = null;
	private List<String> items = null;
	
	public StringListAdapter(Context context, List<String> items){
		this.context = context;
		this.items = items;	
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow index order rather than the string's identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView nameView = null;
		if(convertView == null){
			nameView = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dep, null);
			nameView = (TextView)convertView.findViewById(R.id.item_dep_name);
			// The tag holds the TextView directly, so the else branch can cast it back without
			// another lookup.
			convertView.setTag(nameView);
		}else{
			nameView = (TextView)convertView.getTag();
		}
		// The position must be within the list, since List.get throws otherwise.
		String name = items.get(position);
		nameView.setText(name);
		return convertView;
	}

}
