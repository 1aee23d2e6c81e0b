/*
 * Shows a refreshable list of score entries and opens the score page when a row is tapped.
 * reload() clears items and calls loadData(), which ends in showList(). showList() shows the list
 * when items has rows and the loaded view otherwise. Tapping the loaded view or pulling to refresh
 * runs reload() again, and onResume() runs it each time the screen comes back.
 */
package com.welvivo.angelassistant.plugins.appraising.actitity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.appraising.adapter.ScoreAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends BaseActivity {

    private TextView titleView = null;

    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private ScoreAdapter adapter;
    private List<AppraisingEntity> items = new ArrayList<AppraisingEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        initViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.score));
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        // 设置是否可加载
        listView.setPullLoadEnable(false);
        // 设置是否可刷新
        listView.setPullRefreshEnable(true);
        // Loading more stays disabled, and this screen's onLoadMore() callback does nothing.
        listView.setPressed(true);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // The loaded view works as the empty or retry panel: a tap brings back the spinner and
        // runs reload().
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
                // The pull indicator is stopped before reloading; reload() itself finishes
                // synchronously here.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) return;
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    // Header taps are ignored; a row opens its score page.
                    return;
                }
                // No extras are passed, so every row opens the score page the same way.
                startActivity(new Intent(ScoreActivity.this, ScorePageActivity.class));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first load happens here.
        reload();
    }


    /**
     * 重新加载数据
     */
    private void reload() {
        items.clear();
        loadData();
    }

    private void loadData() {
        for (int i =0; i < 6; ++i) {
        }
        showList();
    }

    @SuppressWarnings({"rawtypes","unchecked"})
    public void showList() {
        // With no rows, the spinner is hidden and the loaded view is shown so it can be tapped to
        // reload.
        if(items.size()<=0){
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is created and attached on the first non-empty list; later calls only pass
        // it the list again.
        if(adapter == null){
            adapter = new ScoreAdapter(this);
            adapter.setItems((List)items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems((List)items);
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
        ScoreActivity.this.finish();
    }
}
