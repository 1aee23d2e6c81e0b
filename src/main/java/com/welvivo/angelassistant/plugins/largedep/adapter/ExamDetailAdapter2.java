/*
 * Binds an expandable list of per-department exit records. Each row shows the department name and
 * a qualified verdict, and a toggle button reveals a detail panel with attendance, comments,
 * reward and penalty counts, exam scores, makeup flags and a nested list of required cases. The
 * expanded flag is stored on each ExaminDetailEntity through isCheckState, so it survives view
 * recycling. The button flips that flag, and notifyDataSetChanged makes getView redraw every
 * visible row. Rows reuse their child views through a ViewHolder stored as the view tag.
 */
package com.welvivo.angelassistant.plugins.largedep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.outdep.bean.ExaminDetailEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class ExamDetailAdapter2 extends BaseAdapter {

	private Context context = null;
	private List<ExaminDetailEntity> dataList = null;
	/**
	 * Overwritten with a fresh LargeCaseRecordAdapter each time an expanded row that has required
	 * cases is bound, so it refers only to the last one built.
	 */
	private LargeCaseRecordAdapter caseRecordAdapter=null;
	public ExamDetailAdapter2(Context context,
			List<ExaminDetailEntity> dataListApp) {
		this.context = context;
		// The caller's list reference is kept, so expand toggles made here change the caller's
		// entities too.
		this.dataList = dataListApp;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index is used as the item id.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflation and view lookups happen only for a new row; a recycled row reads its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dep_situation_item, null);
			viewHolder.checkStateButton = (Button) convertView
					.findViewById(R.id.dep_situation_item_check_state);
			viewHolder.depNameView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_depname);
			viewHolder.qualifiedView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_qualified);
			viewHolder.minerDaysView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_minerdays);
			viewHolder.sickDaysView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_sickdays);
			viewHolder.personalDaysView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_personaldays);
			
			viewHolder.teacherCommentView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_teacher_comment);
			viewHolder.depCommentView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_dep_comment);
			viewHolder.rewardNumView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_reward_num);
			viewHolder.penaltyNumView = (TextView) convertView
					.findViewById(R.id.dep_situation_item_penalty_num);
			
			viewHolder.theoryScoreView=(TextView)convertView.findViewById(R.id.theory_score);
			viewHolder.theoryExamView=(TextView)convertView.findViewById(R.id.theory_exam);
			viewHolder.skillScoreView=(TextView)convertView.findViewById(R.id.skill_score);
			viewHolder.skillExamView=(TextView)convertView.findViewById(R.id.skill_exam);
			viewHolder.dailyScoreView=(TextView)convertView.findViewById(R.id.daily_score);
			viewHolder.healdScoreView=(TextView)convertView.findViewById(R.id.heald_score);
			
			viewHolder.caseRecordList=(MyListView)convertView.findViewById(R.id.case_record_list);
			
			viewHolder.layoutView = (LinearLayout) convertView
					.findViewById(R.id.dep_situation_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		viewHolder.depNameView.setText(dataList.get(position).getDepName()+" - "+"出科情况");
		// Server codes map to labels: QUALIFIED becomes 合格, NO_QUALIFIED becomes 不合格, and any
		// other non-null value becomes an empty label; a null value leaves the text as it was.
		if(dataList.get(position).getDepQualified()!=null){
			if(dataList.get(position).getDepQualified().equals("QUALIFIED")){
				viewHolder.qualifiedView.setText("合格");	
			}else if(dataList.get(position).getDepQualified().equals("NO_QUALIFIED")){
				viewHolder.qualifiedView.setText("不合格");	
			}else{
				viewHolder.qualifiedView.setText("");	
			}
		}	
		
		
		// The panel fields are filled only while the row is expanded; collapsed rows just hide the
		// layout and switch the button icon.
		if (dataList.get(position).isCheckState()) {
			viewHolder.layoutView.setVisibility(View.VISIBLE);
			viewHolder.checkStateButton
					.setBackgroundResource(R.drawable.ic_expanded);
			viewHolder.minerDaysView.setText("旷工     "+dataList.get(position).getMinerDays()+"天");
			viewHolder.sickDaysView.setText("事假     "+dataList.get(position).getSickDays()+"天");
			viewHolder.personalDaysView.setText("病假     "+dataList.get(position).getPersonalDays()+"天");
			
			
			viewHolder.teacherCommentView.setText(dataList.get(position).getTeacherComment());
			viewHolder.depCommentView.setText(dataList.get(position).getDepComment());
			
			// A missing or empty count shows as 0, so a null rewardNum renders 奖励   0次.
			if(dataList.get(position).getRewardNum()==null||dataList.get(position).getRewardNum().equals("")){
				viewHolder.rewardNumView.setText("奖励   "+0+"次");
			}else{
				viewHolder.rewardNumView.setText("奖励   "+dataList.get(position).getRewardNum()+"次");
			}
			
			if(dataList.get(position).getPenaltyNum()==null||dataList.get(position).getPenaltyNum().equals("")){
				viewHolder.penaltyNumView.setText("惩罚   "+0+"次");
			}else{
				viewHolder.penaltyNumView.setText("惩罚   "+dataList.get(position).getPenaltyNum()+"次");
			}
			viewHolder.theoryScoreView.setText(dataList.get(position).getTheoryExamScore());
			viewHolder.skillScoreView.setText(dataList.get(position).getSkillExamScore());
			viewHolder.dailyScoreView.setText(dataList.get(position).getDailyExamScore());
			viewHolder.healdScoreView.setText(dataList.get(position).getColigateScore());
			// A new nested adapter is built on each bind; with no required cases the adapter is
			// set to null, so a recycled row does not keep the previous entry's cases.
			if(dataList.get(position).getDepRequired()!=null&&(dataList.get(position).getDepRequired().size()>0)){
				caseRecordAdapter=new LargeCaseRecordAdapter(context);
				caseRecordAdapter.setItems(dataList.get(position).getDepRequired());
				viewHolder.caseRecordList.setAdapter(caseRecordAdapter);
			}else{
				viewHolder.caseRecordList.setAdapter(null);
			}
		
			
			
			// "0" shows 否 and "1" shows 是; null or any other value leaves the previous text.
			if(dataList.get(position).getTheoryExamIsMakeup()!=null){
				if(dataList.get(position).getTheoryExamIsMakeup().equals("0")){
					viewHolder.theoryExamView.setText("否");	
				}else if(dataList.get(position).getTheoryExamIsMakeup().equals("1")){
					viewHolder.theoryExamView.setText("是");	
				}
			}
			if(dataList.get(position).getSkillExamIsMakeup()!=null){
				if(dataList.get(position).getSkillExamIsMakeup().equals("0")){
					viewHolder.skillExamView.setText("否");	
				}else if(dataList.get(position).getSkillExamIsMakeup().equals("1")){
					viewHolder.skillExamView.setText("是");	
				}
			}
				
		} else {
			viewHolder.layoutView.setVisibility(View.GONE);
			viewHolder.checkStateButton
					.setBackgroundResource(R.drawable.ic_no_expanded);
		}
		// The listener is set again on every bind because the captured position changes when the
		// view is recycled for another row.
		viewHolder.checkStateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataList.get(position).isCheckState()) {
					dataList.get(position).setCheckState(false);
				} else {
					dataList.get(position).setCheckState(true);
				}
				// Redraws the list so that getView applies the new expanded state.
				notifyDataSetChanged();
			}
		});
		
		
		
		
		return convertView;
	}
		
	/**
	 * Caches the child views of one dep_situation_item, so findViewById runs only once per
	 * inflated row.
	 */
	class ViewHolder {
		Button checkStateButton;
		TextView depNameView;
		TextView qualifiedView;
		LinearLayout layoutView;
		TextView minerDaysView;
		TextView sickDaysView;
		TextView personalDaysView;
		
		TextView teacherCommentView;
		TextView depCommentView;
		TextView rewardNumView;
		TextView penaltyNumView;
		MyListView  caseRecordList;
		TextView theoryScoreView;
		
		TextView theoryExamView;
		
		TextView skillScoreView;
		TextView skillExamView;
		
		TextView dailyScoreView;
		TextView healdScoreView;
		
		
	}

}
