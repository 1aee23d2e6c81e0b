/*
 * Common base for the practice question fragments. It holds the question entity, set through
 * setSubject before any view exists, and view fields that subclasses assign in their own
 * onCreateView. It also shows or hides the explanation area, scrolling the page to the bottom when
 * the area appears.
 */
package com.welvivo.angelassistant.plugins.libtest.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvivo.angelassistant.database.SqlDatabaseManager;
import com.welvivo.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;

public class PractiseBaseFragment extends Fragment{

	protected LTStartPractiseActivity activity = null;
	protected TextView headerView = null;
	protected TextView questionTitleView = null; 
	protected TextView questionNumView = null; 
	public TextView userAnswerView = null; //用户选择的答案显示 
	protected TextView explainContentView = null; //答案解释内容
	public LinearLayout explainLayout = null; //答案解释区域
	protected ScrollView scrollView = null;
	protected Cursor cursor = null;
	protected SqlDatabaseManager dbHelper = null;
	protected TextView detailTitleView;
	public LTSubjectEntity subject = null;
	
	
	public LTSubjectEntity getSubject() {
		return subject;
	}

	public void setSubject(LTSubjectEntity subject) {
		this.subject = subject;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an LTStartPractiseActivity; subclasses use this field to build adapters
		// and DAOs.
		activity = (LTStartPractiseActivity) getActivity();
	}
	
	public void scrollToBottom() {
		// Posting to a Handler on the calling thread moves the scroll to a later message, so it
		// runs after the current work such as the visibility change; subclasses that never assign
		// scrollView are skipped by the null check.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if (scrollView != null) {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}
		});
	}
	
	public void setExplainVisible(boolean visible) {
		// Returns quietly until a subclass has assigned explainLayout in onCreateView.
		if (explainLayout == null) return;
		
		if (visible) {
			explainLayout.setVisibility(View.VISIBLE);
			scrollToBottom();
		}
		
		else explainLayout.setVisibility(View.GONE);
	}

}
