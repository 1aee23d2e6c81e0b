/*
 * Renders a large-case row with name, bed number, admission number, admission date and a state
 * shown as text, color and icon. createView finds and keeps the views, bindView fills them from a
 * LargeCaseEntity, and reset restores the blank labels.
 */
package com.welvivo.angelassistant.plugins.largecase.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largecase.bean.LargeCaseEntity;
import com.welvivo.anhuiapp.R;

public class StudentCaseHolder implements ItemRenderer<LargeCaseEntity> {
	private Context context;
	private TextView nameView,bedNumView,caseNumView,dateView,stateView;
	private ImageView stateImageView;
	public StudentCaseHolder(Context context){
		this.context = context;
	}
	@Override
	public View createView(LayoutInflater inflater, LargeCaseEntity data, int position) {
		View view = inflater.inflate(R.layout.item_student_case, null);
		nameView = (TextView) view.findViewById(R.id.case_name);
		bedNumView = (TextView) view.findViewById(R.id.case_bed_num);
		caseNumView = (TextView) view.findViewById(R.id.case_num);
		dateView = (TextView) view.findViewById(R.id.case_date);
		stateView = (TextView) view.findViewById(R.id.case_state);
		stateImageView = (ImageView) view.findViewById(R.id.case_state_img);
		return view;
	}

	@Override
	public void bindView(LargeCaseEntity item, int position) {
		nameView.setText(item.getCname());
		bedNumView.setText("床号：  "+item.getCbedNo());
		caseNumView.setText("住院号：  "+item.getCzyNo());
		dateView.setText("入院日期：  "+item.getCruyuanDate());
		if(item.getCstate() != null && !item.getCstate().equals("")){
			if(item.getCstate().equals("NO_SUBMIT")){
				stateView.setText("未上报");
				stateView.setTextColor(context.getResources().getColor(R.color.reward_unreported));
				stateImageView.setImageResource(R.drawable.reward_unreported2x);
				
			}else if(item.getCstate().equals("NO_PASS")){
				stateView.setText("未审核");
				stateView.setTextColor(context.getResources().getColor(R.color.reward_to_examine));
				stateImageView.setImageResource(R.drawable.reward_to_examine2x);
			}else if(item.getCstate().equals("PASS")){
				stateView.setText("通过");
				stateView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
				stateImageView.setImageResource(R.drawable.reward_adopt2x);
			}else if(item.getCstate().equals("REJECT")){
				stateView.setText("驳回");
				stateView.setTextColor(context.getResources().getColor(R.color.reward_reject));
				stateImageView.setImageResource(R.drawable.reward_reject2x);
			}
		}else{
			stateView.setText("");
		}
	}
	@Override
	public void reset(int position) {
		nameView.setText("");
		bedNumView.setText("床号：  ");
		caseNumView.setText("住院号：  ");
		dateView.setText("入院日期：  ");
		stateView.setText("");
	}

}
