/*
 * Shows the video monitor list. On creation it sets up the title, refresh icon and list view,
 * fills monitorList with five built-in entries and hands them to a MonitorStudioAdapter through
 * refreshList. A response with requestId 1 and status code "0" replaces monitorList with the
 * parsed data array, and refreshList then rebinds the adapter. Tapping a row opens
 * MonitorDetailActivity with that entry's id. monitorList and studioAdapter are shared state:
 * refreshList creates the adapter on first use and afterwards only swaps its items.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.adapter.MonitorStudioAdapter;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能监控，视频监控列表
 */

public class StudioMonitorActivity extends BaseNetActivity {

    private TextView titleText = null;

    private ImageView rightTopIcon = null;

    private PullLoadListView listView = null;

    private View loadingView = null;
    private View loadedView = null;

    private List<MonitorEntity> monitorList = null;

    private MonitorStudioAdapter studioAdapter = null;

    private int pageIndex   = 1;    //分页加载的索引
    private int pageSize    = 10;   //分页加载的单页数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the title bar, the refresh icon, base_listview and the loading
        // and loaded views that initViews looks up.
        setContentView(R.layout.activity_personal_leave);
        initViews();
    }

    private void initViews(){

        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("视频监控");

        rightTopIcon = (ImageView) findViewById(R.id.right_top_icon);
        rightTopIcon.setVisibility(View.VISIBLE);
        rightTopIcon.setImageResource(R.drawable.sign_refresh_btn);

        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(0);

        // The loading view starts visible and the loaded view hidden; refreshList later hides the
        // loading view, and loadedView stays GONE.
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // Data is loaded before the click listener is attached, so monitorList is non-null by the
        // time any click arrives.
        loadTestData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StudioMonitorActivity.this, MonitorDetailActivity.class);
                // The clicked position is reduced by one before indexing monitorList, so row
                // position 1 opens index 0, which is id "1" with the built-in entries.
                intent.putExtra("id", monitorList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    //TODO 加载测试数据
    private void loadTestData(){
        this.monitorList = new ArrayList<MonitorEntity>();
        for(int i=0; i<5; i++){
            MonitorEntity entity = new MonitorEntity();
            entity.setId((i+1) + "");
            entity.setRoomNum("10" + (i+1));
            entity.setLocationType("ROOM");
            monitorList.add(entity);
        }
        refreshList();
    }

    private void refreshList(){
        if (loadingView != null){
            loadingView.setVisibility(View.GONE);
        }

        // The adapter is built and attached once; later calls only hand it the current
        // monitorList, which is a new list object after a successful response.
        if (studioAdapter == null) {
            this.studioAdapter = new MonitorStudioAdapter(StudioMonitorActivity.this);
            this.studioAdapter.setItems(monitorList);
            listView.setAdapter(this.studioAdapter);
        } else {
            this.studioAdapter.setItems(monitorList);
        }
    }

    @Override
    public void onRequestSuccess(int requestId, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // status may be a nested object or a string of JSON; either way it is read as text and
            // parsed again, so {"status":{"code":"0"},"data":[...]} reaches the code check.
            String status = jsonObject.getString("status");
            JSONObject json = new JSONObject(status);
            String code = json.getString("code");
            // The list is replaced only when the code is "0" and requestId is 1; any other code or
            // id leaves monitorList as it was.
            if (code.equals("0")) {
                String dataString = jsonObject.getString("data");
                if (requestId == 1) {
                    this.monitorList = new Gson().fromJson(dataString,
                            new TypeToken<List<MonitorEntity>>() {}.getType());
                }
            }
            // refreshList runs whenever the body parses, even when the code is not "0", so the
            // loading view is hidden either way.
            refreshList();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestId, String responseMsg) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
