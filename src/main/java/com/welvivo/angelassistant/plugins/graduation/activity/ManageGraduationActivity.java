/*
 * Lists graduation appraisals in a pull-to-refresh list, filtered by the search box's name, and
 * opens GraduationDetailActivity for a tapped row. onResume and each pull refresh call reload,
 * which empties graduationList and posts a page request; the callback parses the reply into
 * graduationList, and showList hands it to the adapter. loadingView and loadedView form a
 * two-state overlay: loading shows while a request is out, and loadedView appears as the empty or
 * failed state and retries on tap. graduationList is shared by the adapter, the callback and the
 * item click handler.
 */
package com.welvivo.angelassistant.plugins.graduation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.graduation.adapter.ManageGraduationAdapter;
import com.welvivo.angelassistant.plugins.graduation.bean.GraduationList;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageGraduationActivity extends BaseActivity{

	private static final String TAG = "ManageGraduationActivity";
	private HttpClient2 httpClient = new HttpClient2();

	private TextView titleView = null;

	private View loadingView = null;
	private View loadedView = null; 

	private PullLoadListView listView = null;

	private ManageGraduationAdapter adapter;
	private List<GraduationList> graduationList = new ArrayList<>();
	private EditText searchEdit;

	/**
	 * curPage is not advanced in this class, so each request asks for page 0; pageSize also
	 * decides whether load-more is enabled.
	 */
	int curPage = 0;
	int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_graduation);

		initViews();

	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.examin));

		searchEdit = (EditText) findViewById(R.id.public_name_search_edit);

		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setDividerHeight(16);
		// Load-more starts off; parseResponse turns it on only when a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);

		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);

		// Tapping the empty or failure view shows loading again and retries the request.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				reload();
			}
		})
		;
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

			@Override
			public void onRefresh() {
				// The refresh indicator is stopped right away; the request callback stops it again
				// in its finally block.
				listView.stopRefresh();
				reload();
			}

			@Override
			public void onLoadMore() {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (listView == null) {
                    return;
                }

                // List positions include header views, so header taps are ignored and the header
                // count subtracted, e.g. with one header, position 3 maps to graduationList index
                // 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }

                Intent intent = new Intent(ManageGraduationActivity.this,
						GraduationDetailActivity.class);
                // The appraisal id becomes the "id" extra that GraduationDetailActivity reads in
                // onCreate.
                intent.putExtra("id", graduationList.get(position - headerViewsCount).getAppraisalId());
                ManageGraduationActivity.this.startActivity(intent);
            }
        });
	}
	@Override
	public void onResume() {
		super.onResume();
		// onCreate does no load of its own, so this also runs the first fetch; reloading on each
		// resume picks up a comment saved on the detail screen.
		reload();
	}
	private void reload() {
		// Clearing before the request means parsed results are appended to an empty list rather
		// than duplicated.
		graduationList.clear();
		requestList();
	}

	public void showList() {

			// An empty result shows loadedView as the empty state and returns without touching the
			// adapter.
			if (graduationList.size() <= 0) {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (loadedView != null) {
					loadedView.setVisibility(View.VISIBLE);
				}

				return;
			}

			// The adapter is created and attached on the first non-empty result; later calls just
			// pass the list again.
			if (adapter == null) {

				adapter = new ManageGraduationAdapter(this);
				adapter.setItems(graduationList);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(graduationList);

			}

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.GONE);
			}
	}

	private void requestList() {
		// The search text becomes the userName filter; an empty box sends an empty name.
		String studentName = searchEdit.getText().toString();
		if (studentName == null || studentName.equals("")){
			studentName = "";
		}
		RequestParams params = new RequestParams();
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize+"");
		params.put("studentType", "");
		params.put("userName", studentName);

		httpClient.request(ManageGraduationActivity.this, "http://203.0.113.1:8090/api/app/rotationProcess/graduationAppraise/pagelist", params, new HttpCallback2(this, "http://203.0.113.1:8090/api/app/rotationProcess/graduationAppraise/pagelist", false) { 
			@Override
			public void onSuccess(JSONObject response) {   
				try { 
					parseResponse(response); 
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						} finally {
							// Both indicators stop whether parsing succeeds or throws.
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
			// A "0" status code means success and data must be a JSON array of list items; any
			// other code shows loadedView. A missing key throws JSONException, which onSuccess
			// logs.
			private void parseResponse(JSONObject response) throws JSONException{
				String status = response.getString("status");
				String data = response.getString("data");
				JSONObject statusObject = new JSONObject(status);
				String code = statusObject.getString("code");
				if (code.equals("0")){
					List<GraduationList> list = new ArrayList<>();
					Type listtype = new TypeToken<List<GraduationList>>(){}.getType();       
					Gson gson = new Gson(); 
					list = gson.fromJson(data, listtype);
					// Fewer items than pageSize means no further page, e.g. 7 items with a
					// pageSize of 10 disable load-more, while exactly 10 enable it.
					if (list == null || list.size() < pageSize){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					} 
					if (list != null) {
						graduationList.addAll(list);
					}
					showList();
				}else{
					loadingView.setVisibility(View.GONE);
					loadedView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}
}
