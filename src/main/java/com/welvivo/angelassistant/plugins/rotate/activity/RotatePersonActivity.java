/*
 * Shows a searchable, pull-to-refresh list of people fetched from a rotation endpoint, filtered by
 * values passed in the launching intent. Every trigger (startup, each edit of the search box,
 * tapping the retry view, pull-to-refresh, load-more) calls loadData, which picks an endpoint from
 * roleGroup and roleId, sends the filters, and hands the reply to parseData. Each reply path of
 * that request ends in refreshList, which stops the list's spinners and either shows the rows or
 * the retry view. The shared fields rotateList, pageSize and searchName carry state between these
 * calls, and tapping a row opens RotateInfoActivity for that person.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.rotate.adapter.RotatePersonAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮转人员查询界面
 */
public class RotatePersonActivity extends BaseNetActivity {
    /**
     * 标题栏
     */
    private TextView titleView = null;
    /**
     * 搜索框
     */
    private EditText searchEdit = null;
    /**
     * 人员列表
     */
    private PullLoadListView listView = null;
    /**
     * 适配器
     */
    private RotatePersonAdapter adapter = null;
    /**
     * 加载中
     */
    private View loadingView = null;
    /**
     * 加载失败
     */
    private View loadedView = null;
    /**
     * 数据集
     */
    private List<TeacherRotateEntity> rotateList = null;
    /**
     * 当前页
     */
    private int curPage = 1;
    /**
     * 每页多少条
     */
    private int pageSize = 10;
    /**
     * 排序字段
     */
    private String sortBy = "startTime";
    /**
     * 排序方式
     */
    private String order = "ASC";
    /**
     * 当前处于哪个模块（携带参数）
     */
    private String roleGroup = "";
    /**
     * 当前处于哪个角色（携带参数）
     */
    private String roleId = "";
    /**
     * 科室id（携带参数）
     */
    private String depId = "";
    /**
     * 轮转状态
     */
    private String rotaryState = "";
    /**
     * 人员类型
     */
    private String userType = "";
    /**
     * 开始时间
     */
    private String startTime = "";
    /**
     * 结束时间
     */
    private String endTime = "";
    /**
     * 搜索字段
     */
    private String searchName = "";
    /**
     * http请求
     */
    private HttpClient2 httpClient = new HttpClient2();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        Intent intent = getIntent();
        // Each filter is read from the intent extras here, before initViews, because initViews
        // ends up calling loadData, which sends these values.
        roleGroup = intent.getExtras().getString("roleGroup");
        roleId = intent.getExtras().getString("roleId");
        rotaryState = intent.getExtras().getString("rotaryState");
        userType = intent.getExtras().getString("userType");
        depId = intent.getExtras().getString("depId");
        startTime = intent.getExtras().getString("startTime");
        endTime = intent.getExtras().getString("endTime");
        initViews();
        LogUtils.info("AAAA", "RotatePersonActivity");
    }


    /**
     * 初始化
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("轮转查询");
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(16);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // The list reloads on every character change, and the trimmed text becomes the userName
        // filter, so typing "  Li " searches for "Li".
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchName = s.toString().trim();
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The retry view is shown only by refreshList when no rows are available; tapping it hides
        // it and asks for the data again.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.GONE);
                loadData();
            }
        });
        // The first request is sent before the pull listeners are attached; its reply still goes
        // through refreshList.
        loadData();

        // Paging works by enlarging pageSize while curPage stays at 1, so each reply replaces the
        // whole list: after two load-mores pageSize is 30 and the first 30 rows come back; refresh
        // resets it to 10.
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                pageSize = 10;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pageSize += 10;
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(RotatePersonActivity.this, RotateInfoActivity.class);
                // The clicked position is shifted down by one to index rotateList, so list
                // position 1 maps to the first entity.
                intent.putExtra("userId", rotateList.get(position - 1).getUserId());
                intent.putExtra("userName", rotateList.get(position - 1).getUserName());
                intent.putExtra("userType", rotateList.get(position - 1).getUserType());
                // The mobile extra is added only when present, so the receiving screen sees no
                // "mobile" key rather than a null value.
                if (rotateList.get(position - 1).getMobile() != null) {
                    intent.putExtra("mobile", rotateList.get(position - 1).getMobile());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 拼装接口请求数据
     */
    private void loadData() {
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary";
        // roleGroup "1" uses the manage path; roleGroup "2" uses the teacher or dep path depending
        // on which listed roleId matches; any other combination leaves the base URL with no
        // suffix.
        if (roleGroup.equals("1")) {
            url += "/manage/getRotaryUsers";
        } else if (roleGroup.equals("2")) {
            if (roleId.equals("0005") || roleId.equals("0012") || roleId.equals("0013")) {
                url += "/teacher/getRotaryUsers";
            } else if (roleId.equals("0006") || roleId.equals("0011") || roleId.equals("0015") || roleId.equals("0016")) {
                url += "/dep/getRotaryUsers";
            }
        }
        // Numbers are sent as strings, and every filter is sent even when empty, so the server
        // receives the full set of keys on each request.
        RequestParams params = new RequestParams();
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        params.put("sortby", sortBy);
        params.put("order", order);
        params.put("userType", userType);
        params.put("depId_3", depId);
        params.put("rotaryState", rotaryState);
        params.put("userName", searchName);
        params.put("rotaryBeginTimeStart", startTime);
        params.put("rotaryBeginTimeEnd", endTime);
        Log.i("AAAA", "url=" + url);
        Log.i("AAAA", "params=" + params);
        // Replies to this request come back through this callback, not through the activity's
        // onRequestSuccess.
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseData(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                    refreshList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // After the base handling, refreshList stops the pull spinners and, if no earlier
                // rows exist, shows the retry view.
                super.onFailure(t);
                refreshList();
            }

            private void parseData(JSONObject resultJsonObject) throws JSONException {
                // The status field holds JSON text, so it is parsed a second time to read its
                // code.
                String ds = resultJsonObject.getString("status");
                JSONObject statusJsonObject = new JSONObject(ds);
                String code = statusJsonObject.getString("code");
                // Only code "0" replaces rotateList; any other code keeps the previous rows, and
                // refreshList still runs so the spinners stop.
                if (code.equals("0")) {
                    //获取结果并解析Json数据
                    String data = resultJsonObject.getString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TeacherRotateEntity>>() {
                    }.getType();
                    rotateList = gson.fromJson(data, type);
                }
                refreshList();
            }
        });
    }

    /**
     * 拼装列表
     */
    private void refreshList() {
        // 进度条隐藏
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        if (rotateList != null && rotateList.size() != 0) {
            // The adapter is created once and bound to the list; later replies only swap its
            // items.
            if (adapter == null) {
                adapter = new RotatePersonAdapter(this);
                adapter.setItems(rotateList);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(rotateList);
            }
        } else {
            // 无数据或请求失败时显示
            if (adapter != null) {
                // An empty or null result is still passed to an existing adapter so stale rows are
                // cleared, and the retry view is shown.
                adapter.setItems(rotateList);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        // This activity-level handler parses the same reply shape as parseData, but it reads
        // "data" before checking the code, so a reply lacking "data" fails even when the code is
        // not "0".
        try {
            JSONObject json = new JSONObject(response);
            String data = json.getString("data");
            String ds = json.getString("status");
            JSONObject statusJsonObject = new JSONObject(ds);
            String code = statusJsonObject.getString("code");
            if (code.equals("0")) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<TeacherRotateEntity>>() {
                }.getType();
                rotateList = gson.fromJson(data, type);
            }
            refreshList();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String errorMsg) {
        // This failure path shows a toast without calling refreshList, unlike the onFailure path
        // in loadData.
        showToast("请求失败, 请重试!");
    }


    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

}
