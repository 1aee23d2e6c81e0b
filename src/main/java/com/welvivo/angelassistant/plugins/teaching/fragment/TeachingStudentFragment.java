/*
 * Shows the general user's teaching activities as a paged, pull-to-refresh list searched by name,
 * with buttons that open the schedule and summary screens. Resume, pull-down, retry and every edit
 * of the search box go through loadData. loadData reads the keyword from the box and tags the
 * request with a sequence number; its callback appends the page to the shared activities list
 * before updateView refreshes the adapter. Only the newest request's callback may change the list
 * or the page counter.
 */
package com.welvivo.angelassistant.plugins.teaching.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.activity.FillSummaryActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingCalendarviewActivity;
import com.welvivo.angelassistant.plugins.teaching.adapter.StudentListAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学 >学生端>教学活动
 */
public class TeachingStudentFragment extends Fragment implements OnClickListener{
	private TextView titleView;//教学活动
	private TextView scheduleView;//日程安排
	private TextView fillSummaryView;//填写总结
	private EditText searchEdit;//搜索框
	private Activity activity;
	private PullLoadListView listView;
	private View loadedView = null;//加载失败的View
	private View loadingView = null;//正在加载View
	private Button assistantButton = null;//填写总结按钮
	private List<TeachingActivities> activities = new ArrayList<TeachingActivities>();//所有的列表数据
	private StudentListAdapter studentAdapter;//教学活动适配器
	private HttpClient2 httpClient = new HttpClient2();
	int currentPage = 1;
	int pageSize = 10;
	/**
	 * Last keyword read from the search box, sent as activityName.
	 */
	private String keyword = "";
	/**
	 * Incremented by each loadData call; a callback whose captured number no longer matches
	 * belongs to a superseded request and is dropped.
	 */
	private int requestSeq = 0;
	private static final String TAG = "TeachingStudentFragments";

	public static TeachingStudentFragment newInstance() {
		return new TeachingStudentFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View vi = inflater.inflate(R.layout.fragment_student_teaching, container,false);
		initViews(vi);
		return vi;
	}
	/**
	 * 数据加载
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the fragment reloads page 1 from an emptied list with the loading view
		// shown.
		currentPage = 1;
		if (activities != null) {
			loadingView.setVisibility(View.VISIBLE);
			activities.clear();
		}
		loadData();
		
	}
	private void initViews(View vi) {
		//----------搜索框加文字
		searchEdit = (EditText) vi.findViewById(R.id.public_name_search_edit);
		searchEdit.setHint("请输入课程名称");
		scheduleView = (TextView) vi.findViewById(R.id.curriculum_schedule);
		scheduleView.setOnClickListener(this);
		
		fillSummaryView = (TextView) vi.findViewById(R.id.fill_summary);
		fillSummaryView.setOnClickListener(this);
		titleView = (TextView) vi.findViewById(R.id.common_titlebar_title);
		titleView.setText("教学活动");
		assistantButton = (Button) vi.findViewById(R.id.common_titlebar_assistant);
		assistantButton.setVisibility(View.VISIBLE);
		assistantButton.setText("填写总结");
		assistantButton.setOnClickListener(this);
		listView = (PullLoadListView) vi.findViewById(R.id.mylistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		loadedView = vi.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		loadingView = vi.findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		initScrollListener();
		loadedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty/failed view retries the current page with the loading view
				// shown.
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				loadData();
			}
		});
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				currentPage = 1;
				if (activities != null) {
					loadingView.setVisibility(View.VISIBLE);
					activities.clear();
				}
				loadData();
			}
			// 上拉加载更多
			@Override
			public void onLoadMore() {
				currentPage++;
				loadData();
			}
		});
		//-----------------------------搜索框搜索数据
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				// Runs on every change to the box, so each keystroke restarts from page 1; the
				// sequence check in loadData keeps only the last request's answer.
				loadingView.setVisibility(View.VISIBLE);
				if (activities != null) {
					activities.clear();
				}
				currentPage = 1;
				loadData();
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}
	private void initScrollListener(){
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}
	/**
	 * 加载数据
	 */
	private void loadData() {
		keyword = searchEdit.getText().toString().trim();
		// Example: typing two letters quickly issues requests 1 and 2; if request 1 answers after
		// request 2 was sent, seq 1 differs from requestSeq 2 and it is ignored, so its rows do
		// not mix into the new list.
		final int seq = ++requestSeq;
		// 发送请求
		RequestParams params = new RequestParams();
		params.put("curPage", currentPage + "");
		params.put("pageSize", pageSize + "");
		// Only the name is filtered here; the other filters are always sent empty.
		params.put("activityName", keyword);	  //课程名称
		params.put("activityType", "");         //课程类型
		params.put("activityBeginTime", "");
		params.put("activityEndTime", "");
		params.put("activityState", "");        //活动状态
		params.put("depId", "");                //系部id
		params.put("studentsResourceType", ""); //学员类型 
		
		httpClient.request(activity, "http://203.0.113.10:8090/api/app/teachctivityManagement/generaluser/list", params, new HttpCallback2(activity,"http://203.0.113.10:8090/api/app/teachctivityManagement/generaluser/list",false) {
			@Override
			public void onSuccess(JSONObject resultObject) {
				if (seq != requestSeq) {
					return;
				}
				try {
					Log.i("AAAA", "response=" + resultObject);
					parseResponse(resultObject);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				} finally {
					// In finally so the indicators stop even on a parse error.
					updateView();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (seq != requestSeq) {
					return;
				}
				// A failed pull-up gives back its page, e.g. failing page 3 returns currentPage to
				// 2 so the next pull-up asks for page 3 again; page 1 is left as is.
				if (currentPage > 1) {
					currentPage--;
				}
				updateView();
			}
			private void parseResponse(JSONObject result) throws JSONException {
				List<TeachingActivities> tempActivities = TeachingActivities.parseJsonForActivitesList(result.getJSONArray("data"));
				// A page of at least 10 items keeps pull-up enabled; a shorter one marks the end.
				if (tempActivities != null && tempActivities.size() >= 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				activities.addAll(tempActivities);
			}
		});

	}
	/**
	 * 更新视图
	 */
	private void updateView() {
		if(loadingView!=null){
			loadingView.setVisibility(View.GONE);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		// With no rows the empty/failed view is shown, and the adapter is not updated in this
		// branch.
		if (activities == null || activities.size() == 0) {
			// 更新loadedView
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
		} else {
			if (loadedView != null) {
				loadedView.setVisibility(View.GONE);
			}
			// The adapter is created and attached on the first non-empty result; later loads only
			// hand it the same list.
			if(studentAdapter == null){
				studentAdapter = new StudentListAdapter(activity);
				listView.setAdapter(studentAdapter);
				studentAdapter.setItems(activities);	
			}else{
				studentAdapter.setItems(activities);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any click first empties the search box, which through the text watcher clears the list
		// and reloads page 1.
		searchEdit.setText("");
		switch(v.getId()){
		// The title-bar button and the fill-summary tab both open the summary screen.
		case R.id.common_titlebar_assistant://顶部的:填写总结
			startActivity(new Intent(activity,FillSummaryActivity.class));
			break;
		case R.id.curriculum_schedule://日程安排
			startActivity(new Intent(activity,TeachingCalendarviewActivity.class));
			break;
		case R.id.fill_summary://填写总结 
			startActivity(new Intent(activity,FillSummaryActivity.class));
			break;
		}
	}

}
