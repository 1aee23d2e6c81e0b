/*
 * Shows a list of strings as dialog rows, binding each string to the name TextView of a row
 * inflated from layout_dialog_listitem, and reusing recycled rows through a ViewHolder kept in the
 * row's tag.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

import java.util.HashMap;
import java.util.List;

public class DialogListAdapter extends BaseAdapter {
	Context context;
	List<String> items;
	HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();
	public DialogListAdapter(Context c,List<String> items){
		context = c;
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
		// The id is simply the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if(convertView == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_listitem, null);
			holder.nameView = (TextView)view.findViewById(R.id.dialog_list_name);
			view.setTag(holder);

		}else{
			// A recycled row always carries the ViewHolder set when it was first inflated, so the
			// findViewById lookup runs only once per row.
			holder = (ViewHolder)convertView.getTag();
			view = convertView;
		}
		// The position must be within the list, since List.get throws otherwise.
		holder.nameView.setText(items.get(position));
		return view;
	}
	class ViewHolder{
		TextView nameView;
		CheckBox checkBox;		
	}
}
