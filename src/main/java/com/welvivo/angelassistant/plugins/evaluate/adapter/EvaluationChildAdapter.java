/*
 * Binds a list of score items to rows of holder_evaluation_child_item, showing each item's title
 * and remark after fixed labels, and reuses recycled rows through a holder stored in the view tag.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 评分项详情Adapter
 */
public class EvaluationChildAdapter extends BaseAdapter {
	private Context context = null;
	private List<ScoreItemEntity> items = null;

	public EvaluationChildAdapter(Context context, List<ScoreItemEntity> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The constructor stores the list reference itself, so it must be non-null, and later
		// changes to it show after notifyDataSetChanged.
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
		EvaluationChildHolder holder = null;
		if (convertView == null) {
			// A new row is inflated only when no recycled view is offered; the holder tag lets
			// later calls skip findViewById.
			holder = new EvaluationChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_evaluation_child_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.holder_evaluation_child_item_title);
			holder.remarkView = (TextView) convertView.findViewById(R.id.holder_evaluation_child_item_remark);
			convertView.setTag(holder);
		} else {
			holder = (EvaluationChildHolder) convertView.getTag();
		}

		holder.titleView.setText("考核内容:" + items.get(position).getTitle());
		holder.remarkView.setText("备注:" + items.get(position).getRemark());
		return convertView;
	}

	class EvaluationChildHolder {
		TextView titleView;
		TextView remarkView;
	}
}
