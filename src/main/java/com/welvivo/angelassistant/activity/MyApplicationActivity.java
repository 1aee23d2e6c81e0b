/*
 * Shows the user's applications in a pull-to-refresh list. The loading and loaded views are
 * hidden, and the list is filled from five entries built in code, handed to the adapter through
 * setupAdapter.
 */
package com.welvivo.angelassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.adapters.ApplicationAdapter;
import com.welvivo.angelassistant.bean.ApplicationEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class MyApplicationActivity extends BaseActivity {
    private TextView titleText = null;
    private PullLoadListView listView = null;
    private View loadingView = null;
    private View loadedView = null;
    private ApplicationAdapter adapter = null;
    private List<ApplicationEntity> applications = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapplication);
        initViews();
    }
    private void initViews() {
        titleText = (TextView) this
                .findViewById(R.id.common_titlebar_title);
        titleText.setText("我的申请");
        listView = (PullLoadListView) this
                .findViewById(R.id.base_listview);
        // Pull-up loading is off and pull-down refresh is on; the divider is removed after its
        // height is set.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(2);
        listView.setDivider(null);
        loadingView = this.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = this.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        loadApplications();
    }
    private void loadApplications() {
        applications=new ArrayList<>();
        ApplicationEntity entity;
        // Builds five entries with the same name and time; even indexes (0, 2, 4) are marked
        // passed and odd ones (1, 3) not passed.
        for (int i = 0; i < 5; i++) {
            entity=new ApplicationEntity();
            entity.setApplicationName("开题报告申请");
            if(i%2==0){
                entity.setApplicationState("已通过");
            }else {
                entity.setApplicationState("未通过");
            }
            entity.setApplyTime("2017-04-10 14：00");
            applications.add(entity);
        }
        setupAdapter();
    }
    /**
     * The adapter is created and attached only once; later calls only hand it the new list.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new ApplicationAdapter(this);
            adapter.setItems(applications);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(applications);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
