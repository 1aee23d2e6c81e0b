/*
 * Shows a paged, searchable list of monthly review records and opens a record's detail screen on
 * tap. Each load goes through requestData, which builds the query from curPage, pageSize and the
 * two search fields, posts it under EXAM_INFO and redraws from the shared entities list.
 * onRequestSuccess appends each returned page to that list and decides whether pull-to-load-more
 * stays on. reloadData first resets the page and clears the list, and it runs from onResume,
 * pull-to-refresh and the search button, so rows from an earlier query are dropped before a new
 * one.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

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
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.advanceapply.adapter.MonthExamAdapter;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MonthExamEntity;
import com.welvivo.angelassistant.utils.DatePickerHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月度考核列表页
 */
public class MonthExamActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleView = null;//标题栏标题
    private PullLoadListView listView = null;//列表
    private View loadingView = null;//列表加载中显示.
    private View emptyView = null;//空显示
    private EditText nameSearchEdit = null;//姓名搜索框
    private EditText dateEdit = null;//日期选择输入框
    private Button assistantButton = null;
    private Button searchButton = null;//搜索按钮

    /**
     * Starts at zero and is only advanced by load-more; reloadData sets it back to zero.
     */
    private int curPage = 0;//当前页
    /**
     * A page shorter than pageSize is taken as the last one: with 10, a response of 7 rows turns
     * load-more off, while one of 10 rows turns it on.
     */
    private int pageSize = 10;//一页展示多少
    private MonthExamAdapter adapter = null;//数据适配器
    /**
     * Holds every page received since the last reload; the adapter and the item click handler both
     * read it by index.
     */
    private List<MonthExamEntity> entities = new ArrayList<MonthExamEntity>();//数据集
    private String roleGroup = "";//岗位组
    private String roleId = "";//岗位id

    private static final int EXAM_INFO = 1;//请求码 - 考核情况表
    /**
     * The name and month filters are sent as query values; an empty string leaves that filter
     * blank in the request.
     */
    private String userName = "";//姓名
    private String reviewTime = "";//日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActions(new String[]{"After"});//注册监听器
        setContentView(R.layout.activity_month_exam);
        // getExtras() returns null when the launching intent carries no extras, so this screen
        // must be started with roleGroup and roleId set.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        roleId = getIntent().getExtras().getString("roleId");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("月度考核");
        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // Load-more stays off until onRequestSuccess receives a full page.
        listView.setPullLoadEnable(false);//设置是否存在 载入更多选项
        listView.setPullRefreshEnable(true);//设置是否可以下拉刷新
        listView.setPressed(true);
        listView.setDividerHeight(16);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.loaded);
        emptyView.setVisibility(View.GONE);
        dateEdit = (EditText) findViewById(R.id.activity_month_exam_date_edit);
        nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchButton = (Button) findViewById(R.id.activity_month_exam_searchbtn);
        dateEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retries with the current page and list as they are, without resetting curPage.
                loadingView = findViewById(R.id.loading);// 正在加载视图
                emptyView.setVisibility(View.GONE);// 数据为空视图
                requestData();
            }
        });
        // 设置监听
        listView.setXListViewListener(new com.dodola.waterfall.PullLoadListView.OnXListViewListener() {
            //下拉刷新与加载更多监听
            @Override
            public void onRefresh() {
                listView.stopRefresh();// 完成刷新，状态重置，头部回到初始状态
                // A pull-down refresh starts over from page zero with an empty list.
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // Advance before requesting so the next page is fetched and appended rather than
                // the current one again.
                curPage++;
                requestData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //itemClick事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MonthExamActivity.this, MonthExamDetailActivity.class);
                intent.putExtra("id", entities.get(position).getMonthlyReviewId());
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null)
                    return;
                // Click positions include header views, so with one header, position 3 maps to
                // entities index 2, and taps on the header itself are ignored.
                int headerCount = listView.getHeaderViewsCount();
                if (position < headerCount) {// 如果点击了头部视图
                    return;
                }
                Intent intent = new Intent(MonthExamActivity.this, MonthExamDetailActivity.class);
                intent.putExtra("id", entities.get(position - headerCount).getMonthlyReviewId());
                intent.putExtra("roleId",roleId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show after onCreate and each time the screen returns to the front, so
        // the list is refetched from page zero every time.
        reloadData();
    }

    /**
     * 重新请求数据显示
     */
    private void reloadData() {
        curPage = 0;
        entities.clear();
        requestData();
    }

    /**
     * 发起请求数据
     */
    private void requestData() {
        // The query carries the current page and the last values taken from the search fields.
        String url = "http://203.0.113.1:8090/api/app/inStudy/monthlyReview/pageListManage?curPage=" + curPage + "&pageSize=" +
                pageSize + "&sortby=monthlyReviewId&state=&reviewTime=" + reviewTime + "&userName=" + userName;
        requestPost(EXAM_INFO, url);
        // Redraws from whatever entities holds at this point; onRequestSuccess redraws again after
        // adding rows.
        refreshView();
    }

    /**
     * 更新View显示
     */
    private void refreshView() {
        // An empty list only shows the empty view; the refresh and load-more indicators are
        // stopped only in the non-empty branch.
        if (entities == null || entities.size() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            listView.stopRefresh();// 完成刷新，状态重置，头部回到初始状态
            listView.stopLoadMore();
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // The adapter is created on the first non-empty result; later calls hand it the same
            // list object again.
            if (adapter == null) {
                adapter = new MonthExamAdapter(MonthExamActivity.this);
                adapter.setItems(entities);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(entities);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {
        try {
            JSONObject json = new JSONObject(result);
            // The status value is read as a string and parsed as its own JSON object; code "0"
            // means success.
            String statusStr = json.getString("status");
            JSONObject statusObj = new JSONObject(statusStr);
            String code = statusObj.getString("code");
            if (code.equals("0")) {
                String dataStr = json.getString("data");
                switch (requestCode) {
                    case EXAM_INFO://月度考核列表数据
                        Gson gson = new Gson();

                        Type type = new TypeToken<List<MonthExamEntity>>() {
                        }.getType();
                        List<MonthExamEntity> currentItems = new ArrayList<MonthExamEntity>();
                        // The placeholder ArrayList is replaced by Gson's result, which is null
                        // when data is JSON null, hence the checks below.
                        currentItems = gson.fromJson(dataStr, type);
                        if (currentItems != null) {
                            entities.addAll(currentItems);
                        }
                        if (currentItems != null && currentItems.size() >= pageSize) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);//数据加载完毕..
                        }
                        break;
                }
            }
            // Runs for any status code, so a non-zero code adds no rows but still redraws the
            // current list.
            refreshView();
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body skips the redraw and only shows a toast.
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String result) {
        // A failed request leaves the list, page and paging state untouched.
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_month_exam_date_edit:
                // The picker writes the chosen month into dateEdit, which the search button reads
                // later.
                DatePickerHelper datePickerHelper = new DatePickerHelper(MonthExamActivity.this, "");
                datePickerHelper.showDialog(dateEdit, "选择月份");
                break;
            case R.id.activity_month_exam_searchbtn:
                userName = nameSearchEdit.getText().toString();
                reviewTime = dateEdit.getText().toString();
                // The field's placeholder text counts as no date selected.
                if (reviewTime.equals("选择日期")) {
                    reviewTime = "";
                }
                if (userName == null) {
                    userName = "";
                }
                // A search always restarts from page zero, so results from different filters never
                // mix.
                reloadData();
                break;
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // The title bar's assistant button opens ExamPersonActivity.
        Intent searchIntent = new Intent(MonthExamActivity.this,ExamPersonActivity.class);
        startActivity(searchIntent);
    }
}
