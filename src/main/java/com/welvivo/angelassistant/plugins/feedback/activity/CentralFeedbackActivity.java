/*
 * Shows a paged list of feedback entries loaded from the server, with pull-to-refresh and
 * load-more. onResume and the retry view both restart at page 1. loadPage sends curPage and
 * pageSize, and its callback appends each returned page to the shared feedbackList. showList then
 * swaps the spinner for either the list or the retry view and hands the same list to the adapter.
 * Tapping an entry opens its detail screen with the entry id and the roleGroup.
 */
package com.welvivo.angelassistant.plugins.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.feedback.adapter.CentralFeedbackAdapter;
import com.welvivo.angelassistant.plugins.feedback.bean.CentralFeedbackEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CentralFeedbackActivity extends BaseActivity {

	private static final String TAG = CentralFeedbackActivity.class.getSimpleName();
	private TextView titleView = null;
	private View loadingView = null;
	private View loadedView = null;
	private ImageView rightTopIcon = null;
	private PullLoadListView listView = null;
	/**
	 * The callbacks share this list: reloadFirstPage clears it, each successful page is appended
	 * to it, and item clicks index into it.
	 */
	private List<CentralFeedbackEntity> feedbackList = new ArrayList<>();
	private CentralFeedbackAdapter adapter;
	private HttpClient2 httpClient = new HttpClient2();

	/**
	 * The 1-based page number sent as curPage; reloadFirstPage resets it to 1 and onLoadMore
	 * increments it.
	 */
	int page = 1;
	int pageSize = 10;
	private String roleGroup = "";//角色组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_central_feedback);
		// getExtras() assumes the launching intent carries extras; roleGroup is only passed on to
		// the detail screen.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
	}

	/**
	 *  初始化view
	 */
	private void initViews() {
		titleView = (TextView)findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.central_feedback));
		rightTopIcon = (ImageView) findViewById(R.id.right_top_icon);
		rightTopIcon.setVisibility(View.VISIBLE);

		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setDividerHeight(16);
		// Load-more starts off; parseResponse turns it on only after a page returns at least 10
		// entries.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// loadedView serves as the empty and failure view; tapping it shows the spinner again and
		// retries from page 1.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				reloadFirstPage();
			}
		});
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				listView.stopRefresh();
				reloadFirstPage();
			}
			@Override
			public void onLoadMore() {
				page++;
				loadPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView == null)
					return;
				// Header rows shift adapter positions, so with one header, position 3 maps to
				// feedbackList index 2.
				int headViewCount = listView.getHeaderViewsCount();
				if (position < headViewCount) { // 点击头部
					return;
				}
				Intent intent = new Intent(CentralFeedbackActivity.this, CentralFeedbackDetailActivity.class);
				intent.putExtra("id",feedbackList.get(position - headViewCount).getId());
				intent.putExtra("roleGroup", roleGroup);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here, not in onCreate, so coming back from the detail or add
		// screen also reloads from page 1.
		reloadFirstPage();
	}

	/** 加载第一页 */
	private void reloadFirstPage(){
		// Clearing before the request makes page 1 start from an empty list; later load-more pages
		// are appended after it.
		feedbackList.clear();
		page = 1;
		loadPage();
	}

	/** 加载一页数据 */
	private void loadPage(){
		RequestParams params = new RequestParams();
		params.put("curPage",""+page);
		params.put("pageSize",""+pageSize);
		httpClient.request(this,"http://203.0.113.1:8090/api/app/feedback/list", params, new HttpCallback2(this,"http://203.0.113.1:8090/api/app/feedback/list", false) {
			@Override
			public void onSuccess(JSONObject response) {
				try{
					this.parseResponse(response);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				} finally {
					// Runs in finally, so both indicators stop even when parsing throws
					// JSONException.
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				loadingView.setVisibility(View.GONE);
				loadedView.setVisibility(View.VISIBLE);
			}

			private void parseResponse(JSONObject response) throws JSONException {
				// "status" is parsed again as a JSON object whose "code" must be "0"; "data" holds
				// the JSON array of entries for Gson.
				String status = response.getString("status");
				String jsonStr = response.getString("data");
				JSONObject statusJson = new JSONObject(status);
				String code = statusJson.getString("code");

				if(code.equals("0")){
					Type type = new TypeToken<List<CentralFeedbackEntity>>() {}.getType();
					Gson gson = new Gson();
					List<CentralFeedbackEntity> temp = new ArrayList<>();
					temp = (List<CentralFeedbackEntity>) gson.fromJson(jsonStr, type);
					if (temp != null) {
						feedbackList.addAll(temp);
					}
					// A full page of 10 means more may follow, while 7 entries turns load-more
					// off; the literal matches pageSize.
					if (temp != null && temp.size() >= 10) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
				}
				// Runs for any status code, so a non-zero code with an empty list ends on the
				// retry view.
				showList();
			}
		});

	}

	public void showList() {
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
		// With no entries, the retry view replaces the list and the adapter is left unchanged.
		if (feedbackList.size() == 0){
			if(loadedView != null){
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}
		listView.stopRefresh();
		// The adapter is created once and bound to the list view; later loads give it the same
		// feedbackList reference again.
		if (adapter == null) {
			adapter = new CentralFeedbackAdapter(CentralFeedbackActivity.this);
			adapter.setItems(feedbackList);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(feedbackList);
		}
		if(loadedView != null){
			loadedView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitlebarAssistantOpt(View view) {
		Intent intent = new Intent(CentralFeedbackActivity.this, AddCentralFeedbackActivity.class);
		startActivity(intent);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
