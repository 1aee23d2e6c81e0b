/*
 * Shows a paged course timetable whose query and filters depend on the roleGroup extra. Role "1"
 * gets date and department filters, role "2" gets only dates, and role "3" gets no filters.
 * loadCourses builds a role-specific URL from the current filter values and posts it as request 1.
 * onRequestSuccess parses the list into courses, and refreshList pushes that list into the adapter
 * or shows the empty view. Pull-to-refresh, load-more, the search button and tapping the empty
 * view all go back through loadCourses. Tapping a row opens ScheduleDetailActivity with the role
 * and the course arrangement id.
 */
package com.welvivo.angelassistant.plugins.courseschedule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.courseschedule.adapter.SchedultAdapter;
import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: 课程表主界面
 * 
 */

public class CourseScheduleActivity extends BaseNetActivity implements View.OnClickListener {

	private TextView titleView = null;
	private TextView deptSelectionView = null;
	private EditText startTimeEdit = null;
	private EditText endTimeEdit = null;
	private Button searchButton = null;

	private PullLoadListView listView = null;
	// 条件
	private LinearLayout allSelectionsLayout = null;
	private LinearLayout deptLayout = null;
	// 数据加载
	private View loadingView = null;
	private View loadedView = null;
	// 参数
	private String beginTime = "";
	private String endTime = "";
	private String depId = "";
	// 数据源
	private List<CourseEntity> courses = null;
	private SchedultAdapter courseAdapter = null;
	// 判断
	private String roleGroup = "";
	/**
	 * pageIndex stays 1. Paging grows pageSize instead, so each load-more fetches again from the
	 * first page with ten more rows, for example 10, then 20, then 30.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_schedult);
		// The launching intent must carry extras with a non-null roleGroup. If it is missing, the
		// first equals call throws.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("课程表");
		deptSelectionView = (TextView) findViewById(R.id.dep_selection_tv);
		startTimeEdit = (EditText) findViewById(R.id.join_dep_start_time_ed);
		endTimeEdit = (EditText) findViewById(R.id.join_dep_end_time_ed);
		searchButton = (Button) findViewById(R.id.public_dep_search_btn);
		allSelectionsLayout = (LinearLayout) findViewById(R.id.activity_course_schedule_all_selections_layout);
		deptLayout = (LinearLayout) findViewById(R.id.activity_course_schedule_dep_layout);

		if (roleGroup.equals("1")) {
			allSelectionsLayout.setVisibility(View.VISIBLE);
			deptLayout.setVisibility(View.VISIBLE);
			// The date range defaults to a 30-day window centred on today: 15 days back to 15 days
			// ahead.
			startTimeEdit.setText(DateUtils.addDays(DateUtils.getCurrentDate(), -15));
			endTimeEdit.setText(DateUtils.addDays(DateUtils.getCurrentDate(), 15));
		} else if (roleGroup.equals("2")) {
			allSelectionsLayout.setVisibility(View.VISIBLE);
			deptLayout.setVisibility(View.GONE);
			startTimeEdit.setText(DateUtils.addDays(DateUtils.getCurrentDate(), -15));
			endTimeEdit.setText(DateUtils.addDays(DateUtils.getCurrentDate(), 15));
		} else if (roleGroup.equals("3")) {
			// Role "3" hides every filter and leaves the date fields empty. Its request sends only
			// paging parameters.
			allSelectionsLayout.setVisibility(View.GONE);
			deptLayout.setVisibility(View.GONE);
		}

		deptSelectionView.setOnClickListener(this);
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// listview
		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(16);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// This view shows only when a load returns nothing, and tapping it hides it and retries.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadCourses();
			}
		});

		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh shrinks the request back to the first ten rows.
				pageSize = 10;
				loadCourses();
			}

			@Override
			public void onLoadMore() {
				pageSize += 10;
				loadCourses();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CourseScheduleActivity.this, ScheduleDetailActivity.class);
				intent.putExtra("roleGroup", roleGroup);
				// The list position is one higher than the index in courses, so one is taken off
				// before the lookup.
				intent.putExtra("courseArrangeId", courses.get(position - 1).getCourseArrangeId());
				startActivity(intent);
			}
		});

		loadCourses();

	}

	private void loadCourses() {
		// Role "3" skips reading the hidden date fields, so beginTime and endTime keep their
		// previous values there.
		if (!roleGroup.equals("3")) {
			beginTime = startTimeEdit.getText().toString().trim();
			endTime = endTimeEdit.getText().toString().trim();
		}
		String params = "?curPage=" + pageIndex + "&pageSize=" + pageSize;
		String url = "";
		// A roleGroup other than "1", "2" or "3" leaves the URL as an empty string.
		if (roleGroup.equals("1")) {
			url = "http://203.0.113.1:8090/api/app/weekSet/manageWeekSetTimeTablesPageList" + params + "&depId=" + depId
					+ "&courseBeginTime=" + beginTime + "&courseEndTime=" + endTime;
		} else if (roleGroup.equals("2")) {
			url = "http://203.0.113.1:8090/api/app/weekSet/teacherCourseFile/pagelist" + params + "&courseBeginTime=" + beginTime
					+ "&courseEndTime=" + endTime;
		} else if (roleGroup.equals("3")) {
			url = "http://203.0.113.1:8090/api/app/weekSet/userTimeTablesList" + params;
		}
		// Request id 1 is the only id that onRequestSuccess parses into courses.
		requestPost(1, url);
	}

	private void refreshList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// A null or empty result shows the retry view and clears any adapter already set. The
		// adapter stays unset until the first non-empty load.
		if (courses == null || courses.size() == 0) {
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			if (courseAdapter != null) {
				courseAdapter.setEntities(new ArrayList<CourseEntity>());
			}
			return;
		}
		if (loadedView != null) {
			loadedView.setVisibility(View.GONE);
		}

		if (courseAdapter == null) {
			courseAdapter = new SchedultAdapter(this);
			courseAdapter.setEntities(courses);
			listView.setAdapter(courseAdapter);
		} else {
			courseAdapter.setEntities(courses);
		}
	}

	@Override
	public void onRequestSuccess(int requestId, String response) {
		try {
			JSONObject object = new JSONObject(response);
			// The status field is itself a JSON object, and its code "0" marks success.
			JSONObject stateObj = new JSONObject(object.getString("status"));
			String resultCode = stateObj.getString("code");
			if (resultCode.equals("0")) {
				String resStr = object.getString("data");

				// When the code is not "0", courses keeps its earlier value, and refreshList shows
				// that earlier list again.
				if (requestId == 1) {
					courses = new Gson().fromJson(resStr, new TypeToken<List<CourseEntity>>() {
					}.getType());
				}
			}
			// This runs for every response that parses, so the pull indicators stop and the list
			// redraws even when the status code reports an error.
			refreshList();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestId, String error) {
		showToast("请求失败, 请重试!");
		refreshList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_dep_start_time_ed:
			// Opening either date picker resets paging to ten rows. The new date takes effect only
			// on the next loadCourses.
			pageSize = 10;
			new DayDatePickerDialog(CourseScheduleActivity.this, "").show(startTimeEdit, "开始时间");
			break;
		case R.id.join_dep_end_time_ed:
			pageSize = 10;
			new DayDatePickerDialog(CourseScheduleActivity.this, "").show(endTimeEdit, "结束时间");
			break;
		case R.id.dep_selection_tv:
			showDeptDialog();
			break;
		case R.id.public_dep_search_btn:
			loadCourses();
			break;
		default:
			break;
		}
	}

	private void showDeptDialog() {
		RelativeLayout roomDialog = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(roomDialog);
		dialog.setCanceledOnTouchOutside(true);
		TextView roomTitle = (TextView) roomDialog.findViewById(R.id.dialog_select_room_title);
		roomTitle.setText("选择科室");
		ListView roomNameLv = (ListView) roomDialog.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter dpeAdapter = new DpeAdapter(this);
		// The dialog lists the shared AppUtils.departments, and a tapped position indexes into
		// that same list.
		dpeAdapter.setItems(AppUtils.departments);
		roomNameLv.setAdapter(dpeAdapter);
		roomNameLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a department updates the filter and its label but does not reload. The
				// search button sends the new query.
				pageSize = 10;
				depId = AppUtils.departments.get(position).getId();
				deptSelectionView.setText(AppUtils.departments.get(position).getName());
				// The id "000" is sent as an empty depId, so the request carries no department
				// value.
				if (depId.equals("000"))
					depId = "";
				dialog.dismiss();
			}
		});
	}
}
