/*
 * Shows a teacher's weekly task list. onCreate calls initViews, which titles the screen, starts
 * with the loading view visible and the reload view hidden, makes the reload view retry on click,
 * and calls loadTasks. loadTasks requests the task list; a status code of "0" parses the data
 * array into tasks and calls showList, while any other code or a request failure swaps the loading
 * view for the reload view. showList either fills the list or, when nothing came back, shows the
 * reload view.
 */
package com.welvivo.angelassistant.plugins.weeklytask.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.weeklytask.adapter.WeeklyTaskAdapter;
import com.welvivo.angelassistant.plugins.weeklytask.bean.WeeklyTaskEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherWeeklyTaskActivity extends BaseActivity {
    private static final String TAG = "TeacherWeeklyTaskActivity";
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private ListView listView = null;
    /**
     * Replaced by each successful parse and read by showList; null until the first one.
     */
    List<WeeklyTaskEntity> tasks = null;
    private WeeklyTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_weekly_task);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("周任务");

        listView = (ListView) findViewById(R.id.weekly_task_listview);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // Tapping the reload view flips back to the loading state before asking again, so each tap
        // sends a new request.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadTasks();
            }
        });

        loadTasks();
    }

    private void loadTasks() {
        final RequestParams params = new RequestParams();
        final String tasksInfoUrl = "http://203.0.113.10:8090/api/app/statistical/weeklyTasks/teach";
        httpClient.request(this, tasksInfoUrl, params,
                new HttpCallback2(this, tasksInfoUrl, false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            // A malformed response is only logged, so the loading view stays
                            // visible and no reload view appears.
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }

                    /**
                     * 解析响应的json数据
                     *
                     * @param jsonObject
                     */
                    private void parseResponse(final JSONObject jsonObject) throws JSONException {
                        //状态
                        String statusJson = jsonObject.getString("status");
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(statusJson, StateEntity.class);
                        String code = stateEntity.getCode();
                        // Only the exact string "0" counts as success; a code such as "1" ends in
                        // the reload view.
                        if (code.equals("0")) {
                            String data = jsonObject.getString("data");
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, which Gson needs to build WeeklyTaskEntity objects instead
                            // of generic maps.
                            Type type = new TypeToken<List<WeeklyTaskEntity>>() {
                            }.getType();
                            tasks = new ArrayList<>();
                            tasks = gson.fromJson(data, type);
                            showList();
                        } else {
                            loadingView.setVisibility(View.GONE);
                            loadedView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    // 显示周任务列表，无数据时显示重新加载视图
    public void showList() {
        // Covers both a null result and an empty array: either way the user sees the reload view
        // and can tap it to retry.
        if (tasks == null || tasks.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The adapter is created and attached once; later loads only hand it the new list.
        if (adapter == null) {
            adapter = new WeeklyTaskAdapter(TeacherWeeklyTaskActivity.this);
            adapter.setItems(tasks);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(tasks);
        }
        // On success both state views are hidden so only the list shows.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }
}
