/*
 * Shows the current user's own research logs, with a swipe menu on each row to edit or delete it
 * and a title-bar action that opens AddLogActivity for a new log. A paged request is posted on
 * resume, refresh, load more or a tap on the empty view. onRequestSuccess stores the parsed list,
 * and showLogs updates the adapter. Edit and delete are allowed only for logs in the NO_SUBMIT
 * state; delete calls the removal endpoint and reloads on success. A DELETE_LOG broadcast carrying
 * a position removes that entry locally.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.researchwork.adapter.LogAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.LogEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogActivity extends BaseNetActivity {

    private TextView titleView = null;

    private View loadedView = null;

    private View loadingView = null;

    private SwipeMenuListView swipeListView = null;

    private ImageView rightTopIcon = null;

    private LogAdapter logAdapter = null;

    private List<LogEntity> logList = null;

    /**
     * Role group from the launching intent; it is given to the adapter and to the detail screen.
     */
    private String roleGroup = "";

    /**
     * Always 0 here; paging works by growing pageSize.
     */
    private int curPage = 0;

    /**
     * Reset to 10 by refresh and raised by 10 on each load more, so the third load more asks for
     * 40 records from page 0.
     */
    private int pageSize = 10;

    /**
     * One client, reused for every delete request on this screen.
     */
    private HttpClient2 httpRequester = new HttpClient2();

    /**
     * Handles the DELETE_LOG action registered in onCreate. The "position" extra indexes logList
     * directly, and the adapter gets the shortened list, so logList and logAdapter must already
     * exist from a non-empty load.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if (intent != null) {
            int position = intent.getExtras().getInt("position");
            logList.remove(position);
            logAdapter.setItems(logList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_log);

        registerActions(new String[]{"DELETE_LOG"});

        Intent intent = getIntent();
        // The intent must carry a "roleGroup" extra, since getExtras() returns null when there are
        // no extras.
        roleGroup = intent.getExtras().getString("roleGroup");

        initView();
    }

    /**
     * 功能: 初始化界面
     */
    private void initView() {
        // Every row gets the same two items, edit at index 0 and delete at index 1;
        // onMenuItemClick relies on this order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                addItems(menu);
            }

            private void addItems(SwipeMenu menu) {
                SwipeMenuItem fixItem = new SwipeMenuItem(getApplicationContext());
                fixItem.setBackground(new ColorDrawable(Color.rgb(229, 224, 63)));
                // 90 dp is converted for each device, e.g. 270 px at a density of 3.0.
                fixItem.setWidth(dpToPx(90));
                fixItem.setTitle("修改");
                fixItem.setTitleColor(getResources().getColor(R.color.white));
                fixItem.setTitleSize(17);
                menu.addMenuItem(fixItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(17);
                menu.addMenuItem(deleteItem);
            }
        };

        titleView = (TextView) findViewById(R.id.common_titlebar_title);

        titleView.setText("我的科研日志");

        rightTopIcon = (ImageView) findViewById(R.id.right_top_icon);

        rightTopIcon.setVisibility(View.VISIBLE);

        swipeListView = (SwipeMenuListView) findViewById(R.id.swipe_listview);
        swipeListView.setPressed(true);
        swipeListView.setPullLoadEnable(true);
        swipeListView.setPullRefreshEnable(true);
        swipeListView.setDividerHeight(16);
        swipeListView.setMenuCreator(creator);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Unlike the row click below, the menu position is used directly as the logList
                // index.
                switch (index) {
                    case 0:
                        // Only logs not yet submitted can be edited; type 2 tells AddLogActivity
                        // to edit the log with this id.
                        if("NO_SUBMIT".equals(logList.get(position).getState())) {
                            Intent intent = new Intent(UserLogActivity.this, AddLogActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("logId", logList.get(position).getId());
                            startActivity(intent);
                        } else {
                            showToast("只能修改未上报的记录");
                        }
                        break;

                    case 1:
                        if("NO_SUBMIT".equals(logList.get(position).getState())) {
                            // The same NO_SUBMIT rule applies to deletion; the list reloads only
                            // after the server confirms.
                            deleteLog(logList.get(position).getId());
                        } else {
                            showToast("只能删除未上报的记录");
                        }
                        break;
                }
                return false;
            }
        });

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedView.setVisibility(View.GONE);
                loadLogs();
            }
        });

        // 下拉刷新 / 上拉加载更多
        swipeListView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh returns to a ten-record request.
                pageSize = 10;
                loadedView.setVisibility(View.GONE);
                loadLogs();
            }

            @Override
            public void onLoadMore() {
                // Load more fetches page 0 again with ten more records and replaces the list with
                // the larger result.
                pageSize += 10;
                loadedView.setVisibility(View.GONE);
                loadLogs();
            }
        });

        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(UserLogActivity.this, LogDetailActivity.class);
                intent.putExtra("roleGroup", roleGroup);
                // Row positions are one past the logList index here, so position 1 opens the first
                // log.
                intent.putExtra("id", logList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return, so logs added or edited in AddLogActivity appear
        // when the user comes back.
        loadLogs();
    }

    /**
     * 功能: 导入科研日志
     */
    private void loadLogs() {

        // No filters are sent; only the page number and page size go in the query.
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/pageList?curPage=" + curPage + "&pageSize=" + pageSize;
        requestPost(1, url);
    }

    /**
     * 功能: 展示科研日志列表
     */
    private void showLogs() {
        swipeListView.stopRefresh();
        swipeListView.stopLoadMore();

        // A null or empty result shows the empty view and clears any existing adapter; the adapter
        // is created only on the first non-empty list.
        if (logList == null || logList.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            if (logAdapter != null) {
                logAdapter.setItems(logList != null ? logList : new ArrayList<LogEntity>());
            }
        } else {

            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }

            if (logAdapter == null) {
                // Built on the first non-empty result, then reused with each new list.
                logAdapter = new LogAdapter(this, 2);
                logAdapter.setKeyword(roleGroup);
                logAdapter.setItems(logList);
                swipeListView.setAdapter(logAdapter);
            } else {
                logAdapter.setItems(logList);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {
        try {
            JSONObject json = new JSONObject(result);
            String data = json.getString("data");
            String status = json.getString("status");
            JSONObject statusObj = new JSONObject(status);

            // A code other than "0" leaves logList as it was, so showLogs draws the earlier
            // records again.
            if (statusObj.getString("code").equals("0")) {
                logList = new Gson().fromJson(data, new TypeToken<List<LogEntity>>() {
                }.getType());
            }
            showLogs();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String result) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    /**
     * Title-bar action; type 1 opens AddLogActivity for a new log with no id.
     */
    @Override
    public void onTitlebarAssistantOpt(View v) {
        Intent intent = new Intent(UserLogActivity.this, AddLogActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 功能: 根据logId删除日志
     */
    private void deleteLog(String id) {
        // The log id goes into the path, not the query.
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/remove/" + id;
        httpRequester.delete(this, url, new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseResponse(json);
                } catch (JSONException e) {
                    // A reply without a readable status is only logged, with no toast and no
                    // reload.
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            // Only a code of "0" counts as deleted: it shows a toast and reloads so the removed
            // log leaves the list. Any other code does nothing.
            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                JSONObject statusObj = new JSONObject(status);
                if (statusObj.getString("code").equals("0")) {
                    ToastUtils.show("删除成功");
                    loadLogs();
                }
            }
        });
    }

    /**
     * Convert dp to pixel
     *
     * @param dp
     * @return int pixel
     */
    private int dpToPx(int dp) {
        // applyDimension returns a float that the cast truncates, e.g. 90 dp at density 2.625
        // gives 236.25 and so 236 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }
}
