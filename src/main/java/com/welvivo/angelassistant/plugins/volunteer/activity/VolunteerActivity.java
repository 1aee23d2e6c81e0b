/*
 * Lists volunteer activities in a pull-to-refresh list, filtered by the keyword in the search box.
 * Every trigger (resume, typing, pull-down, load-more, tapping the empty-state view) calls
 * loadVolunteers, which posts a request with request id 1. The base class's onRequestSuccess
 * callback parses the reply and replaces volunteerList, and updateList then shows either the
 * adapter or the empty-state view. Tapping a row opens the detail screen with that activity's id.
 */
package com.welvivo.angelassistant.plugins.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.plugins.volunteer.adapter.VolunteerAdapter;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿者
 */
public class VolunteerActivity extends BaseNetActivity{
	/********************************************* 基本组件 ***************************************************/
	private static ErrorHandler errorHandler = new ErrorHandler() {
		@Override
		public String handleError(Throwable error, String content) {

			return null;
		}
	};
	
	private TextView titleView = null;
	private EditText searchEdit = null;
	private PullLoadListView listView = null;
	private View loadingView = null; 
	private View loadedView = null;
	
	/********************************************** 自定义成员 ***************************************************/
	private List<VolunteerEntity> volunteerList = null;
	private VolunteerAdapter adapter = null;
	/**
	 * Never changed, so every request asks for page 0; the list grows only through pageSize.
	 */
	private int curPage = 0;
	/**
	 * Number of items fetched from page 0. Refresh resets it to 10 and each load-more adds 10, so
	 * after two load-mores one request returns up to 30 items.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer);
		
		this.initViews();
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		
		// Reloads on every return to the screen, so the list also picks up join changes made on
		// the detail screen.
		loadVolunteers(searchEdit.getText().toString().trim());
	}
	
	private void initViews() { 
		// 标题栏
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("志愿者活动");
		searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchEdit.setHint("关键字搜索");
		
		listView = (PullLoadListView) findViewById(R.id.base_listview); 
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(1); 
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// This view is shown only when a load yields no items, and tapping it retries with the
		// current keyword.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadVolunteers(searchEdit.getText().toString().trim());
			}
		});
		
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-down goes back to the first 10 items and drops any earlier load-more
				// growth.
				pageSize = 10;
				loadVolunteers(searchEdit.getText().toString().trim());
			}
			@Override
			public void onLoadMore() {
				pageSize += 10;
				loadVolunteers(searchEdit.getText().toString().trim());
			} 
		}); 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VolunteerActivity.this, VolunteerDetailActivity.class);
				// The click position is reduced by one before indexing volunteerList, so position
				// 1 opens the first entity.
				intent.putExtra("id", volunteerList.get(position-1).getId());
				startActivity(intent);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				loadedView.setVisibility(View.GONE);
				loadVolunteers(s.toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void loadVolunteers(String key) {
		String url = "http://203.0.113.10:8090/api/app/volunteering/list?curPage="+curPage +"&pageSize="+pageSize;
		// An empty key sends the plain list query, and a non-empty key adds the subject filter.
		// The key is appended exactly as typed.
		if (key.equals("")) {
			url = "http://203.0.113.10:8090/api/app/volunteering/list?curPage="+curPage +"&pageSize="+pageSize;
		} else {
			url = "http://203.0.113.10:8090/api/app/volunteering/list?curPage="+curPage +"&pageSize="+pageSize+"&volunteSubject="+key;
		}
		this.requestPost(1, url);
	}
	
	private void updateList() {
		// Both pull indicators are stopped first, whatever the outcome, so neither stays spinning
		// after a reply.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (volunteerList != null && volunteerList.size() > 0) {
			loadedView.setVisibility(View.GONE);
			// The adapter is created and attached once. Later replies only hand it the new list.
			if (adapter == null) {
				adapter = new VolunteerAdapter(this);
				adapter.setItems(volunteerList);
				listView.setAdapter(adapter);
			} else { 
				adapter.setItems(volunteerList);
			}
		} else {
			loadedView.setVisibility(View.VISIBLE);
		}
	}
	
	/********************************************** OnClick事件 ***************************************************/
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	/********************************************** 回调方法 ***************************************************/

	@Override
	public void onRequestSuccess(int what, String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// status arrives as a nested JSON text, so it is parsed a second time to read code.
			String dataString = jsonObject.getString("data");
			String statusString = jsonObject.getString("status");
			JSONObject meJsonObject = new JSONObject(statusString);
			String code = meJsonObject.getString("code");
			// Only code "0" replaces the list. For any other code updateList still runs on the
			// previous list, which stops the indicators.
			if(code.equals("0")){
				Type jsonList = new TypeToken<List<VolunteerEntity>>() {}.getType();
				volunteerList = new Gson().fromJson(dataString, jsonList);	
			} 
			updateList();	
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		} 
	}

	@Override
	public void onRequestFailure(int what, String data) {
		// A failed request stops both indicators but keeps the current list and empty-state view
		// as they are.
		listView.stopRefresh();
		listView.stopLoadMore();
		showToast("请求失败, 请重试!");
	}
}
