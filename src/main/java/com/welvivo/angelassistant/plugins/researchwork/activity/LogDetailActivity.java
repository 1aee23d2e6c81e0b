/*
 * Loads one research log by id and shows each attached file as a ViewPager page, one
 * LogDetailFragment per file. initViews starts the request. onRequestSuccess parses the log into
 * the static currentLog and calls showLog, which builds the fragment list that LogPagerAdapter
 * reads. The titlebar assistant button opens AddLogActivity for the loaded log.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.researchwork.answer.LogDetailFragment;
import com.welvivo.angelassistant.plugins.researchwork.bean.LogEntity;
import com.welvivo.anhuiapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志详情，每个附件一页
 *
 */
public class LogDetailActivity extends BaseNetActivity {

	/**
	 * Public and static, so the value outlives this activity, and each new instance overwrites it
	 * from its intent.
	 */
	public static String roleGroup = "";
	/**
	 * Static, so a log from an earlier screen remains until a successful response replaces it;
	 * showLog and the assistant button both read it.
	 */
	public static LogEntity currentLog = null;
	public TextView titleView = null;
	public ViewPager viewPager = null;

	private LogPagerAdapter pagerAdapter = null;
	private List<Fragment> fragments = null;

	private Button assistantButton = null;
	private int pendingCount = 0;
	/**
	 * Updated by onPageSelected to the index of the page in view.
	 */
	private int currentPage = 0;
	private int pendingPageIndex = 0;
	private String logId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_detail);
		LogDetailActivity.roleGroup = getIntent().getExtras().getString(
				"roleGroup");
		logId = getIntent().getExtras().getString("id");
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		this.viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						currentPage = position;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		this.loadLog();
	}

	private void loadLog() {
		String url = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/get/" + logId;
		requestPost(1, url);
	}

	private void showLog() {
		if (currentLog != null) {
			this.titleView
					.setText(currentLog.getLogTitle() != null ? currentLog
							.getLogTitle() : currentLog.getEditTime());

			// / Create fragments
			fragments = new ArrayList<Fragment>();
			// getFileList() must be non-null, and each entry must implement Serializable or the
			// cast below throws.
			for (int i = 0; i < currentLog.getFileList().size(); i++) {
				LogDetailFragment logFragment = LogDetailFragment
						.newInstance();
				Bundle bundle = new Bundle();
				bundle.putSerializable("logDetail", (Serializable) currentLog.getFileList()
						.get(i));
				logFragment.setArguments(bundle);
				fragments.add(logFragment);
			}

			// / Refresh views
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pagerAdapter = new LogPagerAdapter(getSupportFragmentManager());
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(0);
				}
			}, 100);
		}
	}

	@Override
	public void onRequestSuccess(int requestId, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			String status = jsonObj.getString("status");
			JSONObject stateJsonObj = new JSONObject(status);
			String code = stateJsonObj.getString("code");
			if (code.equals("0")) {
				String dataString = jsonObj.getString("data");
				Gson gson = new Gson();
				currentLog = gson.fromJson(dataString, LogEntity.class);
			}
			// Called even when the code is not "0"; in that case any currentLog stored earlier is
			// shown.
			showLog();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}

	}

	@Override
	public void onRequestFailure(int requestId, String reponse) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onTitlebarAssistantOpt(View view) {
		// Does nothing until some log is available in currentLog.
		if (currentLog == null) {
			return;
		}
		Intent intent = new Intent(this, AddLogActivity.class);
		// Passes type 2 together with the loaded log's id.
		intent.putExtra("type", 2);
		intent.putExtra("logId", currentLog.getId());
		startActivity(intent);
	}

    // ////// The pager adapter
    class LogPagerAdapter extends FragmentPagerAdapter {

        public LogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // fragments is null until showLog runs; getCount then returns 0, so getItem is never
            // asked for an index.
            return fragments == null ? null : fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
