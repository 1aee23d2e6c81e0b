/*
 * Lists course evaluation records page by page, filtered by the course name and teacher name typed
 * into the two search fields. reloadList clears the shared items list and resets currentPage to 1,
 * while pull-up loading raises currentPage and appends the next page. Both paths go through
 * loadPage, whose reply feeds showList. The list reloads on each onResume, on search, on pull-down
 * refresh and on a tap of the empty view. Tapping a row opens CourseEvaluationDetailActivity with
 * that record's id and hasScore flag.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.activity;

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
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teachingevaluation.adapter.TeacherEvaluationAdapter;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.TeacherEvaluationEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TeacherEvaluationActivity";

    private HttpClient2 requester = new HttpClient2();
    private TextView titleView = null;
    private EditText courseSearchInput = null, teacherSearchInput = null;
    private Button searchButton = null;
    private TeacherEvaluationAdapter adapter = null;
    /**
     * One-based, and sent by loadPage as curPage. reloadList sets it back to 1, and onLoadMore
     * raises it before requesting.
     */
    private int currentPage = 1;     // 当前页数
    private int pageSize = 10;        // 每页加载记录数
    private PullLoadListView listView = null;    // 列表
    /**
     * Accumulates every page loaded since the last reload; showList passes it to the adapter.
     */
    private List<TeacherEvaluationEntity> items = new ArrayList<TeacherEvaluationEntity>();

    /**
     * loadingView is visible while a request is pending. emptyView is shown when nothing has
     * loaded or a request has failed, and tapping it retries.
     */
    private View loadingView = null;
    private View emptyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_evaluation);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.teacher_evalua));

        courseSearchInput = (EditText) findViewById(R.id.evalua_course_search_edit);
        teacherSearchInput = (EditText) findViewById(R.id.evalua_teacher_search_edit);
        searchButton = (Button) findViewById(R.id.evalua_search_btn);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(10);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.loaded);
        emptyView.setVisibility(View.GONE);


        searchButton.setOnClickListener(this);
        // Tapping the empty view retries from page 1 and shows the loading view in the meantime.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                reloadList();
            }
        });


        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Header下拉刷新
                reloadList();
            }

            @Override
            public void onLoadMore() {
                // Footer上拉加载
                currentPage += 1;
                loadPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listView == null){
                    return;
                }

                // position also counts header views, so they are subtracted to index items: with
                // one header, position 3 maps to items.get(2). Taps on a header are ignored.
                int from = listView.getHeaderViewsCount();
                if (position < from) {
                    return;
                }

                int offset = position - from;

                Intent intent = new Intent(CourseEvaluationActivity.this,
                        CourseEvaluationDetailActivity.class);
                intent.putExtra("id", items.get(offset).getId());
                intent.putExtra("hasScore", items.get(offset).getHasScore());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and on each return to this screen, so the list restarts from page
        // 1 with the current search text.
        reloadList();
    }

    /**
     * Clearing items before requesting page 1 makes the reply replace the list instead of adding
     * to it.
     */
    private void reloadList() {
        if (items != null) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            items.clear();
        }
        currentPage = 1;
        loadPage();
    }

    private void loadPage() {

        String courseName = courseSearchInput.getText().toString().trim();
        String teachName = teacherSearchInput.getText().toString().trim();
        if (courseName == null) {
            courseName = "";
        }
        if (teachName == null) {
            teachName = "";
        }

        RequestParams params = new RequestParams();
        // Paging values are sent as strings; with the defaults, the first request asks for curPage
        // 1 and pageSize 10. Empty search fields send empty filters.
        params.put("curPage", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        params.put("courseName",courseName);
        params.put("teachName",teachName);

        requester.get(this, "http://203.0.113.10:8090/api/app/teachCourseEvaluatedResult/list", params,
                new HttpCallback2(this, "http://203.0.113.10:8090/api/app/teachCourseEvaluatedResult/list", false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseList(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // Run from finally, so both the refresh and load-more indicators stop whether
                    // parsing succeeds or throws.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed request shows the empty view even when earlier pages are already in the
                // list.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            private void parseList(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");

                JSONObject jsonObject1 = new JSONObject(statusString);
                String code = jsonObject1.getString("code");

                // Code "0" appends the page to items. Any other code shows the empty view and
                // leaves items unchanged.
                if (code.equals("0")) {
                    Type type = new TypeToken<List<TeacherEvaluationEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<TeacherEvaluationEntity> temp = new ArrayList<TeacherEvaluationEntity>();
                    temp = gson.fromJson(dataString, type);
                    // An empty page adds nothing; showList then shows the empty view only if items
                    // is still empty.
                    items.addAll(temp);
                    showList();
                } else {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * With no items, it swaps the loading view for the empty view and returns. Otherwise it
     * creates and attaches the adapter on the first call, hands the list over again on later
     * calls, and hides both status views.
     */
    public void showList() {
        if (items.size() <= 0) {
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
            return;
        }

        if (adapter == null) {
            adapter = new TeacherEvaluationAdapter(this);
            adapter.setItems(items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Search reloads from page 1 using the current text in both fields.
        // CommonUtils.isClickAllowed can drop the click.
        if (v.getId() == R.id.evalua_search_btn) {
            if (!CommonUtils.isClickAllowed()) {
                return;
            }
            reloadList();
        }
    }
}
