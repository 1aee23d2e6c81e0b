/*
 * Lists end-of-rotation assessment reports page by page, filtered by intern name, department and
 * title, and opens a detail screen for the tapped row. Every load goes through loadPage, which
 * posts request code 1 built from the shared pageNum and filter fields. onRequestSuccess appends
 * the parsed page to dataList, and showList pushes it into the adapter. refreshList resets to page
 * 1 and clears dataList before loading. Pull-to-refresh, the empty placeholder, the search button
 * and any endSubject broadcast all reuse refreshList.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.advanceapply.adapter.EndingStudyAdapter;
import com.welvivo.angelassistant.plugins.advanceapply.bean.EndingStudyEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:出科考核-考核总览
 */
public class EndingStudyActivity extends BaseNetActivity implements View.OnClickListener{
	
	private TextView titleText = null;
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View loadedView = null;
	private EditText nameEdit = null;
	private EditText vocationEdit = null;
	private EditText courseEdit = null;
	private Button searchButton = null;
	private EndingStudyAdapter adapter;
	
	/**
	 * Read from the launching intent and forwarded unchanged to the adapter and to the detail
	 * screen.
	 */
	private String roleGroup = "";//角色
	/**
	 * A 1-based page number. onLoadMore advances it and onRequestFailure rolls it back, so a
	 * failed page can be fetched again.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private String sortOrder = "DESC";
	private String sortBy = "userId";
	private String userName = "";//实习生姓名
	private String courseNames = "";//科室名称
	private String title = "";//题目
	
	/**
	 * Holds every page loaded since the last refreshList. List positions, minus the header count,
	 * index into it.
	 */
	private List<EndingStudyEntity> dataList = new ArrayList<EndingStudyEntity>();

	//广播监听器
	@Override 
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		refreshList();
	}

	//注册广播监听
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ending_study);
		registerActions(new String[]{"endSubject"});
		// getExtras() is null when no extras were passed, so this screen must be started with a
		// roleGroup extra.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleText = (TextView)this.findViewById(R.id.common_titlebar_title);
		titleText.setText(getResources().getString(R.string.ending_study));

		nameEdit = (EditText)findViewById(R.id.ending_study_name_edit);
		vocationEdit = (EditText)findViewById(R.id.ending_study_vocation_edit);
		courseEdit = (EditText)findViewById(R.id.ending_study_course_edit);
		searchButton = (Button)findViewById(R.id.public_search_btn);
		listView = (PullLoadListView)this.findViewById(R.id.base_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(10);
		loadingView = this.findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = this.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		// The first load asks for page 1 with empty filters.
		loadPage();
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				refreshList();
			}
		});

		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

			@Override 
			public void onRefresh() {
				refreshList();
			}

			@Override 
			public void onLoadMore() {
				// Example: after page 1 has returned 10 rows, load-more requests page 2, and its
				// rows are appended to dataList rather than replacing it.
				pageNum += 1;
				loadPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override 
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(listView == null) return;
				// PullLoadListView counts its header views in the click position, so they are
				// subtracted. With one header, position 1 maps to dataList index 0.
				int headerCounts = listView.getHeaderViewsCount();
				if(position < headerCounts) return;
				Intent intent = new Intent(EndingStudyActivity.this, EndingStudyDetailActivity.class);
				intent.putExtra("reportId", dataList.get(position - headerCounts).getReportId());
				intent.putExtra("roleGroup",roleGroup);
				startActivity(intent);
			}
		});
	}
	
	private void refreshList() {
		pageNum = 1;
		// Clearing first stops the addAll in onRequestSuccess from duplicating rows that are
		// fetched again.
		dataList.clear();
		loadPage();
	}
	
	/**
	 * 加载出科学习总览数据
	 */
	private void loadPage() {
		// Filter values are URL-encoded, so Chinese text and spaces survive the query string.
		// curPage and pageSize come from the paging fields.
		String reqUrl = "http://203.0.113.10:8090/api/app/inStudy/endStudy/pageList" +
				"?curPage=" + pageNum + "&pageSize=" + pageSize + "&userName="+encodeParam(userName)+"" +
						"&courseNames="+encodeParam(courseNames)+"&title="+encodeParam(title)+"&order=ASC&sortby=userId";
		requestPost(1, reqUrl); 
	}

	private static String encodeParam(String value) {
		// A null input returns null, which string concatenation writes out as the text null. The
		// filter fields in this class are only ever set to non-null strings.
		if (value == null) return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * 显示总览列表
	 */
	private void showList() {
		if(loadingView != null) loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		// An empty result shows the loaded view as a tap-to-reload placeholder. The empty list is
		// still handed to an existing adapter, so old rows disappear.
		if(dataList == null || dataList.size() == 0){
			if(loadedView != null) loadedView.setVisibility(View.VISIBLE);
			if(adapter != null) adapter.setItems(dataList);
		}else{
			if(loadedView != null) loadedView.setVisibility(View.GONE);
			if(adapter == null){
				// The adapter is created on the first non-empty result and reused after that.
				adapter = new EndingStudyAdapter(this, dataList,roleGroup);
				adapter.setItems(dataList);
				listView.setAdapter(adapter);
			}else{
				adapter.setItems(dataList);
			}
		}
	}
	
	@Override 
	public void onRequestSuccess(int requestCode, String resultMsg) {
		try{
			JSONObject jsStr = new JSONObject(resultMsg);
			String status = jsStr.getString("status");
			JSONObject statusObj = new JSONObject(status);
			String code = statusObj.getString("code");
			// Only status code 0 appends data. Any other code still reaches showList, which then
			// shows what dataList already holds.
			if(code.equals("0")){
				String data = jsStr.getString("data");//获取数据
				if(requestCode == 1){//出科学习总览
					Gson mGson = new Gson();
					Type type = new TypeToken<List<EndingStudyEntity>>(){}.getType();
					List<EndingStudyEntity> result = new ArrayList<EndingStudyEntity>();
					result = mGson.fromJson(data, type);
					// A full page (at least pageSize rows, for example 10) means more may exist,
					// so load-more stays enabled. A shorter page disables it.
					if(result != null && result.size() >= pageSize){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
					if(result != null) dataList.addAll(result);
				}
			}
			showList();
		}catch(JSONException e){
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestCode, String failureInfo) {
		// Undoes the load-more increment so the next pull requests the same page. The check keeps
		// pageNum from dropping below 1.
		if(pageNum > 1) pageNum -= 1;
		listView.stopRefresh();
		listView.stopLoadMore();
		if(loadingView != null) loadingView.setVisibility(View.GONE);
		showToast("请求失败, 请重试!");
	}
	
	@Override 
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// CommonUtils.isClickAllowed gates repeated taps. The three inputs are copied into the
		// filter fields, and the list restarts from page 1.
		if(v.getId() == R.id.public_search_btn){
			if(CommonUtils.isClickAllowed()){
				String name = nameEdit.getText().toString();
				if(name == null || name.equals("")){
					userName = "";
				}else{
					userName = name;
				}
				String courseName = courseEdit.getText().toString();
				if(courseName == null || courseName.equals("")){
					courseNames = "";
				}else{
					courseNames = courseName;
				}
				// The vocation input supplies the title query parameter.
				String title_vocation = vocationEdit.getText().toString();
				if(title_vocation == null || title_vocation.equals("")){
					title = "";
				}else{
					title = title_vocation;
				}
				refreshList();
			}
		}
	}
	
}
