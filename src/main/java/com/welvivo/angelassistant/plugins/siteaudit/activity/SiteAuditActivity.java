/*
 * Shows a pull-to-refresh list of site audit entries and opens the detail screen when a row is
 * tapped. onResume and every pull-refresh call loadData. loadData empties the shared dataList,
 * fills it with seven locally built sample entries and hands it to showList. showList switches
 * between three states: the loading view, the loaded view (shown when the list is empty, and it
 * reloads when tapped), and the list itself. It creates the adapter the first time it has data.
 */
package com.welvivo.angelassistant.plugins.siteaudit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.onlinepre.adapter.OnlinePreAdapter;
import com.welvivo.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场审核
 */
public class SiteAuditActivity extends BaseActivity {
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    OnlinePreAdapter adapter;
    /**
     * The same list instance is handed to the adapter on every showList call, so it is cleared and
     * refilled rather than replaced.
     */
    private List<OnlinePreEntity> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_audit);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.site_audit));

        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        // Only pull-to-refresh is active, which is why onLoadMore below is left empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // When the list is empty this view is shown. Tapping it returns to the loading state and
        // runs loadData again.
        loadedView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadData();
            }
        });

        // 事件监听
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped before reloading because loadData fills the
                // list at once, on the same thread, without waiting.
                listView.stopRefresh();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                if (listView == null)
                    return;
                // List positions count header rows too, so a tap on a header is ignored rather
                // than opening the detail screen.
                if (position < listView.getHeaderViewsCount())
                    return; // 点击了header

                // No extras are put on the intent. The detail screen builds its own entity.
                Intent intent = new Intent(SiteAuditActivity.this, SiteAuditDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the activity becomes visible, including on return from the detail
        // screen.
        loadData();
    }

    private void loadData() {
        // Clearing first keeps repeated reloads from adding the sample entries twice.
        dataList.clear();

        // 此处模拟数据
        buildSampleData();
    }

    private void buildSampleData() {
        // Runs for i = 1 through 7, giving seven entries whose names and third field carry the
        // loop index.
        for (int i = 1; i < 8; i++) {
            OnlinePreEntity patient = new OnlinePreEntity("张三" + i, "13700000000", i + "", "130000", "user@mail.example", "社会你六哥", "是", null, null);

            dataList.add(patient);
        }
        showList();
    }

    public void showList() {
        // An empty list hides the loading view and shows the loaded view, and the list itself is
        // left untouched.
        if (dataList.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is created once. Later calls pass the same refilled list back to it.
        if (adapter == null) {
            adapter = new OnlinePreAdapter(this);
            adapter.setItems(dataList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(dataList);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
