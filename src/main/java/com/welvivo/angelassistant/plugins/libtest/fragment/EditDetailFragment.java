/*
 * Practice-screen fragment that talks to the rest of the screen through broadcasts. Tapping the
 * select-answer view sends a PRACTICE_DETAIL broadcast. An inner receiver listening for
 * PRACTICE_EXPLAIN shows the explanation area only for the page currently displayed. The receiver
 * is registered on the host activity in onCreate and unregistered in onDestroy, so those two calls
 * form a pair.
 */
package com.welvivo.angelassistant.plugins.libtest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.welvivo.anhuiapp.R;

public class EditDetailFragment extends Fragment{
	
	private TextView detailTitleView;
	private LTStartPractiseActivity activity;
	private TextView questionTitleView,questionNumView,allNumView;
	private TextView selectAnswerView;
	private LinearLayout explainLayout;
	
	private AnswerStateReceiver receiver;
	
	
	
	public static EditDetailFragment newInstance() {
		return new EditDetailFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The host must be an LTStartPractiseActivity, because the receiver compares pages against
		// its viewPager.
		activity = (LTStartPractiseActivity) getActivity();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PRACTICE_EXPLAIN");
		
		// One receiver instance is kept in the field so that the single unregister call in
		// onDestroy removes the same object.
		if (receiver == null) receiver = new AnswerStateReceiver();
		activity.registerReceiver(receiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_practice_edit_detail, null);
		detailTitleView = (TextView) view.findViewById(R.id.frag_practice_edit_detail_title);
		questionTitleView = (TextView) view.findViewById(R.id.frag_practice_edit_question_title);
		questionNumView = (TextView) view.findViewById(R.id.frag_practice_edit_question_num);
		allNumView = (TextView) view.findViewById(R.id.frag_practice_edit_question_all_nums);
		selectAnswerView = (TextView) view.findViewById(R.id.frag_practice_edit_detail_select_answer);
		explainLayout = (LinearLayout) view.findViewById(R.id.frag_practice_edit_detail_explain_layout);
		selectAnswerView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				sendDetailBroadcast();
			}
		});
		return view;
	}
	
	/**
	 * Sent through the host activity with no extras; listeners recognise it by the action string
	 * alone.
	 */
	public void sendDetailBroadcast() {
		Intent intent = new Intent();
		intent.setAction("PRACTICE_DETAIL");
		activity.sendBroadcast(intent);
	}

	private class AnswerStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			// Both values come from the broadcast extras; a missing key reads as false or 0, and a
			// false checked value hides the explanation.
			boolean checked = intent.getExtras().getBoolean("checked");
			int pager = intent.getExtras().getInt("pager");
			
			// Example: checked true with pager 2 shows the area only while the view pager is on
			// item 2; any other page, or checked false, hides it.
			if (checked && pager == activity.viewPager.getCurrentItem()) {
				explainLayout.setVisibility(View.VISIBLE);
			} else {
				explainLayout.setVisibility(View.GONE);
			}
		}
		
	}
}
