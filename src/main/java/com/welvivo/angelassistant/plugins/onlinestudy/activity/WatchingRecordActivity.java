/*
 * Shows the user's history list, fetched from one of two server endpoints chosen by the "types"
 * extra and drawn through StudioRecordAdapter. initViews wires pull-to-refresh, load-more, the
 * retry view and item clicks; every reload path ends in loadRecords, which posts request code 1.
 * BaseNetActivity hands the reply to onRequestSuccess or onRequestFailure. A successful reply
 * replaces records whole, and showRecords then either reveals the empty-state view or feeds the
 * adapter. Tapping an item opens a detail screen keyed by that record's id.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.StudioRecordAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.WatchingRecordEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchingRecordActivity extends BaseNetActivity {

	private TextView titleText = null;
	private StudioRecordAdapter adapter = null;
	
	private View loadingView = null;
	private View loadedView = null;
	private PullLoadListView listView = null;
	
	/**
	 * curPage stays 0 in this class; paging works by growing pageSize, so each load asks again for
	 * the first page with a larger size.
	 */
	private int curPage = 0;
	private int pageSize = 10;
	private String historyType = "";

	private List<WatchingRecordEntity> records = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watching_record);
		
		Intent intent = this.getIntent();
		// The launching intent must carry a "types" string, because it picks both the endpoint and
		// the screen opened on item click, and later equals calls are made on it.
		historyType = intent.getExtras().getString("types");
		
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.common_titlebar_title);
		titleText.setText("历史记录");
		
		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setDividerHeight(0);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// The empty-state view also acts as a retry button: tapping it hides the view and reloads
		// with the current pageSize.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadRecords();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if(historyType.equals("VIDEO")){
					intent.setClass(WatchingRecordActivity.this, StudioPracticeActivity.class);
					intent.putExtra("type", 2);
				}else{
					intent.setClass(WatchingRecordActivity.this, CourseDetailActivity.class);
				}
				// The list position is offset by one before indexing records, so list position 1
				// maps to records element 0.
				intent.putExtra("id", records.get(position - 1).getId());
				startActivity(intent);
			}
		});
		
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh resets to the first ten items and load more adds ten, so after two
				// load-mores the request asks page 0 for 30 items and the reply replaces the whole
				// list.
				pageSize = 10;
				loadRecords();
			}

			@Override
			public void onLoadMore() {
				pageSize += 10;
				loadRecords();
			}
		});

		loadRecords();
	}
	
	/**
	 * 查询历史记录
	 */
	private void loadRecords() {
		int reqCode = 1;
		String reqUrl="";
		// VIDEO history uses the user-history query and also sends the type; any other value uses
		// the course history query, which omits it.
		if(historyType.equals("VIDEO")){
			reqUrl = "http://203.0.113.1:8090/api//app/userHistory/query?curPage="+curPage+"&pageSize="+pageSize+"&types="+historyType;
		}else{
			reqUrl = "http://203.0.113.1:8090/api/app/course/main/my-history?curPage="+curPage+"&pageSize="+pageSize;
		}
		
		requestPost(reqCode, reqUrl);
	}
	
	/**
	 * 显示历史记录
	 */
	private void showRecords() {
		// A null or empty reply shows the empty-state view and leaves the adapter holding its
		// previous items.
		if (records == null || records.size() == 0) {
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}
		
		if (loadedView != null) {
			loadedView.setVisibility(View.GONE);
		}
		
		listView.stopRefresh();
		listView.stopLoadMore();
		// The adapter is created and attached only once; later replies only swap its items.
		if (adapter == null) {
			adapter = new StudioRecordAdapter(this);
			adapter.setItems(records);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(records);
		}
	}
	
	@Override
	public void onRequestSuccess(int reqCode, String data) {
		// Both indicators are stopped before parsing, so they end even when the reply is rejected
		// or cannot be parsed.
		listView.stopRefresh();
		listView.stopLoadMore();
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// The status field arrives as a JSON string that is parsed a second time; any code
			// other than "0" drops the reply without a message.
			JSONObject jsonStatus = new JSONObject(status);
			String code = jsonStatus.getString("code");
			if (!code.equals("0")) return;
			
			data = jsonObject.getString("data");
			Gson gson = new Gson();
			
			if (reqCode == 1) {
				// Gson builds a new list from the data array, which replaces the earlier records
				// rather than being appended to them.
				records = gson.fromJson(data, new TypeToken<List<WatchingRecordEntity>>() {}.getType());
				showRecords();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	
	@Override
	public void onRequestFailure(int reqCode, String error) {
		listView.stopRefresh();
		listView.stopLoadMore();
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}
}
