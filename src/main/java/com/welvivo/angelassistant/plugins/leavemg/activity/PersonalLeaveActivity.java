/*
 * Shows the current user's own leave records in one unpaged list. Every resume, pull-down refresh
 * and empty-view tap sends the same request with the user's id. onRequestSuccess then replaces
 * leaveList with the decoded records, and showLeaves binds them or shows the empty view. The
 * top-right icon opens AskforLeaveActivity, and tapping a row opens LeaveLookActivity with that
 * record's leaveId. Because onResume reloads, coming back from either screen refreshes the list.
 */
package com.welvivo.angelassistant.plugins.leavemg.activity;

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
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.leavemg.adapter.PersonalLeaveAdapter;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人请假
 */
public class PersonalLeaveActivity extends BaseNetActivity {

    private TextView titleText = null;
    private ImageView rightIcon = null;

    private PullLoadListView listView = null;
    private View loadingView = null;
    private View emptyView = null;
    /**
     * The list stays null until a response with code "0" arrives. Each such response replaces it
     * whole.
     */
    private List<LeaveingEntity> leaveList = null;
    private PersonalLeaveAdapter leaveAdapter = null;

    //第几页
    private int page =  0;
    //每页条数
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_leave);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first start after onCreate and every return from another
        // screen.
        requestLeaves();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("我的请假");
        rightIcon = (ImageView) findViewById(R.id.right_top_icon);
        rightIcon.setVisibility(View.VISIBLE);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // There is no paging: load-more is off and its callback below does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(0);
        loadingView = findViewById(R.id.loading);
        // The loading view stays up until showLeaves handles the first response.
        loadingView.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.loaded);
        emptyView.setVisibility(View.GONE);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                // Hiding the empty view before retrying keeps it from showing during the request.
                // showLeaves brings it back if the result is still empty.
                requestLeaves();
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalLeaveActivity.this, AskforLeaveActivity.class);
                startActivity(intent);
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                // A refresh sends the same request, and the response replaces the list.
                requestLeaves();
            }

            //不加载更多
            @Override
            public void onLoadMore() {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(PersonalLeaveActivity.this, LeaveLookActivity.class);
                // One is subtracted from the position because row 0 is treated as the list header.
                intent.putExtra("leaveId", leaveList.get(position-1).getLeaveId());
                startActivity(intent);
            }
        });

    }

    private void requestLeaves() {
        // page is never changed in this class, so curPage always carries its initial value 0. The
        // user id comes from AppUtils.current.
        String url = "http://203.0.113.10:8090/api/app/leave/list?curPage=" + page + "&pageSize=" + pageSize
                                            + "&userId=" + AppUtils.current.id;
        requestPost(1, url);
    }

    private void showLeaves() {
        if( loadingView != null )
            loadingView.setVisibility(View.GONE);
        if( leaveList != null && leaveList.size() > 0 ) {
            emptyView.setVisibility(View.GONE);
            // stopRefresh runs on both branches, so the pull header closes whether or not records
            // arrived.
            listView.stopRefresh();
            // The adapter is created once. Later responses hand it the new list.
            if( leaveAdapter == null ) {
                leaveAdapter = new PersonalLeaveAdapter(this);
                leaveAdapter.setItems(leaveList);
                listView.setAdapter(leaveAdapter);
            } else {
                leaveAdapter.setItems(leaveList);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.stopRefresh();
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onRequestSuccess(int requestType, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.getString("data");
            String status = jsonObject.getString("status");

            JSONObject jsonObject2 = new JSONObject(status);
            String mcode = jsonObject2.getString("code");
            // Only code "0" replaces the list. Other codes leave the previous records and
            // redisplay them.
            if(mcode.equals("0")) {
                Type listType = new TypeToken<List<LeaveingEntity>>() {
                }.getType();
                Gson gson = new Gson();
                // The list is replaced rather than appended to, so each load shows exactly the
                // latest response.
                leaveList = gson.fromJson(data, listType);
            }
            showLeaves();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String response) {
        // On failure, the previous records are redisplayed, or the empty view appears if none were
        // ever loaded.
        showToast("请求失败, 请重试!");
        showLeaves();
    }
}
