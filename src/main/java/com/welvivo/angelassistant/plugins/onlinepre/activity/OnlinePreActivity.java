/*
 * Shows a pull-to-refresh list of OnlinePreEntity items, with a loading view and an empty/retry
 * view. loadData builds the data locally: it clears the shared entities list, fills it with fixed
 * entries and calls showList. This runs on every onResume, on each pull-refresh and on each tap of
 * the retry view. showList creates the adapter once and afterwards hands it the same list again.
 * It then shows either the list or the retry view, depending on whether the list is empty. Tapping
 * a row opens the detail screen; the Intent carries no item data.
 */
package com.welvivo.angelassistant.plugins.onlinepre.activity;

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

public class OnlinePreActivity extends BaseActivity {

    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;

    OnlinePreAdapter adapter;

    /**
     * Reused across loads: loadData clears it in place, and the adapter is given this same
     * instance each time.
     */
    private List<OnlinePreEntity> entities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_booking);
        initViews();

    }

    //初始化 view
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.online_pre));
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadData();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped at once, because loadData runs synchronously
                // and there is no response to wait for.
                listView.stopRefresh();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) {
                    return;
                }
                // Header rows shift positions, so with one header a tap at position 1 maps to
                // entry 0. A tap on a header gives a negative value and is ignored.
                position = position - listView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                Intent intent = new Intent(OnlinePreActivity.this, OnlinePreDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    //刷新数据
    @Override
    public void onResume() {
        super.onResume();
        // This reload also covers the first display, because onResume follows onCreate.
        loadData();
    }

    //加载数据
    private void loadData() {
        entities.clear();
        addSampleEntities();
    }

    //填充 entity
    private void addSampleEntities() {
        // i runs from 1 to 7, giving seven entries, so on this path showList always takes its
        // non-empty branch.
        for (int i = 1; i < 8; i++) {
            OnlinePreEntity entity = new OnlinePreEntity("张三" + i, "13000000000", i + "", "130000", "user@mail.example", "社会你六哥","是",null,null);
            entities.add(entity);
        }
        showList();
    }

    public void showList() {
        // When items exist, both status views are hidden; the retry view appears only for an empty
        // list.
        if (entities.size() > 0) {
            if (adapter == null) {
                adapter = new OnlinePreAdapter(this);
                adapter.setItems(entities);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(entities);
            }
            if (this.loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (this.loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        } else {
            if (this.loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (this.loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
