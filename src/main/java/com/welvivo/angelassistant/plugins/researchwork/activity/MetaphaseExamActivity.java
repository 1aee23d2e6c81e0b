/*
 * Shows a paged, filterable list of midterm examinations. Each load posts the current page, the
 * page size, the name and specialty filters and a date range, appends the returned items to the
 * shared exams list, and redraws through refreshList. Refresh, retry, search and the METAPHASE
 * broadcast all go through resetAndLoad, which starts again at page 1 with an empty list.
 * Load-more advances curPage and appends. roleGroup "2" selects a different list endpoint and also
 * opens a full-screen popup dialog on start.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.adapter.MetaphaseExamAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.MetaphaseExamEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中期考核Activity(ListView方式)
 *
 */
public class MetaphaseExamActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "MetaphaseExamActivity";
	private View popupView;
	private EditText nameEdit;
	private EditText majorEdit;
	private EditText startTimeEdit;
	private EditText endTimeEdit;

	private MetaphaseExamAdapter examAdapter = null;
	private List<MetaphaseExamEntity> exams = new ArrayList<MetaphaseExamEntity>();

	private HttpClient2 requestSender = new HttpClient2();// 本页面中的网络请求控制中心

	private TextView titleView = null;
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View loadFailedView = null;

	/**
	 * Starts at 1; it is incremented before a load-more request and stepped back if that request
	 * fails.
	 */
	private int curPage = 1;// 当前页码
	/**
	 * A page that returns fewer items than this turns pull-to-load off.
	 */
	private int pageSize = 10;// 分页大小
	private Button searchButton = null;// 搜索按钮
	private String roleGroup = "";

	private String nameFilter = "";// 按姓名筛选
	private String majorFilter = "";// 按专业筛选
	private PopupWindow popupWindow = null;
	private AlertDialog dialog;

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		// Every broadcast for a registered action reloads the list from page 1.
		resetAndLoad();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metaphase_exam);
		registerActions(new String[] { "METAPHASE" });

		// getExtras() and roleGroup must be non-null, because roleGroup.equals is called without
		// checks.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();

		// 弹窗显示
		if (roleGroup.equals("2")) {
			showPopupDialog();
		}
	}

	private void initViews() {

		popupView = findViewById(R.id.metaphase_popup_view);

		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("中期考核");
		nameEdit = (EditText) findViewById(R.id.username_selection_ed);
		majorEdit = (EditText) findViewById(R.id.major_selection_ed);
		startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
		endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);
		searchButton = (Button) findViewById(R.id.public_dep_search_btn);
		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(10);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		loadFailedView = findViewById(R.id.loaded);
		loadFailedView.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		loadFailedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				loadFailedView.setVisibility(View.GONE);
				resetAndLoad();
			}
		});
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				loadingView.setVisibility(View.VISIBLE);
				loadFailedView.setVisibility(View.GONE);
				resetAndLoad();
			}

			@Override
			public void onLoadMore() {
				curPage++;
				loadingView.setVisibility(View.VISIBLE);
				loadFailedView.setVisibility(View.GONE);
				loadExams();
			}
		});

        // The default range runs from 15 days before today to 15 days after, in whatever format
        // DateUtils produces. These texts are sent as createTimeBegin and createTimeEnd.
        String today = DateUtils.getToday();
        String startTime = DateUtils.shiftDays(today, -15);
        String endTime = DateUtils.shiftDays(today, 15);
        startTimeEdit.setText(startTime);
        endTimeEdit.setText(endTime);

		loadExams();
	}

	/**
	 * Clearing exams before loading makes the next result replace the list instead of being
	 * appended to it.
	 */
	private void resetAndLoad() {
		curPage = 1;
		exams.clear();

		loadExams();
	}

	private void loadExams() {
		String startTime = startTimeEdit.getText().toString();
		String endTime = endTimeEdit.getText().toString();

		String name = nameEdit.getText().toString();
		String specialty = majorEdit.getText().toString();
		// Empty inputs become "", so the request always carries both filter keys.
		if (name != null && !name.equals("")) {
			this.nameFilter = name;
		} else {
			this.nameFilter = "";
		}
		if (specialty != null && !specialty.equals("")) {
			this.majorFilter = specialty;
		} else {
			this.majorFilter = "";
		}

		String url = "";
		// roleGroup "2" uses the list endpoint; every other role uses queryList with the same
		// parameters.
		if (roleGroup.equals("2")) {
			url = "http://203.0.113.10:8090/api/app/midterm/examination/list";
		} else {
			url = "http://203.0.113.10:8090/api/app/midterm/examination/queryList";
		}
		RequestParams params = new RequestParams();
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		params.put("name", nameFilter);
		params.put("specialtyName", majorFilter);
		params.put("createTimeBegin", startTime);
		params.put("createTimeEnd", endTime);
		params.put("boundary", "");
		requestSender.post(MetaphaseExamActivity.this, url, params,
				new HttpCallback2(MetaphaseExamActivity.this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseResult(response);
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						} finally {
							// Both pull indicators are stopped however parsing ends, including on
							// a JSONException.
							listView.stopLoadMore();
							listView.stopRefresh();
						}
					}

					@Override
					public void onFailure(Throwable t) {
						super.onFailure(t);
						// Rolls back a failed load-more so the next attempt asks for the same
						// page; page 1 is never decremented.
						if (curPage > 1) {
							curPage--;
						}
						loadingView.setVisibility(View.GONE);
						loadFailedView.setVisibility(View.VISIBLE);
					}

					private void parseResult(JSONObject response)
							throws JSONException {
						String status = response.getString("status");
						String dataString = response.getString("data");
						JSONObject stateJsonObj = new JSONObject(status);
						String code = stateJsonObj.getString("code");
						if (code.equals("0")) {
							Type type = new TypeToken<List<MetaphaseExamEntity>>() {
							}.getType();
							Gson gson = new Gson();
							List<MetaphaseExamEntity> tmpList = new ArrayList<MetaphaseExamEntity>();
							tmpList = gson.fromJson(dataString, type);
							if (tmpList != null)
								exams.addAll(tmpList);
							// With pageSize 10, a page of 10 items keeps load-more on, while a
							// page of 7 items or a null list turns it off.
							if (tmpList != null && tmpList.size() >= pageSize) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
							refreshList();
						} else {
							loadingView.setVisibility(View.GONE);
							loadFailedView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void showPopupDialog() {
		RelativeLayout popupview = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.metaphase_popupwindow, null);
		TextView closeTextView = (TextView) popupview
				.findViewById(R.id.metaphase_popup_close);

		final AlertDialog dialog = new AlertDialog.Builder(this).create(); // 创建AlertDialog对象
		// requestWindowFeature has to come before show, because window features cannot be
		// requested once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp;
		View decorView = window.getDecorView();
		// Zero decor padding plus MATCH_PARENT width and height make the popup layout fill the
		// screen; these attributes are applied after show.
		decorView.setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		window.setContentView(popupview);
		lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
		window.setAttributes(lp);
		closeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void refreshList() {
		// An empty list shows the failed view, which doubles as the empty state and reloads when
		// clicked.
		if (exams == null || exams.size() == 0) {
			if (loadingView != null)
				loadingView.setVisibility(View.GONE);
			if (loadFailedView != null)
				loadFailedView.setVisibility(View.VISIBLE);
		} else {
			// The adapter is created once; later refreshes pass it the same exams list again.
			if (examAdapter == null) {
				examAdapter = new MetaphaseExamAdapter(this, roleGroup);
				examAdapter.setItems(exams);
				// 适配器绑定列表
				listView.setAdapter(examAdapter);
			} else {
				examAdapter.setItems(exams);
			}

			if (loadingView != null)
				loadingView.setVisibility(View.GONE);
			if (loadFailedView != null)
				loadFailedView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_search_by_starttime:
			// The dialog is given the field it belongs to, and loadExams reads that field's text
			// on the next load.
			DayDatePickerDialog startTimeDialog = new DayDatePickerDialog(
					this, "");
			startTimeDialog.show(startTimeEdit, "开始时间");
			break;
		case R.id.view_search_by_endtime:
			DayDatePickerDialog endTimeDialog = new DayDatePickerDialog(
					this, "");
			endTimeDialog.show(endTimeEdit, "结束时间");
			break;
		case R.id.public_dep_search_btn:
			// The reload runs only when CommonUtils.isClickAllowed() returns true.
			if (CommonUtils.isClickAllowed()) {
				resetAndLoad();
			}

			break;
		default:
			break;
		}

	}
}
