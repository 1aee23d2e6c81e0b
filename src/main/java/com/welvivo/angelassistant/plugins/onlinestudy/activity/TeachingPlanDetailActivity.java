/*
 * Shows the four text fields of a teaching plan taken from the launching Intent's extras
 * (duration, content, remark and realia), with 暂无 in place of any extra that is absent. onCreate
 * reads the extras and initViews fills the views; no request is made.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.anhuiapp.R;

/**
 * 显示教学计划详细内容
 */
public class TeachingPlanDetailActivity extends BaseNetActivity {
	private TextView titleView = null, lessonTimeView = null, contentView = null, introductionView = null, toolView = null;
	private String duration = null, contentText = null, remark = null, realia = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_plan_detail);
		// getExtras() is used directly, so the Intent must carry an extras bundle; a missing key
		// alone only yields null.
		duration = getIntent().getExtras().getString("duration");
		contentText = getIntent().getExtras().getString("content");
		remark = getIntent().getExtras().getString("remark");
		realia = getIntent().getExtras().getString("realia");
		initViews();
	}
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("教学计划");
		lessonTimeView = (TextView) findViewById(R.id.activity_teaching_plan_detail_lesson_time);
		contentView = (TextView) findViewById(R.id.activity_teaching_plan_detail_content);
		introductionView = (TextView) findViewById(R.id.activity_teaching_plan_detail_introduction);
		toolView = (TextView) findViewById(R.id.activity_teaching_plan_detail_tool);
		// The fallback text applies only to null; an empty string is shown as empty text.
		lessonTimeView.setText(duration == null ? "暂无" : duration);
		contentView.setText(contentText == null ? "暂无" : contentText);
		introductionView.setText(remark == null ? "暂无" : remark);
		toolView.setText(realia == null ? "暂无" : realia);
	}
	@Override
	public void onRequestSuccess(int requestCode, String result) {

	}

	@Override
	public void onRequestFailure(int requestCode, String result) {

	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
