/*
 * Shows the options of one test question and tracks which ones are checked. The checked flag is
 * stored on each TestSubjectEntity, and getView styles a row from that flag. A tap goes to
 * OptionClickListener, which updates the flags according to choiceMode and then calls
 * notifyDataSetChanged, so every visible row is restyled from the new flags.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.TestSubjectEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class TestSubjectAdapter extends BaseAdapter {

	private Context context = null;
	private List<TestSubjectEntity> testSubjects = null;
	/**
	 * A value of 1 means single choice; any other value means multiple choice.
	 */
	private int choiceMode = 0;
	
	public TestSubjectAdapter(Context context,List<TestSubjectEntity> subjects,int choiceMode){
		this.context = context;
		this.testSubjects = subjects;
		this.choiceMode = choiceMode;
	}
	@Override
	public int getCount() {
		return testSubjects.size();
	}

	@Override
	public Object getItem(int position) {
		return testSubjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionHolder holder = null;
		if(convertView == null){
			holder = new OptionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_subject_single_chioce_item, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.holder_subject_single_chioce_item_layout);
			holder.optionView = (TextView) convertView.findViewById(R.id.holder_subject_single_chioce_item_option);
			holder.contentView = (TextView) convertView.findViewById(R.id.holder_subject_single_chioce_item_content);
			convertView.setTag(holder);
		}else {
			holder = (OptionHolder) convertView.getTag();
		}
		// The style is derived from the entity on every bind, so a recycled row never keeps the
		// look of the option it showed before.
		if(testSubjects.get(position).isChecked()){
			holder.setSelectedStyle();
		}else {
			holder.setNormalStyle();
		}
		holder.optionView.setText(testSubjects.get(position).getOptions());
		holder.contentView.setText(testSubjects.get(position).getContent());
		// A new listener is made on each bind so that it carries this row's current position.
		holder.container.setOnClickListener(new OptionClickListener(position));
		return convertView;
	}
	
	class OptionClickListener implements OnClickListener{
		private int position;
		
		public OptionClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// In single mode, tapping an unchecked option checks it and clears all the others,
			// while tapping the checked option leaves it checked. In multiple mode only the tapped
			// option toggles. Example: with options 0 to 3 and 2 checked, tapping 0 gives {0} in
			// single mode and {0, 2} in multiple mode.
			for(int i=0;i<testSubjects.size();i++){
				TestSubjectEntity entity = testSubjects.get(i);
				if(choiceMode == 1){
					// 单选
					if(i == position){
						if(!entity.isChecked()){
							entity.setChecked(true);
						}
					}else {
						entity.setChecked(false);
					}
				}else {
					// 多选
					if(i == position){
						if(!entity.isChecked()){
							entity.setChecked(true);
						}else {
							entity.setChecked(false);
						}
					}
				}
			}
			// Rebinding all visible rows is what applies the new styles. The flags themselves are
			// already stored on the entities.
			notifyDataSetChanged();
		}
		
	}
	
	class OptionHolder{
		RelativeLayout container;
		TextView optionView;
		TextView contentView;
		
		/**
		 * The checked look: white option letter on the selected background, with the content
		 * tinted in the app's reward_adopt color.
		 */
		private void setSelectedStyle(){
			optionView.setTextColor(context.getResources().getColor(R.color.white));
			contentView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			optionView.setBackgroundResource(R.drawable.exam_more_select_47);
		}
		
		/**
		 * Restores black text and the unselected background. It is needed because recycled rows
		 * may still carry the selected style.
		 */
		private void setNormalStyle(){
			optionView.setTextColor(context.getResources().getColor(R.color.black));
			contentView.setTextColor(context.getResources().getColor(R.color.black));
			optionView.setBackgroundResource(R.drawable.exam_more_select_37);
		}
	}

}
