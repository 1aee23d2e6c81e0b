/*
 * Lets the user check entries in a paged list of TeacherChoiceEntity records and submit the
 * checked ids. reload resets the page, bumps requestSeq and clears teachers. Each page's reply is
 * appended to teachers only while its captured sequence is still current, and pull-to-load is
 * enabled only after a full page. Check flags live on the entities and are set by broadcasts
 * carrying a list position. The submit button joins the checked ids into the request path and
 * reloads on success. Loading starts from onResume, so each return to the screen refetches from
 * page 0.
 */
package com.welvivo.angelassistant.plugins.choice.activity;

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
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.choice.adapter.TeacherChoiceAdapter;
import com.welvivo.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherChoiceActivity extends BaseActivity implements View.OnClickListener {
    private final static String logTag = "TeacherChoiceActivity";

    private TextView titleView = null;
    private EditText searchEdit;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    /**
     * Accumulates every page since the last reload. Broadcast positions and the submit loop both
     * index into it, so a position refers to this list's order.
     */
    private List<TeacherChoiceEntity> teachers = new ArrayList<>();
    int page = 0;
    int pageSize = 10;
    private HttpClient2 httpManager = new HttpClient2();
    private TeacherChoiceAdapter adapter;
    private Button submitButton;
    int currentPosition;
    private int requestSeq = 0;

    //根据广播勾选或取消勾选对应条目
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent. The position must index an existing
        // entry, or get throws.
        currentPosition = bundle.getInt("position");
        // Only the ADD action checks the entry; every other action, DELETE and Notify included,
        // clears its flag.
        if (intent.getAction().equals("ADD")) {
            teachers.get(currentPosition).setChecked(true);
        } else {
            teachers.get(currentPosition).setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_choice);
        registerActions(new String[]{"ADD", "DELETE", "Notify"});
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.choice));
        searchEdit = findViewById(R.id.public_name_search_edit);
        submitButton = findViewById(R.id.supplies_submit);
        listView = findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        // Pull-to-load starts off; parseResponse turns it on only after a page with at least ten
        // rows.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);


        // Submit clicks go to this activity's onClick, which builds the id list.
        submitButton.setOnClickListener(this);
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is dismissed at once, before the reload's request completes.
                listView.stopRefresh();
                reload();
            }
            @Override
            public void onLoadMore() {
                // Load-more keeps teachers and advances the page, and replies are appended. For
                // example, page 0 returns 10 rows and enables pull-load; curPage 1 then returns 4,
                // so teachers grows to 14 and pull-load is switched off.
                page++;
                loadTeachers();
            }
        });
        //搜索内容编辑事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke reloads from page 0, and requestSeq discards replies to earlier
                // keystrokes.
                reload();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here, not in onCreate, and every resume reloads. Because teachers
        // is cleared and refilled with newly parsed entities, checks made before leaving the
        // screen are lost.
        reload();
    }

    private void reload() {
        page = 0;
        // Bumped before clearing so that a reply in flight for the previous query or page cannot
        // append to the cleared list.
        requestSeq++;
        teachers.clear();
        loadTeachers();
    }

    public void showList() {
        if (teachers.size() <= 0) {
            // The emptied list is pushed to an existing adapter so old rows disappear before the
            // empty prompt shows.
            if (adapter != null) {
                adapter.setItems(teachers);
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is created and attached on the first non-empty result; later results
            // only update its items.
            if (adapter == null) {
                adapter = new TeacherChoiceAdapter(TeacherChoiceActivity.this);
                adapter.setItems(teachers);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(teachers);
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    private void loadTeachers() {
        final int seq = requestSeq;
        String name = searchEdit.getText().toString();
        if (name == null || name.equals("")) {
            name = "";
        }
        String url = "http://203.0.113.1:8090/api/app/graduation/mutual/selection/student/list";
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("major", "");
        params.put("curPage", page + "");
        params.put("pageSize", pageSize + "");
        httpManager.get(this, url, params, new HttpCallback2(this,url,false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Load-more does not bump requestSeq, so its reply is kept unless a reload
                        // happened meanwhile.
                        if (seq != requestSeq) {
                            return;
                        }
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            // Parse errors are only logged. showList is skipped, and the views
                            // keep their visibility.
                            LogUtils.error(logTag, e.getMessage(), e);
                        } finally {
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        // Not sequence-checked, so any failed request, stale or not, shows the
                        // empty prompt.
                        super.onFailure(throwable);
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }
                    private void parseResponse(JSONObject message) throws JSONException {
                        String status = message.getString("status");
                        String data = message.getString("data");
                        // status is a nested JSON string parsed a second time. Only code "0" adds
                        // rows, but showList runs for any code.
                        JSONObject jsonObject = new JSONObject(status);
                        if (jsonObject.getString("code").equals("0")) {
                            Type type = new TypeToken<List<TeacherChoiceEntity>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<TeacherChoiceEntity> resultlist = gson.fromJson(data, type);
                            //满一页时开启上拉加载
                            if (resultlist != null && resultlist.size() >= 10) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                            if (resultlist != null) {
                                teachers.addAll(resultlist);
                            }

                        }
                        showList();
                    }
                }
        );
    }

    private void submitSelection(String selected) {
        // The comma-joined ids become the last path segment, and the request parameters are left
        // empty.
        String url = "http://203.0.113.1:8090/api/app/graduation/mutual/selection/submitSelected/" + selected;
        RequestParams params = new RequestParams();
        httpManager.post(this, url, params, new HttpCallback2(this,url,false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            LogUtils.error(logTag, e.getMessage(), e);
                        } finally {
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Only the base failure handling runs; no toast is shown here and the
                        // checks are kept.
                        super.onFailure(throwable);
                    }

                    private void parseResponse(JSONObject message) throws JSONException {
                        String state = message.getString("status");
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(state, StateEntity.class);
                        // Code "0" shows the saved toast and reloads, which refetches the list and
                        // drops the current checks. Any other code shows the failure toast and
                        // keeps them.
                        if (stateEntity.getCode().equals("0")) {
                            com.welvivo.ecchat.utils.ToastUtils.show("保存成功");
                            reload();
                        } else {
                            com.welvivo.ecchat.utils.ToastUtils.show("保存失败");
                        }
                    }
                }
        );

    }

    @Override
    public void onTitlebarBackKey(View v) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.supplies_submit: {
                if (CommonUtils.isClickAllowed()) {
                    //拼接已勾选条目的id，以逗号分隔
                    String selected = "";
                    // Joins the ids of checked entries in list order. For example, checks on ids 3
                    // and 7 give "3,7", which submitSelection appends to the submit path.
                    for (int i = 0; i < teachers.size(); i++) {
                        if (teachers.get(i).isChecked()) {
                            if (selected.equals("")) {
                                selected = teachers.get(i).getId() + "";
                            } else {
                                selected = selected + "," + teachers.get(i).getId();
                            }
                        }
                    }
                    // With nothing checked, a toast asks for a selection and no request is sent.
                    if (selected == null || selected.equals("")) {
                        com.welvivo.ecchat.utils.ToastUtils.show("请选择学员");
                    } else {
                        submitSelection(selected);
                    }
                }
                break;
            }
        }
    }
}
