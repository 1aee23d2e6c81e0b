/*
 * Lists the scored items of one evaluation result, each row showing the item's number, its title
 * and its score divided by 100. Rows are built by the ItemRenderer holder that BaseHolderAdapter
 * requests through createHolder.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.CourseItemList;
import com.welvivo.anhuiapp.R;

public class OptionDetailAdapter extends BaseHolderAdapter<CourseItemList> {
	public OptionDetailAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<CourseItemList> createHolder() {
		return new OptionViewHolder();
	}

	class OptionViewHolder implements ItemRenderer<CourseItemList> {

		private TextView titleView;
		private TextView scoreView;

		@Override
		public View createView(LayoutInflater inflater, CourseItemList data, int position) {
			View convertView = inflater.inflate(R.layout.item_ecalua_option_detail, null);
			titleView = (TextView) convertView.findViewById(R.id.item_option_name);
			scoreView = (TextView) convertView.findViewById(R.id.item_option_score);
			return convertView;
		}

		@Override
		public void bindView(CourseItemList data, int position) {
			// Numbering starts at 1: position 0 shows as "1.title", and a score of 800 shows as
			// "8分".
			titleView.setText(position + 1 + "." + data.getTemplateItemTitle());
			scoreView.setText( data.getScore()/100 + "分");
		}

		@Override
		public void reset(int position) {
			// Clears the score and leaves only the number prefix.
			titleView.setText(position + ".");
			scoreView.setText("");
		}
	}
}
