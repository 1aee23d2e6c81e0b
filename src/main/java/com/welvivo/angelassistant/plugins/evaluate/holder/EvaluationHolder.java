/*
 * Shows one evaluation activity as a list row with its title and a sentence saying when evaluation
 * happens. createView inflates the layout and stores the four text views that bindView and reset
 * use later, so it must be called first. On each bind, bindView hides the state and count views
 * and picks the date wording from the entity's date type code.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.welvivo.anhuiapp.R;

public class EvaluationHolder implements ItemRenderer<EvaluationEntity> {

	private Context context;

	private TextView title;
	private TextView state;
	private TextView date;
	private TextView num;

	public EvaluationHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, EvaluationEntity data, int position) {
		View view = inflater.inflate(R.layout.item_evaluation, null);
		title = (TextView)view.findViewById(R.id.evaluation_tiele);
		date = (TextView)view.findViewById(R.id.evaluation_date);
		state = (TextView)view.findViewById(R.id.evaluation_state);
		num = (TextView)view.findViewById(R.id.evaluation_num);
		return view;
	}

	@Override
	public void bindView(EvaluationEntity data, int position) {

		title.setText(data.getEvalutationActivities());
		state.setVisibility(View.GONE);
		num.setVisibility(View.GONE);

		//评估时间计算规则
		if (data.getDateType() != null) {
			// Type "4" joins the start and end times with " ~ ", or shows empty text if either is
			// null. Types "2", "3" and "1" build weekly, monthly and relative sentences from the
			// start and end day values. A null or unknown type leaves the date view unchanged.
			if (data.getDateType().equals("4")) {
				if (data.getStartTime() != null && data.getEndTime() != null) {
					date.setText(data.getStartTime() + " ~ " + data.getEndTime());
				} else {
					date.setText("");
				}
			} else if (data.getDateType().equals("2")) {
				// With start day 1 and end day 5 this reads "每周1——周5评价一次".
				date.setText("每周" + data.getStartDay() + "——周" + data.getEndDay() + "评价一次");
			} else if (data.getDateType().equals("3")) {
				date.setText("每月" + data.getStartDay() + "日——" + data.getEndDay() + "日评价一次");
			} else if (data.getDateType().equals("1")) {
				date.setText("出科前"+data.getStartDay()+"天——后"+data.getEndDay()+"天评价一次");
			}
		}

	}

	@Override
	public void reset(int position) {
		title.setText("");
		state.setText("");
		date.setText("");
		num.setText("");
	}
}
