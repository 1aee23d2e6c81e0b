/*
 * Shows the operation entries returned by a server list endpoint in a pull-to-refresh list, and
 * opens StudentOperationSituationActivity for a tapped entry. onCreate reads the roleGroup and
 * roleId extras and builds the views. onResume then calls loadOperations, whose callback parses
 * the status and data JSON, replaces operations through Gson and passes it to showList.
 * loadingView and loadedView are toggled as a pair: the first covers a fetch in progress, and the
 * second appears on failure, an error code or an empty list, and refetches when tapped.
 */
package com.welvivo.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.adapter.StudentOperationAdapter;
import com.welvivo.angelassistant.plugins.operation.bean.OperationEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生手术列表界面
 */
public class StudentOperationActivity extends BaseActivity {

	private static final String TAG = "StudentOperationActivity";

	private TextView titleView = null;
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View loadedView = null;
	/**
	 * Replaced by a new list on each successful load; item clicks read from it by position, so it
	 * must hold the same rows the adapter was given.
	 */
	private List<OperationEntity> operations = new ArrayList<OperationEntity>();
	private StudentOperationAdapter adapter;

	private HttpClient2 httpClient = new HttpClient2();
	/**
	 * Both come from the launching intent and are only forwarded to the situation screen;
	 * getStringExtra leaves them null when the extra is absent.
	 */
	private String roleGroup = "";
	private String roleId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_operation);
		roleGroup = getIntent().getStringExtra("roleGroup");
		roleId = getIntent().getStringExtra("roleId");
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.operation));
		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setDividerHeight(16);
		// Only pull-to-refresh is active; load-more is disabled, and onLoadMore below is empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		loadingView = findViewById(R.id.loading);
		// The loading view starts visible and the retry view hidden until the first response
		// arrives.
		loadingView.setVisibility(View.VISIBLE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// The loaded view doubles as a retry button: tapping it brings back the loading view and
		// fetches again.
		loadedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				loadOperations();
			}
		});
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

			@Override
			public void onRefresh() {
				// The refresh header is closed before the request is sent; onSuccess closes it
				// again in its finally block.
				listView.stopRefresh();
				loadOperations();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView == null) {
					return;
				}
				// Positions count the list's header views, so they are subtracted before indexing
				// operations; with one header, position 3 opens operations.get(2).
				int headCount = listView.getHeaderViewsCount();
				if (position < headCount) {
					return;
				}
				Intent intent = new Intent(StudentOperationActivity.this, StudentOperationSituationActivity.class);
				intent.putExtra("podId", operations.get(position - headCount).getPodId());
				intent.putExtra("roleGroup", roleGroup);
				intent.putExtra("roleId", roleId);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so returning from the
		// situation screen reloads the list.
		loadOperations();
	}
	
	private void loadOperations() {
		RequestParams params = new RequestParams();
		params.put("userId", "");
		String url = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/pageListUser";
		httpClient.request(this, url, params, new HttpCallback2(this, url, false) {

			@Override
			public void onFailure(Throwable throwable) {
				// A network failure hides the loading view and shows the retry view.
				super.onFailure(throwable);
				loadingView.setVisibility(View.GONE);
				loadedView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseResponse(response);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				} finally {
					// Runs whatever the parse outcome, so the list's refresh and load-more
					// indicators never stay open.
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			}

			private void parseResponse(JSONObject response) throws JSONException {
				// "status" holds a nested JSON object that is re-parsed to read its code, and
				// "data" holds the JSON array of entries.
				String status = response.getString("status");
				String data = response.getString("data");
				JSONObject statusObject = new JSONObject(status);
				String code = statusObject.getString("code");
				// code 为 "0" 时解析列表数据
				if (code.equals("0")) {
					Type type = new TypeToken<List<OperationEntity>>() {
					}.getType();
					Gson gson = new Gson();
					// The old list is emptied and then the field is pointed at the new list Gson
					// builds from data.
					operations.clear();
					operations = gson.fromJson(data, type);
					showList();
				}else{
					// Any code other than "0" leaves the list untouched and shows the retry view.
					loadingView.setVisibility(View.GONE);
					loadedView.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * Creates and attaches the adapter on the first non-empty result and only swaps its items
	 * afterwards; an empty result leaves the adapter's items as they were and shows the retry view
	 * instead.
	 */
	public void showList() {
		if (operations.size() > 0) {
		   if(adapter == null) {
			   adapter = new StudentOperationAdapter(this);
		       adapter.setItems(operations);
		       listView.setAdapter(adapter);
		   }else {
			   adapter.setItems(operations);
		   }
		    if (loadingView != null) {
		    	loadingView.setVisibility(View.GONE);
		    }
		    if (loadedView != null)
		    	loadedView.setVisibility(View.GONE);
		} else {
			if (loadingView != null)
				loadingView.setVisibility(View.GONE);
			if (loadedView != null)
				loadedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
