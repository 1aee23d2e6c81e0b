/*
 * Shows push messages as list rows with a title, a creation time and an unread marker, plus a
 * selection button that appears only in edit mode. The caller passes a list to setEntities, and
 * the adapter and the click listener both read and change the selected flag on those same entity
 * objects. Tapping a row's button toggles selection, but only for read messages, and then sends a
 * SELECT_RECORD broadcast with the row position and the new state. setEntities must run before the
 * list asks for rows, because getCount reads the list directly.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.PushNewsEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.List;

/***
 * 消息适配器
 */
public class PushNewsAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Stored exactly as given, so selection changes made here land in the caller's entity objects.
	 */
	private List<PushNewsEntity> entities = null;
	/**
	 * Controls whether every row shows its selection layout, and setEditMode redraws all rows when
	 * it changes.
	 */
	private boolean editMode = false;

	public PushNewsAdapter(Context context) {
		this.context = context;
	}

	public void setEntities(List<PushNewsEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean isEdit) {
		this.editMode = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		PushNewsHolder holder = null;
		// A new row gets its inflated views looked up once and cached in a holder stored as the
		// view tag, while a recycled row takes its holder back from that tag.
		if (convertView == null) {
			holder = new PushNewsHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_office, null);

			holder.editLayout = (RelativeLayout) convertView.findViewById(R.id.office_edit_layout);
			holder.editButton = (Button) convertView.findViewById(R.id.office_edit_btn);
			holder.nameView = (TextView) convertView.findViewById(R.id.office_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.office_date);
			holder.depView = (TextView) convertView.findViewById(R.id.office_dep);
			holder.stateView = (ImageView) convertView.findViewById(R.id.office_state);

			convertView.setTag(holder);
		} else {
			holder = (PushNewsHolder) convertView.getTag();
		}

		// Each branch sets visibility in both directions, because a recycled row still carries the
		// state of the item it showed before.
		if (editMode) {
			holder.editLayout.setVisibility(View.VISIBLE);
		} else {
			holder.editLayout.setVisibility(View.GONE);
		}

		// In this list the department view is always hidden.
		holder.depView.setVisibility(View.GONE);

		String name = entities.get(position).getTitle();
		if (name != null && !name.equals("")) {
			holder.nameView.setText(entities.get(position).getTitle());
		} else {
			holder.nameView.setText("");
		}

		if (entities.get(position).getCreateTime() != null) {
			holder.dateView.setText(entities.get(position).getCreateTime());
		} else {
			holder.dateView.setText("暂无创建时间");
		}

		if (entities.get(position).isSelected()) {
			holder.editButton.setBackgroundResource(R.drawable.news_selected_bg);
		} else {
			holder.editButton.setBackgroundResource(R.drawable.news_unselected_bg);
		}

		// A redState of "1" counts as read and hides the marker, any other non-empty value shows
		// it, and a null or empty value hides it.
		String state = entities.get(position).getRedState();
		if (state != null && !state.equals("")) {
			if (state.equals("1")) {
				holder.stateView.setVisibility(View.INVISIBLE);
			} else {
				holder.stateView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.stateView.setVisibility(View.INVISIBLE);
		}

		// A new listener is attached on every bind so that it holds this row's current position
		// and not the position a recycled view held earlier.
		holder.editButton.setOnClickListener(new SelectClickListener(position));
		return convertView;
	}

	class SelectClickListener implements View.OnClickListener {
		private int position;

		public SelectClickListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			boolean isSelect = false;
			// Only the entry at the clicked position is changed, and the others are left as they
			// are.
			for (int i = 0; i < entities.size(); i++) {
				if (i == position) {
					if (entities.get(i).isSelected()) {
						entities.get(i).setSelected(false);
						isSelect = false;
					} else {
						// 只有已读消息才能被选中删除
						if (entities.get(i).getRedState() != null && entities.get(i).getRedState().equals("1")) {
							entities.get(i).setSelected(true);
							isSelect = true;
						} else {
							// An unread message stays unselected, so isSelect remains false.
							ToastUtils.showToast("未读消息不能删除！");
						}
					}
				}
			}

			// The broadcast goes out on every click, including a refused one, which then carries
			// isSelected=false. No notifyDataSetChanged call happens here, so the button
			// background changes only when the row is next bound.
			sendSelectBroadcast(isSelect, position);
		}
	}

	public void sendSelectBroadcast(boolean isSelect, int position) {
		Intent selectIntent = new Intent();
		selectIntent.setAction("SELECT_RECORD");
		selectIntent.putExtra("position", position);
		selectIntent.putExtra("isSelected", isSelect);
		context.sendBroadcast(selectIntent);
	}

	/**
	 * Caches the views that were looked up for one row, so a recycled row does not need
	 * findViewById again.
	 */
	class PushNewsHolder {
		RelativeLayout editLayout = null;
		Button editButton = null;
		TextView nameView = null;
		TextView dateView = null;
		TextView depView = null;
		ImageView stateView = null;
	}

}
