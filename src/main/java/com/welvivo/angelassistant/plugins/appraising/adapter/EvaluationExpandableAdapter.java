/*
 * Expandable-list adapter for scoring. Each group is an EvaluationItem shown by its name, and each
 * child is one of its EvaluationContent entries, shown with its name and an editable score. Scores
 * typed into a row are written back into the EvaluationContent objects of the list passed to the
 * constructor. The caller therefore reads entered scores from that same list, not from the views.
 */
package com.welvivo.angelassistant.plugins.appraising.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivo.angelassistant.plugins.appraising.bean.EvaluationContent;
import com.welvivo.angelassistant.plugins.appraising.bean.EvaluationItem;
import com.welvivo.angelassistant.selfViews.ExtendedEditText;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class EvaluationExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<EvaluationItem> evaluationItems;
	private String marksMethod;
	
	public EvaluationExpandableAdapter(Context context,List<EvaluationItem> evaluationItems,String marksMethod){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.evaluationItems = evaluationItems;
		this.marksMethod = marksMethod;
		
	}

	@Override
	public int getGroupCount() {
		return evaluationItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return evaluationItems.get(groupPosition).getEvaluationContent().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return evaluationItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return evaluationItems.get(groupPosition).getEvaluationContent().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; child ids restart at 0 in every group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View groupView;
		GroupViewHolder holder;
		// Views are inflated only when there is no recycled row; their references are kept in a
		// holder stored as the row's tag.
		if(convertView == null){
			holder = new GroupViewHolder();
			//第一次加载的时候才为父list布置组建，以后重复利用
			groupView = inflater.inflate(R.layout.item_score_group,null);			
			holder.groupTitle = (TextView) groupView.findViewById(R.id.score_group);//标题的id
			
			holder.groupIcon = (ImageView)groupView.findViewById(R.id.image);//图片的id
			groupView.setTag(holder);
		}else{
			groupView = convertView;
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.groupTitle.setText(evaluationItems.get(groupPosition).getEvaluationName());//考评项名称
		
		return groupView;

	}

	@Override
	public View getChildView( int groupPosition,final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_evaluation_page , null);
			holder.nameView = (TextView)convertView.findViewById(R.id.page_score_name);
			holder.maximumView = (TextView)convertView.findViewById(R.id.page_score_maximum);
			holder.scoreEdit = (ExtendedEditText)convertView.findViewById(R.id.page_score_num);
			
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.nameView.setText(((EvaluationContent)getChild(groupPosition,childPosition)).getEvaluationContentName());//名字传递		
		// The score is read from the model on every bind, so a recycled row shows this row's value
		// and not the last one it displayed.
		String score = (evaluationItems.get(groupPosition).getEvaluationContent().get(childPosition).getContentScore());
		holder.scoreEdit.setText(score);
		// The tag encodes the row as "group:child"; group 1, child 2 gives "1:2".
		holder.scoreEdit.setTag(groupPosition+":"+childPosition);
		holder.scoreEdit.reset();
		// Listeners are bound again on every bind, replacing the previous ones, so a recycled
		// field writes to the row it now shows.
		bindScoreListeners(holder.scoreEdit, groupPosition, childPosition);
			
		
		return convertView;
	}
	
	//绑定事件
	private void bindScoreListeners(final ExtendedEditText editText,final int groupPosition,final int childPosition){
		// Runs when focus is both gained and lost, each time storing the field's current text as
		// the score. A typed value therefore reaches the model only once focus moves.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("===========>>>>>>"+editText.getText().toString());
				((EvaluationContent) getChild(groupPosition, childPosition)).setContentScore(editText.getText().toString());
			}
		});
		// Returning false leaves the touch unconsumed, so the EditText still handles it normally.
		editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				
				return false;
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the group row's views so getGroupView skips findViewById for recycled rows.
	 */
	class GroupViewHolder{
		TextView groupTitle;
		ImageView groupIcon;
	}
	
	/**
	 * Caches the child row's views; scoreEdit is the field whose text is copied into the model.
	 */
	class ChildViewHolder{
		TextView nameView;
		TextView maximumView;//满分
		ExtendedEditText scoreEdit;
	}

}
