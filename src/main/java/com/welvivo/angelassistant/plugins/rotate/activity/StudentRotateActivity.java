/*
 * Fetches one user's rotation departments and shows them in a pull-to-refresh list. onCreate reads
 * the optional extras, then onStart2 finds the views, sends the first request and wires the
 * refresh, load-more and item listeners. onRequestSuccess replaces rotaryDepts with the parsed
 * reply and calls onStop2, which shows either the empty view or the list. Tapping a row opens
 * StudentRotateDetailActivity with that row's depId.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.angelassistant.plugins.rotate.adapter.StudentRotateAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生轮转安排
 */
public class StudentRotateActivity extends BaseNetActivity implements LifecycleCallback {
    private static String TAG = "StudentRotateActivity";
    /**
     * Request code for the list call; onRequestSuccess does not check it.
     */
    private static final int REQUEST_DEPARTS = 1;

    private TextView titleView = null;//标题
    private View emptyView = null;//无数据
    private View loadingView = null;//等待框
    private PullLoadListView listView = null;//列表
    private StudentRotateAdapter deptAdapter = null;//适配器
    private List<RotaryDept>  rotaryDepts = new ArrayList<>();
    /**
     * 0 means no user was passed, and requestPage then sends an empty userId.
     */
    private long userId = 0;

    private String roleGroup = ""; //角色
    private String roleId = "";//角色

    /**
     * curPage is never changed, so paging works by growing pageSize: each load asks for page 1
     * with a larger size.
     */
    private int curPage = 1;//当前页
    private int pageSize = 10;//每页显示的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_student);

        // Without extras the role fields stay empty and userId stays 0.
        if(getIntent().getExtras() != null){
            roleGroup = getIntent().getExtras().getString("roleGroup");
            roleId = getIntent().getExtras().getString("roleId");
            userId = getIntent().getExtras().getLong("userId");
        }

        // onStart2 finds views and sends the first request, so it must run after setContentView.
        this.onStart2();
    }

    @Override
    public void onStart2() {
        /** 初始化titlebar */
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.title_activity_student_rotate));

        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setPressed(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);

        emptyView = findViewById(R.id.loaded);
        emptyView.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        requestPage();

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view hides it and sends the same request again.
                emptyView.setVisibility(View.GONE);
                requestPage();
            }
        });

        // 下拉刷新
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh shrinks back to the first 10 rows; curPage stays 1.
                pageSize = 10;
                requestPage();
            }

            @Override
            public void onLoadMore() {
                // Load more re-fetches everything from the first row: after two loads the request
                // asks for 30 rows on page 1, and the reply replaces the list.
                pageSize += 10;

                requestPage();
            }
        });

        // 设置列表项点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (listView == null) {
                    return;
                }
                // Header rows shift positions; e.g. with one header, position 3 is rotaryDepts
                // index 2.
                int headerViewsCount = listView.getHeaderViewsCount();

                // 空白的headview位置点击
                if (position < headerViewsCount) {
                    return;
                }

                Intent intent = new Intent(StudentRotateActivity.this, StudentRotateDetailActivity.class);

                intent.putExtra("depId",  rotaryDepts.get(position - headerViewsCount).getDepId());
                startActivity(intent);
            }
        });
    }

    /**
     * Renders rotaryDepts after a successful reply. A null or empty list shows the empty view and
     * clears the adapter; otherwise the adapter is created once and refilled on later replies. The
     * rotate type for the whole adapter comes from the first row's podClass.
     */
    @Override
    public void onStop2() {
        // 获取数据成功，更新页面
          if (rotaryDepts == null || rotaryDepts.size() == 0) {
             if (emptyView != null) {
                  emptyView.setVisibility(View.VISIBLE);
              }
             if (deptAdapter != null) {
                  deptAdapter.setRotaryDepts(new ArrayList<RotaryDept>());
             }
        } else {
             if (emptyView != null) {
                  emptyView.setVisibility(View.GONE);
              }

            if (deptAdapter == null) {
                  // Created lazily on the first non-empty reply, so an empty first reply leaves
                  // the list without an adapter.
                  deptAdapter = new StudentRotateAdapter(StudentRotateActivity.this, userId);
                  deptAdapter.setRotaryDepts(rotaryDepts);
                  deptAdapter.setRotateType(rotaryDepts.get(0).getPodClass());
                  listView.setAdapter(deptAdapter);
            } else {
                  deptAdapter.setRotateType(rotaryDepts.get(0).getPodClass());
                  deptAdapter.setRotaryDepts(rotaryDepts);
            }

          }
    }

    @Override
    public void onClear() {

    }

    /**
     * 左上角返回按钮点击响应
     */
    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    private void requestPage() {
        // curPage and pageSize are read at call time, so callers adjust pageSize before calling.
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary"+"/getRotaryTable?userId="+(userId == 0 ? "" : userId)+"&curPage="+curPage+"&pageSize="+pageSize;
        requestGet(REQUEST_DEPARTS, url);
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        // Indicators are stopped before parsing, so they end even when the body cannot be read.
        listView.stopRefresh();// 停止刷新
        listView.stopLoadMore();// 停止加载更多
        try {
            JSONObject json = new JSONObject(response);
            String data = json.getString("data");
            String status = json.getString("status");
            // 获取status节点下的code值
            JSONObject object1 = new JSONObject(status);
            String code = object1.getString("code");
            if (code.equals("0")) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<RotaryDept>>(){}.getType();

                // Replaces the whole list; Gson gives null for a null data value, which onStop2
                // treats as empty.
                rotaryDepts = gson.fromJson(data, type);
                // Only code "0" re-renders; other codes leave the current list on screen.
                onStop2();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String response) {
        // The refresh and load-more indicators are stopped here too, so they end when the request
        // fails.
        listView.stopRefresh();
        listView.stopLoadMore();
        handleError(response);
    }
}
