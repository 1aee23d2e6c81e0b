/*
 * Loads the test questions for one course, plan and type, and shows either the question list with
 * the save button or an empty-state tip. onCreate reads the three ids from the Intent extras, and
 * initViews sends the query. onRequestSuccess parses the data object into a TestSubjectEntity,
 * then updateView decides which views to show. No click handling is set on the save button here.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.TestSubjectAdapter2;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.TestSubjectEntity;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示评测作业
 */
public class TestWorkActivity extends BaseNetActivity {
	private TextView titleView = null, emptyTipView = null;
	private ListView subjectList = null;
	private Button saveButton = null;
	private String courseId = "", planId = "", type = "";
	private TestSubjectEntity subject = null;
	private TestSubjectAdapter2 adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_work);
		// The three extras are put into the query unencoded, so their values must already be valid
		// in a URL; the Intent must carry an extras bundle.
		courseId = getIntent().getExtras().getString("courseId");
		planId = getIntent().getExtras().getString("planId");
		type = getIntent().getExtras().getString("type");
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("评测作业");
		subjectList = (ListView) findViewById(R.id.activity_test_work_subjectlv);
		saveButton = (Button) findViewById(R.id.activity_test_work_save_subject);
		emptyTipView = (TextView) findViewById(R.id.activity_test_work_nosubject_tip);
		loadSubjects();
	}
	
	/**
	 * Sends the question query with request code 1, the only code onRequestSuccess acts on.
	 */
	private void loadSubjects() {
		String url = "http://203.0.113.10:8090/api/app/courseTestingQuestions/query?courseId=" + courseId
				+ "&planId=" + planId + "&type=" + type;
		requestPost(1, url);
	}
	
	/**
	 * The list and save button appear only when the parsed entity has at least one question; a
	 * null entity, a null list or an empty list all show the tip and hide the button. Example: a
	 * reply whose question list is empty hides the save button.
	 */
	private void updateView() {
		if(subject != null) {
			if(subject.getQuestionsDtoList() != null && subject.getQuestionsDtoList().size() > 0) {
				showSubjects();
				emptyTipView.setVisibility(View.GONE);
				saveButton.setVisibility(View.VISIBLE);
			} else {
				emptyTipView.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.GONE);
			}
		} else {
			emptyTipView.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Creates the adapter on first use; later results replace its question list.
	 */
	private void showSubjects() {
		if(adapter == null) {
			adapter = new TestSubjectAdapter2(this, subject.getQuestionsDtoList());
			subjectList.setAdapter(adapter);
		} else {
			adapter.setSubjects(subject.getQuestionsDtoList());
		}
	}
	/**
	 * Parses only replies whose nested status code is "0"; any other code leaves every view as the
	 * layout set it.
	 */
	@Override
	public void onRequestSuccess(int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			if(new JSONObject(status).getString("code").equals("0")) {
				String data = json.getString("data");
				Gson gson = new Gson();
				if(requestCode == 1) {
					subject = gson.fromJson(data, TestSubjectEntity.class);
					updateView();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * Any failed request shows a retry toast and leaves the views unchanged.
	 */
	@Override
	public void onRequestFailure(int requestCode, String result) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
