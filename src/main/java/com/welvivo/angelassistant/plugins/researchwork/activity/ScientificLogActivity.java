/*
 * Lists research logs from a paged server endpoint, filtered by an optional title and an optional
 * start and end date taken from the search fields. Each load rebuilds the query from the current
 * fields and posts it: on resume, on the search button, on pull to refresh, on load more, or on
 * tapping the empty view. onRequestSuccess parses the reply into logList, and showLogs hands that
 * list to the adapter or shows the empty view. Paging keeps curPage at 0 and widens pageSize
 * instead, so load more fetches a larger first page. Tapping a row opens its detail screen with
 * the role group.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.LogAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.LogEntity;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScientificLogActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleView = null;

    private EditText searchNameEdit = null;

    private EditText startTimeEdit = null;

    private EditText endTimeEdit = null;

    private Button searchButton = null;

    private View loadedView = null;

    private View loadingView = null;

    private PullLoadListView logListView = null;

    private LogAdapter logAdapter = null;

    private List<LogEntity> logList = null;

    /**
     * Role group read from the launching intent's extras; it is passed to the adapter as its
     * keyword and forwarded to the detail screen.
     */
    private String roleGroup = "";

    /**
     * Trimmed title filter, kept in step with the search box by the text watcher so loadLogs can
     * read it without touching the view.
     */
    private String searchTitle = "";

    /**
     * Sent as the page number of every request; nothing here changes it, so every request asks for
     * page 0.
     */
    private int curPage = 0;

    /**
     * Number of records requested. Refresh resets it to 10 and each load more adds 10, so after
     * two load-mores the request asks for 30 records from page 0.
     */
    private int pageSize = 10;

    private String startTime = "";

    private String endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scientific_log);

        registerActions(new String[]{"After"});

        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a "roleGroup" extra.
        roleGroup = intent.getExtras().getString("roleGroup");

        initView();
    }

    /**
     * 功能: 初始化界面
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);

        titleView.setText("科研日志");

        searchNameEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchButton = (Button) findViewById(R.id.public_dep_search_btn);

        startTimeEdit = (EditText) findViewById(R.id.join_dep_start_time_ed);

        endTimeEdit = (EditText) findViewById(R.id.join_dep_end_time_ed);

        logListView = (PullLoadListView) findViewById(R.id.base_listview);
        logListView.setPressed(true);
        logListView.setPullLoadEnable(true);
        logListView.setPullRefreshEnable(true);
        logListView.setDividerHeight(16);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        searchNameEdit.setHint("请输入标题查询");

        searchButton.setOnClickListener(this);

        startTimeEdit.setOnClickListener(this);

        endTimeEdit.setOnClickListener(this);

        // Only onTextChanged does work: it copies the box into searchTitle on every edit, so a
        // search uses whatever is typed when the button is pressed.
        searchNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                searchTitle = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });

        // The loaded view is shown when a load yields no records; tapping it hides it and runs the
        // same query again.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedView.setVisibility(View.GONE);
                loadLogs();
            }
        });

        // 下拉刷新 / 上拉加载更多
        logListView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to a ten-record request; the filters in the fields still
                // apply.
                pageSize = 10;
                loadedView.setVisibility(View.GONE);
                loadLogs();
            }

            @Override
            public void onLoadMore() {
                // Load more fetches a bigger first page rather than the next page, so the whole
                // list is replaced with the enlarged result.
                pageSize += 10;
                loadedView.setVisibility(View.GONE);
                loadLogs();
            }
        });

        logListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ScientificLogActivity.this, LogDetailActivity.class);
                intent.putExtra("roleGroup", roleGroup);
                // The click position is treated as one past the matching logList index, so
                // position 1 opens the first log.
                intent.putExtra("id", logList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return to this screen, so changes made elsewhere
        // appear without a manual refresh.
        loadLogs();
    }

    /**
     * 功能: 导入科研日志
     */
    private void loadLogs() {
        String url = "http://203.0.113.10:8090/api/rotationProcess/scientificResearchLog/managePageList?curPage=" + curPage + "&pageSize=" + pageSize;
        // Empty filters are left out of the query. The title is URL-encoded because it may hold
        // spaces or non-ASCII characters, while the dates are appended as the picker wrote them.
        if(!searchTitle.equals("")) {
            url += "&logTitle=" + Uri.encode(searchTitle);
        }
        // Dates are read from the fields at each load, so a date picked after a search takes
        // effect on the next refresh or search.
        startTime = startTimeEdit.getText().toString().trim();
        endTime = endTimeEdit.getText().toString().trim();
        if(!startTime.equals("")) {
            url += "&searchStartTime=" + startTime;
        }
        if(!endTime.equals("")) {
            url += "&searchEndTime=" + endTime;
        }
        requestPost(1, url);
    }

    /**
     * 功能: 展示科研日志列表
     */
    private void showLogs() {
        // Both indicators are stopped whatever the result, since either gesture may have started
        // this load.
        logListView.stopRefresh();
        logListView.stopLoadMore();
        // A null or empty list shows the empty view and clears any existing adapter; the adapter
        // itself is created only once a non-empty list arrives.
        if (logList == null || logList.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            if (logAdapter != null) {
                logAdapter.setItems(new ArrayList<LogEntity>());
            }
        } else {

            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }

            if (logAdapter == null) {
                // Built on the first non-empty result and reused afterwards by handing it each new
                // list.
                logAdapter = new LogAdapter(this, 1);
                logAdapter.setKeyword(roleGroup);
                logAdapter.setItems(logList);
                logListView.setAdapter(logAdapter);
            } else {
                logAdapter.setItems(logList);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {
        try {
            JSONObject json = new JSONObject(result);
            // "status" is read as text and parsed again, so it must hold a JSON object with a
            // "code" field; a code of "0" means the data array is used.
            String data = json.getString("data");
            String status = json.getString("status");
            JSONObject statusObj = new JSONObject(status);

            if (statusObj.getString("code").equals("0")) {
                logList = new Gson().fromJson(data, new TypeToken<List<LogEntity>>() {
                }.getType());
            } else {
                // Any other code clears the list, so showLogs then shows the empty view instead of
                // the earlier records.
                logList = null;
            }
            showLogs();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String result) {
        // A failed request only shows a toast; the list is left as it was.
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_dep_search_btn:
                loadLogs();
                break;
            case R.id.join_dep_start_time_ed:
                // The picker writes the chosen date into the given field, and loadLogs later reads
                // it from there.
                DayDatePickerDialog startTimeDialog = new DayDatePickerDialog(this, "");
                startTimeDialog.show(startTimeEdit, "轮转开始时间");
                break;
            case R.id.join_dep_end_time_ed:
                DayDatePickerDialog endTimeDialog = new DayDatePickerDialog(this, "");
                endTimeDialog.show(endTimeEdit, "轮转结束时间");
                break;
        }
    }
}
