/*
 * Displays a titled summary screen that issues no requests, so both network callbacks are left
 * empty.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.anhuiapp.R;

/**
 * 答辩汇总详情
 */
public class DefenseSummaryDetailActivity extends BaseNetActivity {

	private TextView titleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defense_summary_detail);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("答辩汇总详情");
	}

	/**
	 * Nothing arrives here, because this screen never sends a request.
	 */
	@Override
	public void onRequestSuccess(int requestId, String response) {
	}

	@Override
	public void onRequestFailure(int requestId, String response) {
	}
}
