/*
 * Shows a paged list of notices fetched from the server and filtered by the title typed in the
 * search box. The user's roles decide which of two list endpoints is queried. reloadList resets to
 * page one, clears the shared items list and bumps a generation counter, then calls loadList.
 * loadList requests the current page and appends the parsed rows to items, dropping any response
 * from an older generation. showList then binds items to the adapter or shows the empty/retry
 * view, and tapping a row opens the detail screen with that notice's id, time and receipt/read
 * flags.
 */
package com.welvivo.angelassistant.plugins.offoce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.offoce.adapter.OfficeAdapter;
import com.welvivo.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficeActivity extends BaseActivity {

	private static final String TAG = "SuppliesActivity";

	private HttpClient2 httpManager = new HttpClient2();

	private TextView titleView = null;

	private PullLoadListView listView = null;// 项目Listview
	private View loadingView = null;
	private View loadedView = null;

	private EditText searchEdit;
	private Button searchButton;

	private OfficeAdapter adapter;

	/**
	 * Rows from every page loaded since the last reload, in arrival order; the adapter and the row
	 * click handler both index this same list.
	 */
	private List<OfficeEntity> items = new ArrayList<>();

	/**
	 * One-based page number sent to the server; reloadList resets it to 1 and onLoadMore
	 * increments it.
	 */
	int curPage = 1;

	/**
	 * Generation of the current result set. Each request captures it and its response is ignored
	 * if it has changed, e.g. typing "a" then "ab" starts gens 1 and 2, and a late reply for gen 1
	 * is dropped.
	 */
	int requestGen = 0;

	/**
	 * Also used as the last-page test: a reply with fewer rows than this turns pull-to-load off.
	 */
	int pageSize = 10;

	/**
	 * Empty when the user holds none of the listed roles, which selects the personal list endpoint
	 * in loadList.
	 */
	String roleIdentify = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office);

		// Stops at the first listed role found, so role list order picks which identifier is kept;
		// loadList only checks whether it is empty.
		if (AppUtils.current != null && AppUtils.current.getRoleList() != null && AppUtils.current.getRoleList().size() > 0) {
			for (int i = 0; i < AppUtils.current.getRoleList().size(); i++) {
				String identify = AppUtils.current.getRoleList().get(i).getIdentify();
				if (identify.equals("JYC") || identify.equals("SXSGL") || identify.equals("YJSGL") || identify
						.equals("ZYYGL") || identify.equals("JXSGL")) {
					roleIdentify = identify;
					break;
				}
			}
		}
		initViews();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.office));

		searchButton = (Button) findViewById(R.id.public_name_search_btn);
		searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchEdit.setHint("输入标题搜索");
		searchButton.setVisibility(View.GONE);

		listView = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more starts off and is turned on only after a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(4);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// The loaded view doubles as the empty and error state; tapping it retries from page one.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				reloadList();
			}
		});

		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			// 刷新数据
			@Override
			public void onRefresh() {
				loadingView.setVisibility(View.VISIBLE);
				listView.stopRefresh();
				reloadList();
			}

			// 加载更多数据
			@Override
			public void onLoadMore() {
				curPage++;
				listView.stopLoadMore();
				loadList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView == null) {
					return;
				}
				// Positions count header rows, so the header count is subtracted to index items,
				// e.g. one header and position 3 gives items[2].
				final int headerViewCount = listView.getHeaderViewsCount();
				if (position < headerViewCount) {
					return;
				}
				final int pos = position - headerViewCount;
				Intent intent = new Intent(OfficeActivity.this, OfficeDetailActivity.class);
				intent.putExtra("id", items.get(pos).getId());
				intent.putExtra("time", items.get(pos).getPublishDate());
				intent.putExtra("isReceipt", items.get(pos).getIsReceipt());
				intent.putExtra("isRead", items.get(pos).getIsRead());
				startActivity(intent);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Every keystroke restarts from page one; the generation check discards replies
				// for earlier text.
				reloadList();
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched again each time the activity comes to the foreground, including
		// right after onCreate.
		reloadList();
	}

	// reload列表
	private void reloadList() {

		curPage = 1;
		// Bumped before clearing, so replies to requests already in flight are ignored instead of
		// appended to the new list.
		requestGen++;
		items.clear();

		loadList();
	}

	// 加载数据列表
	private void loadList() {
		String keyword = searchEdit.getText().toString();
		if (keyword == null || keyword.equals("")) {
			keyword = "";
		}

		String url = "";

		// Users without a matching role get the personal list; others get the general list.
		if (roleIdentify == null || roleIdentify.equals("")) {
			url = "http://203.0.113.10:8090/api/app/notice/myList";
		} else {
			url = "http://203.0.113.10:8090/api/app/notice/list";
		}

		RequestParams params = new RequestParams();
		params.put("title", keyword);
		params.put("publishStatus", "PUBLISH");
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		// Captured per request for the staleness check in onSuccess.
		final int gen = requestGen;
		httpManager.get(this, url, params, new HttpCallback2(this, url, false) {
			@Override
			public void onSuccess(final JSONObject response) {
				if (gen != requestGen) {
					return;
				}
				try {
					handleResponse(response);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(final Throwable t) {
				super.onFailure(t);
				loadingView.setVisibility(View.GONE);
				loadedView.setVisibility(View.VISIBLE);
			}

			private void handleResponse(final JSONObject response) throws JSONException {
				// The reply's "status" holds JSON text that is parsed again to read "code", where
				// "0" means success; "data" holds the row array.
				String status = response.getString("status");
				String dataJson = response.getString("data");
				JSONObject statusObj = new JSONObject(status);
				String code = statusObj.getString("code");
				if (code.equals("0")) {
					Type listType = new TypeToken<List<OfficeEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<OfficeEntity> moreList = new ArrayList<>();
					moreList = gson.fromJson(dataJson, listType);
					// With pageSize 10, a reply of 7 rows disables load-more and a reply of 10
					// enables it.
					if (moreList == null || moreList.size() < pageSize) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					if (moreList != null) {
						items.addAll(moreList);
					}
					showList();
				} else {
					loadingView.setVisibility(View.GONE);
					loadedView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void showList() {

		// No rows after a load shows the loaded view as the empty state.
		if (items.size() <= 0) {

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		} else {
			// The adapter is created once; later loads hand it the same list again.
			if (adapter == null) {
				adapter = new OfficeAdapter(this);
				adapter.setItems(items);

				listView.setAdapter(adapter);
			} else {
				adapter.setItems(items);
			}

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onTitlebarBackKey(final View v) {
		finish();
	}
}
