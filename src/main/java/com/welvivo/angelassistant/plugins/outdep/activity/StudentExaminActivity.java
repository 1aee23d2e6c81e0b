/*
 * Lists exam application records one page at a time. onResume, pull-to-refresh and the empty-view
 * tap call reloadData, which resets curPage to 1, clears examinList and calls loadData; load-more
 * increments curPage and calls loadData to append the next page. loadData posts the page number
 * and size, parseResult turns the data array into ExaminEntity items added to examinList, and
 * showList binds the adapter or shows the empty view. Tapping a row opens ExaminDetailActivity
 * with that row's ids and examType.
 */
package com.welvivo.angelassistant.plugins.outdep.activity;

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
import com.welvivo.angelassistant.plugins.outdep.adapter.StudentExaminAdapter;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 出科申请
public class StudentExaminActivity extends BaseActivity {


    private static final String logTag = "StudentExaminActivity";
    // 列表适配器
    private StudentExaminAdapter adapter;
    // 默认http client
    private HttpClient2 httpClient = new HttpClient2();
    // 标题栏
    private TextView titleText = null;
    // 加载中视图
    private View loadingView = null;
    // 已加载视图
    private View loadedView = null;
    // 基础数据列表
    private PullLoadListView baseLv = null;
    // 出科考试列表
    private List<ExaminEntity> examinList = new ArrayList<ExaminEntity>();

    /**
     * Passed as the "type" extra to ExaminDetailActivity; nothing in this class changes it from 1.
     */
    int examType=1;

    //第几页
    int curPage = 1;
    //大小
    int pageSize= 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_examin);
        initViews();

    }

    /**
     * 初始化View控件
     */
    private void initViews() {

        //标题
        titleText=(TextView)findViewById(R.id.common_titlebar_title);
        titleText.setText("出科申请");

        // 初始化数据
        baseLv = (PullLoadListView) findViewById(R.id.base_listview);
        baseLv.setDividerHeight(16);
        // Load-more starts off; parseResult turns it on only after a page returns at least 10
        // rows.
        baseLv.setPullLoadEnable(false);
        baseLv.setPullRefreshEnable(true);
        baseLv.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        //点击重新加载
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadData();
            }
        });

        // 下拉刷新以及加载更多
        baseLv.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once and the list restarts from page 1, dropping rows
                // already loaded.
                baseLv.stopRefresh();
                reloadData();
            }

            @Override
            public void onLoadMore() {

                // Advances before loading and parseResult appends the result; onFailure here does
                // not step curPage back, so it stays at the advanced value.
                curPage = curPage + 1;
                loadData();
            }
        });

        baseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (baseLv == null) {
                    return;
                }
                int headerViewsCount = baseLv.getHeaderViewsCount();// 获取headerView的数量
                // List positions count header views, so taps on headers are ignored and the header
                // count is subtracted to index examinList; with one header, position 3 maps to
                // index 2.
                if (position < headerViewsCount) {
                    return;
                }
                int truePosition=position - headerViewsCount;

                // 查看详情
                Intent bundleIntenet = new Intent(StudentExaminActivity.this, ExaminDetailActivity.class);
                bundleIntenet.putExtra("depExaminationId", examinList.get(truePosition).getDepExaminationId());
                bundleIntenet.putExtra("podId", examinList.get(truePosition).getPodId());
                bundleIntenet.putExtra("type", examType);
                startActivity(bundleIntenet);
            }
        });

    }

    @Override
    public void onResume(){
        // onResume also follows onCreate, so this is the first load too, and returning from the
        // detail screen reloads from page 1.
        super.onResume();
        // 每次生命周期都会请求数据
        reloadData();
    }

    /**
     * 重载数据
     */
    private void reloadData() {
        // The list must be cleared here because parseResult appends rather than replaces; without
        // it a reload would duplicate rows.
        this.curPage = 1;
        this.examinList.clear();
        loadData();
    }



    /**
     * 刷新列表显示
     */
    public void showList() {

        // An empty list after a load shows the clickable empty view instead of the list.
        if (examinList.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The adapter is created and attached once; later calls pass examinList to setItems again
        // so appended rows show.
        if (adapter == null) {
            adapter = new StudentExaminAdapter(StudentExaminActivity.this);
            adapter.setItems(examinList);
            baseLv.setAdapter(adapter);
        } else {

            adapter.setItems(examinList);
        }
        // 隐藏掉
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }


    /**
     * 加载数据
     */
    private void loadData() {

        String url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/user/graduateExaminerList";

        RequestParams params = new RequestParams();
        params.put("userId", "");
        // Paging values go as strings; pageSize is 10, the same count parseResult uses to decide
        // whether load-more stays on.
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);

        httpClient.request(StudentExaminActivity.this, url, params, new HttpCallback2(StudentExaminActivity.this, url, false) {

            @Override
            public void onSuccess(JSONObject obj) {
                // try/finally makes both refresh and load-more indicators stop even on malformed
                // JSON; a JSONException is only logged.
                try {

                    parseResult(obj);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);

                } finally {
                    baseLv.stopRefresh();
                    baseLv.stopLoadMore();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // On failure the empty view is shown even when earlier pages are already in the
                // list; tapping it reloads from page 1.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResult(JSONObject obj) throws JSONException {

                // status is read as text and parsed into its own object, while data is handed to
                // Gson as a JSON array; a code of "0" counts as success.
                String statusStr = obj.getString("status");
                String dataStr = obj.getString("data");
                JSONObject stat = new JSONObject(statusStr);
                String code = stat.getString("code");
                if (code.equals("0")) {

                    Type type = new TypeToken<List<ExaminEntity>>() {
                    }.getType();
                    Gson g = new Gson();
                    List<ExaminEntity> list = new ArrayList<ExaminEntity>();
                    list = g.fromJson(dataStr, type);
                    if (list != null) {
                        examinList.addAll(list);
                    }
                    // A page of 10 or more rows means more may follow, so load-more is turned on;
                    // a shorter or null page turns it off, e.g. 10 rows enable it and 7 disable
                    // it.
                    if (list != null && list.size() >= 10) {
                        baseLv.setPullLoadEnable(true);
                    } else {
                        baseLv.setPullLoadEnable(false);
                    }
                    showList();
                } else {
                    // 隐藏掉
                    loadingView.setVisibility(View.GONE);
                    // A non-zero code shows the empty view and leaves examinList untouched.
                    loadedView.setVisibility(View.VISIBLE);
                }
            }

        });
    }


}
