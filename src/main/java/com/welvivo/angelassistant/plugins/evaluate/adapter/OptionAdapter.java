/*
 * Renders score items as single-choice radio rows and reports each choice by broadcast. Each row
 * shows its title with val divided by 100 as the score. In editable mode a click checks only that
 * row, refreshes the list and sends the score with groupPosition and childPosition, which callers
 * set through the setters before any click. The broadcast action and extras depend on mode.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 评估选项Adapter
 */
public class OptionAdapter extends BaseAdapter {
	private Context context = null;
	private List<ScoreItemEntity> items = null;
	/**
	 * A value of 1 selects the SELECT_TOTALSCORE broadcast; any other value, including the default
	 * 0, selects GROUP_SELECT_TOTALSCORE.
	 */
	private int mode = 0;
	private boolean readOnly = false;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		this.notifyDataSetChanged();
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	private int groupPosition;
	private int childPosition;

	public OptionAdapter(Context context, List<ScoreItemEntity> items) {
		super();
		this.context = context;
		this.items = items;
	}


	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionHolder holder = null;
		if (convertView == null) {
			holder = new OptionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_evaluation_option_item, null);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.holder_evaluation_option_item_checked);
			holder.contentView = (TextView) convertView.findViewById(R.id.holder_evaluation_option_item_content);
			convertView.setTag(holder);
		} else {
			holder = (OptionHolder) convertView.getTag();
		}
		if (items.get(position).isChecked()) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		String score = "0";
		if (items.get(position).getVal() != null) {
			// val is parsed as a number and divided by 100, so "250" shows as 2.5分; a missing val
			// shows 0 and passes "0" as the score.
			score = (Float.parseFloat(items.get(position).getVal()) / 100) + "";
			holder.contentView.setText(items.get(position).getTitle() + "(" + score + "分)");
		} else {
			holder.contentView.setText(items.get(position).getTitle() + "(" + 0 + "分)");
		}
		if (readOnly) {
			holder.radioButton.setEnabled(false);
			holder.radioButton.setClickable(false);
		} else {
			holder.radioButton.setEnabled(true);
			holder.radioButton.setClickable(true);
			// A new listener is attached on every bind because a recycled row may now show a
			// different position; it carries the score computed for this row.
			holder.radioButton.setOnClickListener(new OptionClickListener(position, score));
		}
		return convertView;
	}

	/**
	 * 选答案后发广播刷新总得分
	 */
	public void broadcastScore(String score, int groupPosition, int childPosition) {
		Intent intent = new Intent();
		intent.putExtra("score", score);
		// Mode 1 sends both positions. Otherwise only groupPosition is sent, under the key
		// position, with type fixed at 2.
		if (mode == 1) {
			intent.putExtra("gPosition", groupPosition);
			intent.putExtra("cPosition", childPosition);
			intent.setAction("SELECT_TOTALSCORE");
		} else {
			intent.putExtra("position", groupPosition);
			intent.putExtra("type", 2);
			intent.setAction("GROUP_SELECT_TOTALSCORE");
		}
		this.context.sendBroadcast(intent);
	}

	/**
	 * 监听事件
	 */
	class OptionClickListener implements View.OnClickListener {
		private int position;
		private String score;

		public OptionClickListener(int position, String score) {
			this.position = position;
			this.score = score;
		}

		@Override
		public void onClick(View view) {
			// Unchecking every other row leaves exactly the clicked row checked, as a radio group
			// would.
			for (int i = 0; i < items.size(); i++) {
				if (i == position) {
					if (!items.get(i).isChecked())
						items.get(i).setChecked(true);
				} else {
					items.get(i).setChecked(false);
				}
			}
			notifyDataSetChanged();
			// 发广播刷新总分
			broadcastScore(score, groupPosition, childPosition);

		}
	}

	class OptionHolder {
		RadioButton radioButton;
		TextView contentView;
	}
}
