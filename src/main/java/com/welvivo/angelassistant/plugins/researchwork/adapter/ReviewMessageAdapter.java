/*
 * Renders rows of review history for a list supplied at construction, in one of two modes chosen
 * by viewMode. In mode 1 every row is an auditor entry with opinion text, and known approval codes
 * are translated into labels. In any other mode, the row's state string decides between an
 * applicant line and an auditor line, and the state is shown exactly as stored. Rows reuse a
 * ReviewMessageHolder kept in the row tag.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.researchwork.bean.ReviewMessageEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 审核意见适配器
 */
public class ReviewMessageAdapter extends BaseAdapter {

	private Context context = null;
	private List<ReviewMessageEntity> reviewMessages = null;
	/**
	 * Mode 1 selects the coded-state layout; 0 and any other value select the state-string layout.
	 */
	private int viewMode = 0;
	
	public ReviewMessageAdapter(Context context, List<ReviewMessageEntity> reviewMessages) {
		this.context = context;
		this.reviewMessages = reviewMessages;
	}
	
	public int getViewMode() {
		return viewMode;
	}

	/**
	 * Changes only the field and issues no notifyDataSetChanged, so the caller must refresh the
	 * list before drawn rows follow the new mode.
	 */
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public int getCount() {
		return reviewMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return reviewMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		ReviewMessageHolder holder = null;
		if (convertView == null) {
			holder = new ReviewMessageHolder();
			item = LayoutInflater.from(context).inflate(R.layout.item_open_subject_audit, null);
			
			holder.nameView = (TextView)item.findViewById(R.id.itme_open_subject_audit_name);
			holder.proposalView = (TextView)item.findViewById(R.id.itme_open_subject_audit_proposal);
			holder.timeView = (TextView)item.findViewById(R.id.itme_open_subject_audit_time);
			holder.stateView = (TextView)item.findViewById(R.id.itme_open_subject_audit_state);
			
			item.setTag(holder);
		}else{
			item = convertView;
			holder = (ReviewMessageHolder) convertView.getTag();
		}
		
		// 赋值
		if(viewMode == 1){
			holder.proposalView.setVisibility(View.VISIBLE);
			holder.nameView.setText("审核人    " + reviewMessages.get(position).getCreateUserName());
			holder.proposalView.setText("意见    " + (reviewMessages.get(position).getReviewMess() != null ? reviewMessages.get(position).getReviewMess() : "暂无"));
		}else{
			if(reviewMessages.get(position).getSpState() != null){
				// "上报" marks the submission entry. It names the applicant and hides the opinion
				// with INVISIBLE, which keeps the opinion's space in the layout.
				if(reviewMessages.get(position).getSpState().equals("上报")){
					holder.nameView.setText("申请人    " + reviewMessages.get(position).getCreateUserName());
					holder.proposalView.setVisibility(View.INVISIBLE);
				}else{
					holder.nameView.setText("审核人    " + reviewMessages.get(position).getCreateUserName());
					holder.proposalView.setVisibility(View.VISIBLE);
					holder.proposalView.setText("意见    " + (reviewMessages.get(position).getReviewMess() != null ? reviewMessages.get(position).getReviewMess() : "暂无"));
				}
			}
		}
		// The time is written only for a value that is neither null nor empty.
		if(reviewMessages.get(position).getCreateTime() != null && !reviewMessages.get(position).getCreateTime().equals("")){
			String createTime = reviewMessages.get(position).getCreateTime();
			holder.timeView.setText(createTime + "");
		}
		if(reviewMessages.get(position).getSpState() != null){
			// Mode 1 maps six codes to labels, for example "DSTG" becomes 导师通过. The other mode
			// shows the stored state verbatim, such as "上报".
			if(viewMode == 1){
				if(reviewMessages.get(position).getSpState().equals("DSTG")){
					holder.stateView.setText("导师通过");
				}else if(reviewMessages.get(position).getSpState().equals("DSBH")){
					holder.stateView.setText("导师驳回");
				}else if(reviewMessages.get(position).getSpState().equals("YJSTG")){
					holder.stateView.setText("教研室通过");
				}else if(reviewMessages.get(position).getSpState().equals("YJSBH")){
					holder.stateView.setText("教研室驳回");
				}else if(reviewMessages.get(position).getSpState().equals("TG")){
					holder.stateView.setText("通过");
				}else if(reviewMessages.get(position).getSpState().equals("JYCBH")){
					holder.stateView.setText("教育处驳回");
				}
			}else{
				holder.stateView.setText(reviewMessages.get(position).getSpState());
			}
		}
		
		return item;
	}

	/**
	 * Caches the child views of one inflated row, found once at inflation, so later binds reuse
	 * them.
	 */
	class ReviewMessageHolder{
		TextView nameView;
		TextView proposalView;
		ImageView imageView;
		TextView timeView;
		TextView stateView;
	}
}
