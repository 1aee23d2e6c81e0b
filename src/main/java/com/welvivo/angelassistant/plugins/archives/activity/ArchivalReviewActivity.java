/*
 * Shows a searchable, paged list of review records and opens the detail screen for a tapped row.
 * refresh() resets paging, clears the shared items list and bumps requestSeq before calling
 * fetchList(). fetchList() sends the search text and page to the server, and its callback appends
 * the parsed entries and calls showList(), which creates or updates the adapter and switches
 * between the spinner and the retry view. Refresh runs on resume, on pull-down, on each
 * search-text change and on a retry tap, while pull-up loading only advances pageNo.
 */
package com.welvivo.angelassistant.plugins.archives.activity;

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
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.archives.adapter.ArchivalReviewAdapter;
import com.welvivo.angelassistant.plugins.archives.bean.ArchivalReviewEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchivalReviewActivity extends BaseActivity {
    private static final String logTag = "TeacherChoiceActivity";
    private HttpClient2 httpHelper = new HttpClient2();

    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private EditText searchEdit;

    private ArchivalReviewAdapter adapter;
    /**
     * Backing list shared by the adapter and the click handler; tap positions index straight into
     * it.
     */
    private List<ArchivalReviewEntity> items = new ArrayList<>();
    /**
     * Sent as curPage; refresh() resets it to 0 and each load-more adds one, so pages after a
     * refresh are requested as 0, 1, 2 and so on.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Refresh generation counter: fetchList() captures its value so a callback can tell whether a
     * newer refresh began after its request went out.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archival_review);
        initViews();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("报名审核");
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setDividerHeight(16);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        // 加载状态
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        // 加载错误状态
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // The retry view appears after a failed or empty load; tapping it brings back the spinner
        // and reloads from the first page.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                refresh();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            // 下拉刷新
            @Override
            public void onRefresh() {
                listView.stopRefresh();
                refresh();
            }
            // 加载更多
            @Override
            public void onLoadMore() {
                // Load-more keeps items and requestSeq unchanged, so its page is appended after
                // the current rows unless a refresh comes first.
                pageNo = pageNo+1;
                fetchList();
            }
        });

        //监听文本框文本变化
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts from the first page; older in-flight responses are then
                // dropped by the requestSeq check, so only the latest search text fills the list.
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Header rows take the first positions, so taps on them are ignored and the
                // position is shifted to index items; with one header, position 3 maps to items
                // index 2.
                if (listView == null) return;
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) return;
                position = position - headerViewsCount;

                Intent detailIntent = new Intent(ArchivalReviewActivity.this, ArchivalReviewDetailActivity.class);
                detailIntent.putExtra("id",items.get(position).getUserId());
                detailIntent.putExtra("state",items.get(position).getState());
                startActivity(detailIntent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes a record audited on the detail screen show its new state
        // on return.
        refresh();
    }

    private void refresh() {
        // requestSeq must change before fetchList() captures it, and items must be emptied so the
        // new first page replaces the old rows instead of extending them.
        pageNo = 0;
        requestSeq++;
        items.clear();
        fetchList();
    }

    public void showList() {
        // An empty list, from no matches or a non-zero status code, hides the spinner and shows
        // the retry view, still handing the empty list to an existing adapter so old rows vanish.
        if(items.size() <= 0){
            if (adapter != null) {
                adapter.setItems(items);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        //如果用于没有设置过适配器,则创建一个适配器
        if (adapter == null) {
            adapter = new ArchivalReviewAdapter(this);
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

    private void fetchList() {
        final int seq = requestSeq;
        String userName = searchEdit.getText().toString();
        if(userName == null || userName.equals(""))userName="";

        final String url = "http://203.0.113.10:8090/api/signupRecruit/trialSxUser/reviewList";
        RequestParams params = new RequestParams();
        params.put("userName",userName);
        params.put("curPage",""+pageNo);
        params.put("pageSize",""+pageSize);
        params.put("sortby","");
        params.put("order","desc");

        httpHelper.request(this,url,params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // Responses to requests issued before the latest refresh are ignored so they
                // cannot append to the freshly cleared list.
                if (seq != requestSeq) return;
                try {
                    this.parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // status arrives as a nested JSON string; only code "0" counts as success, and
                // then data is read as a JSON array of entries.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusJson = new JSONObject(status);
                String code = statusJson.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<ArchivalReviewEntity>>() {}.getType();
                    Gson gson = new Gson();
                    List<ArchivalReviewEntity> list = gson.fromJson(data, type);

                    // Ten or more entries enable pull-up loading; a shorter or missing page
                    // disables it.
                    if(list != null && list.size() >=10 ){
                        listView.setPullLoadEnable(true);
                    }else{
                        listView.setPullLoadEnable(false);
                    }

                    if (list != null) {
                        items.addAll(list);
                    }
                }
                // showList() also runs for a non-zero code, so an error on an empty list shows the
                // retry view.
                showList();
            }
        });
    }
}
