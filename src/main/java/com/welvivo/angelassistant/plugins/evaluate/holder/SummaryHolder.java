/*
 * Shows one summary row with a table's name, average score and weight, and alternates the row
 * background by position. createView stores the views, bindView fills them and picks the color,
 * and reset clears the texts.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreTableEntity;
import com.welvivo.anhuiapp.R;

public class SummaryHolder implements ItemRenderer<ScoreTableEntity> {

	private Context context;

	TextView name;
	TextView fraction;
	TextView weight;
	LinearLayout row;

	public SummaryHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ScoreTableEntity data, int position) {
		View view = inflater.inflate(R.layout.item_summary, null);
		name = (TextView) view.findViewById(R.id.summary_table_name);
		fraction = (TextView) view.findViewById(R.id.summary_fraction);
		weight = (TextView) view.findViewById(R.id.summary_weight); // 权重
		row = (LinearLayout) view.findViewById(R.id.summary_ll);
		return view;
	}

	@Override
	public void bindView(ScoreTableEntity data, int position) {

		name.setText(data.getTabName());
		fraction.setText(data.getAverage());
		weight.setText(data.getWeight());

		// Even positions use evalution_tab_bg1 and odd ones evalution_tab_bg, so positions 0 and 2
		// share a color while 1 differs. reset leaves the background alone, so every bind must set
		// it.
		if (position % 2 == 0) {
			row.setBackgroundColor(context.getResources().getColor(R.color.evalution_tab_bg1));
		} else {
			row.setBackgroundColor(context.getResources().getColor(R.color.evalution_tab_bg));
		}
	}

	@Override
	public void reset(int position) {
		name.setText("");
		fraction.setText("");
		weight.setText("");
	}
}
