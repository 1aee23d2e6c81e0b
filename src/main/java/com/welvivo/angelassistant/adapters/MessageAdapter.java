/*
 * Plain list adapter that shows each message's title and creation time. A view holder kept in each
 * row's tag lets recycled rows skip the view lookups.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.MessageEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter{

	private Context context = null;
	private List<MessageEntity> messages = null;
	
	public MessageAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void setMessages(List<MessageEntity> messages) {
		// The list is kept by reference. It must be set before the list asks for its count,
		// because getCount reads its size directly.
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		MessageViewHolder holder = null;
		View view = null;
		if(contentView == null){
			holder = new MessageViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.message_item, null);
			holder.titleView = (TextView) view.findViewById(R.id.message_item_title);
			holder.timeView = (TextView) view.findViewById(R.id.message_item_create_time);
			view.setTag(holder);
		} else {
			view = contentView;
			holder = (MessageViewHolder)view.getTag();
		}
		// Both fields are written on every call, so nothing from a recycled row's previous message
		// remains.
		holder.titleView.setText(messages.get(position).getMsgTitle());
		holder.timeView.setText(messages.get(position).getCreateTime());
		return view;
	}

	class MessageViewHolder{
		TextView titleView = null;
		TextView timeView = null;
	}
	
}
