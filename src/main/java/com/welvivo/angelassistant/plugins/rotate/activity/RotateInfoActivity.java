/*
 * Shows one trainee's rotation arrangement: a header with name, rotation cycle, current department
 * and progress, above a pull-to-refresh list of departments. Loading is a chain: loadRotaryTable
 * fetches the department list into deptList, and on a success code it calls loadUserRotaryIng,
 * which fetches the current rotation into info and ends with showInfo. refreshList runs after
 * every response to the first request, whatever it contains. Paging keeps pageIndex at 1 and grows
 * pageSize, so each load re-fetches the list from its start.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.rotate.adapter.StudentRotateAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.plugins.rotate.bean.RotateInfoEntity;
import com.welvivo.angelassistant.selfViews.RoundProgressBar;
import com.welvivo.angelassistant.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮转安排信息
 */

public class RotateInfoActivity extends BaseNetActivity {

    /**
     * Static, so the value from the latest onCreate is shared by all instances; it goes into both
     * request URLs and the adapter.
     */
    public static long userId = 0;
    private TextView titleView = null;
    private ImageView logoView = null;
    private TextView usernameView = null;
    private TextView tsView = null;
    private TextView dateView = null;
    private TextView depNameView = null;
    private RoundProgressBar progressBar = null;
    private RotateInfoEntity info = null;

    private PullLoadListView listView = null;
    private View loadingView = null;
    private View loadedView = null;
    private StudentRotateAdapter adapter = null;
    private List<RotaryDept> deptList = new ArrayList<>();
    private HttpClient2 requestClient = new HttpClient2();

    private String userName = "";
    private String userType = "";
    private String mobile = "";
    /**
     * Never changed in this class; only pageSize moves.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_info);
        userId = getIntent().getExtras().getLong("userId");
        userName = getIntent().getExtras().getString("userName");
        userType = getIntent().getExtras().getString("userType");
        // mobile is optional and stays an empty string when absent, so the header then shows only
        // the name and spaces.
        if (getIntent().getExtras().getString("mobile") != null) {
            this.mobile = getIntent().getExtras().getString("mobile");
        }
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("轮转查询详情");
        logoView = (ImageView) findViewById(R.id.activity_rotate_info_usertype_imglogo);
        usernameView = (TextView) findViewById(R.id.activity_rotate_info_username);
        tsView = (TextView) findViewById(R.id.activity_rotate_info_ts);
        dateView = (TextView) findViewById(R.id.activity_rotate_info_date);
        depNameView = (TextView) findViewById(R.id.activity_rotate_info_depname);
        progressBar = (RoundProgressBar) findViewById(R.id.activity_rotate_info_progress);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(0);

        // The loading view stays up until refreshList hides it.
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // The first load starts at once; the retry and pull listeners are attached just after.
        loadRotaryTable();

        // loadedView doubles as the empty state; tapping it shows the loading view again and
        // reloads.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadRotaryTable();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes back to the first ten rows.
                pageSize = 10;
                loadRotaryTable();
            }

            @Override
            public void onLoadMore() {
                // Each load-more asks for ten more rows from page 1; for example 10, then 20, then
                // 30, and the whole list is replaced each time.
                pageSize += 10;

                loadRotaryTable();
            }
        });
    }

    /**
     * Sets the name line even when info is null; the other header fields change only once info has
     * arrived.
     */
    protected void showInfo() {
        usernameView.setText(userName + "   " + mobile);
        if (info != null) {
            // User type "SXS" shows the cycle in weeks, and any other type in months.
            if (userType.equals("SXS")) {
                tsView.setText("轮转周期  " + info.getTs() + "  周");
            } else {
                tsView.setText("轮转周期  " + info.getTs() + "  月");
            }

            // Both begin and end times are needed to show a range; if either is missing, a
            // no-schedule text is shown.
            if (info.getRotaryIngBeginTime() != null && info.getRotaryIngEndTime() != null) {
                dateView.setText(info.getRotaryIngBeginTime() + " 至 " + info.getRotaryIngEndTime());
            } else {
                dateView.setText("暂无轮转时间安排");
            }
            if (info.getRotaryIngDepName() != null) {
                depNameView.setText("当前轮转  " + info.getRotaryIngDepName());
            } else {
                depNameView.setText("当前暂无轮转科室");
            }

            // The count strings are parsed into progress and maximum; for example "3" and "8" show
            // 3 of 8, and if either is missing both are set to 0.
            if (info.getOldRotaryDepNum() != null && info.getAllRotaryDepTotalCount() != null) {
                int old = Integer.parseInt(info.getOldRotaryDepNum());
                int all = Integer.parseInt(info.getAllRotaryDepTotalCount());
                progressBar.setProgress(old);
                progressBar.setMax(all);
            } else {
                progressBar.setProgress(0);
                progressBar.setMax(0);
            }
        }
    }

    private void loadRotaryTable() {
        // curPage is always 1 and pageSize sets how many rows come back.
        String url = "http://203.0.113.1:8090/api/app/traineeRotary/arrangeRotary/getRotaryTable?userId=" + userId + "&curPage=" + pageIndex + "&pageSize=" + pageSize;

        requestClient.get(
                RotateInfoActivity.this,
                url,
                (RequestParams) null,
                new HttpCallback2(RotateInfoActivity.this, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // 加载数据成功
                        Log.i("", "success===" + response.toString());
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // 加载数据失败
                        Log.i("", "onFailure===" + e.getMessage());
                        handleFailure();
                    }

                    // The finally block makes refreshList run even when parsing throws, so the
                    // loading view is hidden and the pull indicators are stopped.
                    private void handleResponse(JSONObject response) {
                        try {
                            // 解析
                            parseRotaryTable(response);
                        } catch (Exception e) {
                            LogUtils.error("", e.getMessage(), e);
                        } finally {
                            refreshList();
                        }
                    }

                    /**
                     * 解析轮转安排
                     *
                     * @param response 响应数据
                     * @throws Exception 抛出异常
                     */
                    private void parseRotaryTable(JSONObject response) throws Exception {
                        // JSON errors are caught and printed here, while other exceptions reach
                        // handleResponse's catch.
                        try {
                            String stateString = response.getString("status");
                            JSONObject statusJson = new JSONObject(stateString);
                            String code = statusJson.getString("code");
                            if (code.equals("0")) {
                                String dataString = response.getString("data");
                                Type type = new TypeToken<List<RotaryDept>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // deptList is replaced whole; Gson returns null for a null data
                                // value, and refreshList treats that as empty.
                                deptList = gson.fromJson(dataString, type);

                                // The header request is made only after a success code, so a
                                // failed list load leaves the header unchanged.
                                loadUserRotaryIng();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Network failures end here, so neither refreshList nor the header request
                    // runs, and the loading view stays visible.
                    private void handleFailure() {

                    }
                });
    }

    private void loadUserRotaryIng() {
        String url = "http://203.0.113.1:8090/api/app/traineeRotary/arrangeRotary/getUserRotaryIng/" + userId;

        requestClient.get(
                RotateInfoActivity.this,
                url,
                (RequestParams) null,
                new HttpCallback2(RotateInfoActivity.this, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // 加载数据成功
                        Log.i("", "success===" + response.toString());
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // 加载数据失败
                        Log.i("", "onFailure===" + e.getMessage());
                        handleFailure();
                    }

                    private void handleResponse(JSONObject response) {
                        try {
                            // 解析
                            parseUserRotaryIng(response);
                        } catch (Exception e) {
                            LogUtils.error("", e.getMessage(), e);
                        } finally {
                            // showInfo runs in finally, so the header is redrawn even when parsing
                            // fails, from whatever info already holds.
                            showInfo();
                        }
                    }

                    /**
                     * 解析轮转安排
                     *
                     * @param response 响应数据
                     * @throws Exception 抛出异常
                     */
                    private void parseUserRotaryIng(JSONObject response) throws Exception {
                        String stateString = response.getString("status");
                        JSONObject statusJson = new JSONObject(stateString);
                        String code = statusJson.getString("code");
                        if (code.equals("0")) {
                            String dataString = response.getString("data");
                            Gson gson = new Gson();
                            // info is replaced only on status code "0"; otherwise the previous
                            // value is kept.
                            info = gson.fromJson(dataString, RotateInfoEntity.class);
                        }
                    }

                    private void handleFailure() {

                    }
                });
    }

    public void refreshList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A null or empty list shows loadedView as the empty and retry state; otherwise it is
        // hidden.
        if (deptList == null || deptList.size() <= 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }

        // Both indicators are stopped because either a refresh or a load-more may have started the
        // request.
        listView.stopRefresh();
        listView.stopLoadMore();
        // The adapter is created once; later loads only push the new list and rotation type into
        // it.
        if (adapter == null) {
            adapter = new StudentRotateAdapter(this, userId);
            adapter.setRotaryDepts(deptList);
            adapter.setRotateType(userType);
            listView.setAdapter(adapter);
        } else {
            adapter.setRotateType(userType);
            adapter.setRotaryDepts(deptList);
        }
    }


    @Override
    public void onTitlebarBackKey(View convertView) {
        finish();
    }

    /**
     * Every request in this class goes through requestClient, not the base class path, so these
     * callbacks do nothing.
     */
    @Override
    public void onRequestSuccess(int requestType, String responseString) {

    }

    @Override
    public void onRequestFailure(int requestType, String failureString) {

    }


}
