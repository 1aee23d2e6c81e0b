/*
 * Renders one review record as a row with the reviewer's name, message, review time and a colored
 * state label. createView finds the four text views and keeps them, bindView fills them, and reset
 * blanks them.
 */
package com.welvivo.angelassistant.plugins.largecase.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largecase.bean.CaseReviewList;
import com.welvivo.anhuiapp.R;

public class CaseExamineHolder implements ItemRenderer<CaseReviewList>{
	private TextView nameView,contentView,stateView,dateView;
	Context context;
	public CaseExamineHolder(Context context){
		this.context = context;
	}
	@Override
	public View createView(LayoutInflater inflater, CaseReviewList data, int position) {
		View view = inflater.inflate(R.layout.item_case_examine, null);
		nameView = (TextView) view.findViewById(R.id.case_examine_name);
		contentView = (TextView) view.findViewById(R.id.case_examine_content);
		dateView = (TextView) view.findViewById(R.id.case_examine_date);
		stateView = (TextView) view.findViewById(R.id.case_examine_state);
		return view;
	}

	@Override
	public void bindView(CaseReviewList data, int position) {
		nameView.setText(data.getCreateUserName());
		contentView.setText(data.getReviewMess());
		dateView.setText("审核时间  "+data.getCreateTime());
		if(data.getSpState() != null && !data.getSpState().equals("")){
			if(data.getSpState().equals("PASS")){
				stateView.setText("通过");
				stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}else{
				stateView.setText("驳回");
				stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
				
			}
		}
	}
	@Override
	public void reset(int position) {
		nameView.setText("");
		contentView.setText("");
		dateView.setText("");
		stateView.setText("");
	}

}
