/*
 * Shows a paged, searchable single-choice list of teachers from the server, marks the one whose id
 * came in the "teacherId" extra, and returns the chosen id and name with result code 1001.
 * reloadFirstPage resets to page 1, bumps requestSeq, clears teachers and calls loadTeachers,
 * which sends the search text and page. The callback drops responses from older generations and
 * appends the rows. It enables load-more only after a full page, re-marks the selected id and lets
 * showList switch between the list and the loading and error views. onResume, every text change,
 * pull-to-refresh and a tap on the error view all restart from page 1.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.depreport.bean.AssignEntity;
import com.welvivo.angelassistant.plugins.teaching.adapter.SelectTeacherAdapter;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择教学老师
 */
public class SelectTeacherActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AssignTeacherActivity";
    private TextView titleView = null;
    private View loadingView = null;
    private View errorView = null;
    private Button confirmButton;

    private SelectTeacherAdapter adapter;
    private PullLoadListView listView = null;
    private List<AssignEntity> teachers = new ArrayList<>();
    private String lastTeacherId;
    private int position = 0;
    private String action = "";
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Generation counter: each reloadFirstPage increments it and each callback compares the value
     * captured when its request was sent, so replies to superseded searches are dropped.
     */
    private int requestSeq = 0;
    /**
     * Page numbers start at 1; load-more increments it without bumping requestSeq, so later pages
     * append to the same generation.
     */
    int currentPage = 1;
    /**
     * A reply with fewer rows than this is treated as the last page.
     */
    int pageSize = 10;
    /**
     * Starts as the incoming "teacherId" and is used to mark rows on every load; it changes only
     * when confirm is pressed.
     */
    String selectedTeacherId = "";
    String selectedTeacherName = "";

    private EditText searchEdit;

    /**
     * 接收內部广播
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();

        // Single choice: the tapped position becomes the only checked row. For example, position 3
        // of five rows leaves only index 3 checked, and a position outside the list clears every
        // row.
        if (intent.getAction().equals("TEACHER")) {
            for (int i = 0; i < teachers.size(); i++) {
                if (i == position) {
                    teachers.get(i).setCheck(true);
                } else {
                    teachers.get(i).setCheck(false);
                }
            }
            adapter.setItems(teachers);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teacher);
        this.registerActions(new String[]{"TEACHER"});
        selectedTeacherId = this.getIntent().getExtras().getString("teacherId");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("选择老师");
        confirmButton = (Button) findViewById(R.id.assign_determine_btn);
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        listView = (PullLoadListView) this.findViewById(R.id.base_listview);
        // Load-more stays off until a reply shows a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = this.findViewById(R.id.loading);
        // The loading view stays visible until showList or a failure replaces it.
        loadingView.setVisibility(View.VISIBLE);
        errorView = this.findViewById(R.id.loaded);
        errorView.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // Tapping the error view retries from page 1 with the current search text.
                reloadFirstPage();
            }
        });

        // 下拉上拉
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            // 下拉刷新
            @Override
            public void onRefresh() {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // The pull indicator is stopped at once and progress is shown by the loading view;
                // the callback stops it again in its finally block.
                listView.stopRefresh();
                reloadFirstPage();
            }

            // 上拉加载下一页
            @Override
            public void onLoadMore() {
                currentPage++;
                loadTeachers();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts from page 1; a reply still pending for the earlier text
                // fails the requestSeq check and is ignored.
                reloadFirstPage();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate too, so the first load of the screen happens here, and returning to
        // the screen reloads from page 1.
        reloadFirstPage();
    }

    /**
     * The page is reset and the generation bumped before the list is cleared, so no reply to an
     * earlier request can append into the new list.
     */
    private void reloadFirstPage() {
        currentPage = 1;
        requestSeq++;
        teachers.clear();
        loadTeachers();
    }

    private void loadTeachers() {

        String name = searchEdit.getText().toString();
        // The literal text "null" is sent as an empty name; an empty field already yields "".
        if (name == null || name.equals("null")) {

            name = "";
        }

        RequestParams params = new RequestParams();
        // Page and size go as strings, with typeId sent as a fixed value on every request.
        params.put("curPage", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        params.put("typeId", "-101");
        params.put("name", name);

        String url = "http://203.0.113.10:8090/api/app/archives/teach/list";
        // Captured at send time so the callback can tell whether a newer reload has started since.
        final int seq = requestSeq;
        final HttpCallback2 callback = new HttpCallback2(SelectTeacherActivity.this, url, false) {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.info("info", "response=" + result);
                if (seq != requestSeq) {
                    return;
                }

                try {
                    parseResponse(result);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {

                    // Runs even when parsing throws, so the pull and load-more indicators always
                    // stop for a current reply.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failure from a superseded request is ignored, so it cannot show the error view
                // over newer results.
                if (seq != requestSeq) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            /**
             * 处理返回结果，转化为列表中item的实体，并勾选已选的老师
             */
            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusObj = new JSONObject(status);
                String code = statusObj.getString("code");
                if (code.equals("0")) {
                    Type listType = new TypeToken<List<AssignEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // A null result is treated as no rows: nothing is appended and load-more is
                    // switched off.
                    List<AssignEntity> results = gson.fromJson(data, listType);

                    if (results != null) {
                        teachers.addAll(results);
                    }
                    // For example, 10 rows enable load-more and 7 rows disable it.
                    if (results != null && results.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    if (teachers != null && teachers.size() > 0) {

                        // Re-marks every accumulated row from selectedTeacherId, so a row ticked
                        // by tapping is unticked again when any page loads.
                        for (int i = 0; i < teachers.size(); i++) {

                            if (teachers.get(i).getId().equals(selectedTeacherId)) {

                                teachers.get(i).setCheck(true);
                            }else {
                                teachers.get(i).setCheck(false);
                            }
                        }
                    }
                    showList();
                } else {
                    // A non-zero status code shows the error view instead of the list.
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        };
        // 发送请求
        httpClient.request(SelectTeacherActivity.this, url, params, callback);
    }

    public void showList() {

        // With no rows the error view doubles as the empty state and the adapter is left
        // untouched.
        if (teachers.size() <= 0) {

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The adapter is created on the first non-empty load and reused after that.
        if (adapter == null) {
            adapter = new SelectTeacherAdapter(SelectTeacherActivity.this);
            adapter.setItems(teachers);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(teachers);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assign_determine_btn:
                if (CommonUtils.isClickAllowed()) {
                    // The last checked row wins. If none is checked, the incoming id and the
                    // current name are kept, so the result can carry the preselected id without a
                    // name.
                    for (int i = 0; i < teachers.size(); i++) {
                        if (teachers.get(i).isCheck()) {
                            selectedTeacherId = teachers.get(i).getId();
                            selectedTeacherName = teachers.get(i).getName();
                        }
                    }
                    if (selectedTeacherId == null || selectedTeacherId.equals("")) {
                        ToastUtils.show("请选择授课老师");
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("teacherId", selectedTeacherId);
                        bundle.putString("teacherName", selectedTeacherName);
                        intent.putExtras(bundle);
                        // The caller reads "teacherId" and "teacherName" under result code 1001.
                        setResult(1001, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

}
