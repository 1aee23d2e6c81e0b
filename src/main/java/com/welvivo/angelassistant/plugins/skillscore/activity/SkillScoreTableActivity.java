/*
 * Lists scoring tables page by page, filtered by a name search, lets the user check one, and opens
 * the scoring screen for it. The person being assessed arrives as a Serializable extra and is
 * passed on unchanged. Search edits, pull-to-refresh and the retry view all go through
 * resetAndLoad, which clears the list, returns to page 1 and bumps requestSeq, while pull-up
 * paging only advances the page so results append. loadTables tags each request with the current
 * requestSeq and drops replies that no longer match. Row selections arrive as broadcasts that
 * check one table, and onClick sends the checked table's id and name onward.
 */
package com.welvivo.angelassistant.plugins.skillscore.activity;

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
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.skillscore.adapter.SkillScoreTableAdapter;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreTableEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择评分标准
 */
public class SkillScoreTableActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ScoreObjectActivity";

    private HttpClient2 httpClient = new HttpClient2();

    // 标题栏
    private TextView titleView = null;
    //搜索框
    private EditText searchEdit = null;
    //评分
    private Button startButton;
    //评分标准
    private PullLoadListView listView = null;
    //加载中
    private View loadingView = null;
    //加载完成
    private View loadedView = null;

    /**
     * Created on the first non-empty result and reused afterwards.
     */
    private SkillScoreTableAdapter adapter;
    //被评对象
    private SkillScoreObjectEntity objectEntity;
    //保存加载数据
    private List<SkillScoreTableEntity> tables = new ArrayList<SkillScoreTableEntity>();

    /**
     * position and action keep the values from the last selection broadcast.
     */
    private int position = 0;
    private String action = "";
    //当前查询序号
    private int requestSeq = 0;
    //选中评分标准ID和名称
    String selectedId = "", selectedName = "";
    //当前页码
    int page = 1;
    //每页的个数
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播
        String[] actions = {"SkillScore"};
        // The only action handled is a row selection.
        registerActions(actions);

        setContentView(R.layout.activity_skill_score_table);

        // This entity is only forwarded to SkillScoreActivity in onClick.
        objectEntity = (SkillScoreObjectEntity) getIntent().getExtras().getSerializable("SkillScoreObjectEntity");
        initViews();
    }

    // 广播接收器
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();

        // Checks the row at position and unchecks every other row, so one table is selected; e.g.
        // position 2 in a list of five leaves only index 2 checked.
        if (intent.getAction().equals("SkillScore")) {
            for (int i = 0; i < tables.size(); i++) {
                if (i == position) {
                    tables.get(i).setCheck(true);
                } else {
                    tables.get(i).setCheck(false);
                }
            }
            adapter.setItems(tables);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.score_table));
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchEdit.setHint("请输入评分表名称");
        startButton = (Button) findViewById(R.id.start_score_btn);

        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setDividerHeight(2);
        // Paging starts off and is switched on by handleResponse only when a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        // The loading view shows until the first reply; loadedView serves as the empty or error
        // view and reloads when tapped.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        startButton.setOnClickListener(this);
        loadedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                // A retry starts again from page 1 with a new sequence number.
                resetAndLoad();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            // 下拉刷新
            @Override
            public void onRefresh() {
                // The refresh indicator stops at once, and loadTables stops it again when its
                // reply arrives.
                listView.stopRefresh();
                resetAndLoad();
            }

            // 加载下一页
            @Override
            public void onLoadMore() {
                // Advances the page without bumping requestSeq, so the reply is accepted and
                // appended to tables.
                page++;
                loadTables();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts the search from page 1; replies to earlier requests are
                // then dropped by the sequence check.
                resetAndLoad();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first load uses page 1, requestSeq 0 and an empty search.
        loadTables();
    }

    private void resetAndLoad() {
        // The list is cleared and the sequence bumped before the request, so a late reply to an
        // earlier query cannot append to the new list; e.g. typing a and then ab sends requests
        // with seq 1 and 2, and if the reply for 1 arrives last it is ignored.
        page = 1;
        requestSeq++;
        tables.clear();
        loadTables();
    }

    private void loadTables() {
        // The current search text goes out as scoreTableName; empty text leaves the name filter
        // empty.
        String searchString = searchEdit.getText().toString();
        if (searchString == null || searchString.equals("")) {
            searchString = "";
        }
        final String url = "http://203.0.113.1:8090/api/app/bedside/examination/scoringTableList";

        RequestParams params = new RequestParams();
        params.put("curPage", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("scoreTableName", searchString);
        // Captured now so the callback can compare the sequence at request time with the one at
        // reply time.
        final int seq = requestSeq;

        HttpCallback2 callback = new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // The indicators stop whether the reply parsed or threw, and also for replies
                    // dropped as stale.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

                // A network failure swaps the loading view for the retry view.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // A stale reply is dropped before it touches tables or the views.
                if (seq != requestSeq) {
                    return;
                }
                String status = response.getString("status");
                String body = response.getString("data");

                JSONObject status_jo = new JSONObject(status);
                String status_code = status_jo.getString("code");

                if (status_code.equals("0")) {
                    // 返回正确，取data内容
                    Gson gson = new Gson();
                    List<SkillScoreTableEntity> data = new ArrayList<>();
                    Type listType = new TypeToken<List<SkillScoreTableEntity>>() {
                    }.getType();
                    data = gson.fromJson(body, listType);
                    // Ten or more items count as a full page and enable pulling up for the next
                    // one; fewer, e.g. 7, mark the last page and disable it.
                    if (data != null && data.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // A null list, as from a JSON null, adds nothing but still reaches showList.
                    if (data != null) {
                        tables.addAll(data);
                    }

                    showList();
                } else {
                    // 返回错误
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        };
        httpClient.get(this, url, params, callback);
    }

    public void showList() {
        // An empty list hides the loading view and shows the retry view instead of attaching an
        // adapter.
        if (tables.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // After the first load the same adapter is just given the list again.
        if (adapter == null) {
            adapter = new SkillScoreTableAdapter(this);
            adapter.setItems(tables);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(tables);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_score_btn:
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                // Scans every row; if several are checked the last one wins.
                for (int i = 0; i < tables.size(); i++) {
                    if (tables.get(i).isCheck()) {
                        selectedId = tables.get(i).getId();
                        selectedName = tables.get(i).getScoreTableName();
                    }
                }
                // Without a selected id a toast asks the user to choose a table.
                if (selectedId == null || selectedId.equals("")) {
                    ToastUtils.show("请选择评分表");
                } else {
                    // The chosen table's id and name plus the assessed person go to
                    // SkillScoreActivity, and this screen closes so Back skips it.
                    Intent intent = new Intent(this, SkillScoreActivity.class);
                    intent.putExtra("id", selectedId);
                    intent.putExtra("tableName", selectedName);
                    intent.putExtra("SkillScoreObjectEntity", objectEntity);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
