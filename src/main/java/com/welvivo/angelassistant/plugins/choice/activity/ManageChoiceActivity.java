/*
 * Shows a searchable, pull-to-refresh list of ChoiceEntity rows fetched from the selection list
 * endpoint. The first load, pull refresh, taps on the empty view and each search keystroke all go
 * through reload. reload resets the page, bumps requestSeq, clears choices and calls loadChoices.
 * The request callback compares the sequence it captured with requestSeq, so only the newest
 * reload's reply is applied. parseResponse then swaps in the parsed list, and showList picks
 * between the empty prompt and the adapter-backed list.
 */
package com.welvivo.angelassistant.plugins.choice.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.choice.adapter.TeacherAdapter;
import com.welvivo.angelassistant.plugins.choice.bean.ChoiceEntity;
import com.welvivo.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageChoiceActivity extends BaseActivity {
    private final static String logTag = "ManageChoiceActivity";

    private TextView titleView = null;
    private EditText searchEdit;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private List<TeacherChoiceEntity> teachers = null;
    /**
     * Holds the rows currently shown. It starts empty so showList's size check works before any
     * reply, and parseResponse replaces the whole reference rather than appending to it.
     */
    private List<ChoiceEntity> choices = new ArrayList<>();

    int page = 0;
    int pageSize = 10;
    private HttpClient2 httpManager = new HttpClient2();
    private TeacherAdapter adapter;
    /**
     * Incremented by every reload and captured by each loadChoices call. Typing "a" then "ab"
     * sends requests tagged 1 and 2; if the reply for 1 arrives after the second keystroke, it is
     * dropped.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_choice);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.choice));
        searchEdit = findViewById(R.id.public_name_search_edit);
        listView = findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = findViewById(R.id.loading);
        // The loading view shows until the first reply. The loaded view doubles as the empty and
        // failure prompt and stays hidden meanwhile.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);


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
                // The page is advanced before the request so that curPage names the next page.
                page++;
                loadChoices();
            }
        });
        //搜索内容编辑事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                reload();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        reload();
    }

    private void reload() {
        page = 0;
        // Bumped before clearing so that a reply still in flight for the previous query is ignored
        // rather than filling the cleared list.
        requestSeq++;
        choices.clear();
        loadChoices();
    }

    public void showList() {
        // With no rows, only view visibility changes: the empty prompt appears and the adapter
        // keeps the items it was last given.
        if (choices.size() <= 0) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is created and attached on the first non-empty result; later calls just
            // pass it the current list.
            if (adapter == null) {
                adapter = new TeacherAdapter(ManageChoiceActivity.this);
                adapter.setItems(choices);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(choices);
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    private void loadChoices() {
        final int seq = requestSeq;
        String name = searchEdit.getText().toString();
        if (name == null || name.equals("")) {
            name = "";
        }
        String url = "http://203.0.113.1:8090/api/app/graduation/mutual/selection/list";
        RequestParams params = new RequestParams();
        params.put("name",name);
        params.put("major","");
        params.put("curPage",page+"");
        params.put("pageSize",pageSize+"");
        httpManager.get(this, url, params, new HttpCallback2(this,url,false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (seq != requestSeq) {
                            return;
                        }
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            // A malformed reply is only logged. showList is skipped, so the views
                            // keep their current visibility.
                            LogUtils.error(logTag, e.getMessage(), e);
                        } finally {
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        // Failures do not check the sequence, so a failed stale request also swaps
                        // the loading view for the empty prompt.
                        super.onFailure(throwable);
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }

                    private void parseResponse(JSONObject message) throws JSONException {
                        // status holds a nested JSON string that is parsed a second time, and only
                        // code "0" replaces choices. Any other code leaves the list as it was.
                        // After a reload that list is empty, so showList shows the empty prompt.
                        String state = message.getString("status");
                        String data = message.getString("data");
                        JSONObject status = new JSONObject(state);
                        if (status.getString("code").equals("0")) {
                            Type type = new TypeToken<List<ChoiceEntity>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<ChoiceEntity> parsed = gson.fromJson(data, type);
                            // Gson returns null for an empty or null data value. Substituting an
                            // empty list keeps showList's size call from failing.
                            choices = parsed != null ? parsed : new ArrayList<ChoiceEntity>();
                        }
                        showList();
                    }
                }
        );
    }
}
