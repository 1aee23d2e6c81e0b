/*
 * Shows one user name per row from a list given to setUsers. It reuses row views through a
 * tag-stored holder that caches the name view. setUsers must run before the list asks for rows,
 * because getCount reads the list directly.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/***
 * 用户基类适配器
 */
public class UserBaseAdapter extends BaseAdapter {
	private Context context = null;
	private List<UserEntity> users = null;

	public UserBaseAdapter(Context context) {
		this.context = context;
	}

	public void setUsers(List<UserEntity> users) {
		// The list is kept by reference, so later changes to it show up only after another notify.
		this.users = users;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		UserHolder holder = null;
		// A new view is inflated and its name view cached. A recycled view takes its cached holder
		// back from the tag.
		if (convertView == null) {
			holder = new UserHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.child_item_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.child_item_list_item_username);
			convertView.setTag(holder);
		} else {
			holder = (UserHolder) convertView.getTag();
		}

		// Reads the public name field directly and does not go through a getter.
		holder.nameView.setText(users.get(position).name);
		return convertView;
	}

	/**
	 * 内部控件类
	 *
	 */
	class UserHolder {
		TextView nameView = null;
	}

}
