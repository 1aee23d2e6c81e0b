/*
 * Shows the user's night-shift fee records and their total in a list. initViews finds the views,
 * turns off both pull gestures and calls loadData, which sends a GET request. On a "0" status
 * code, the callback deserializes the data into a ScheduleFreeEntity, then takes its record list
 * and sum and decides whether load-more is allowed. The finally block then calls refreshList,
 * which stops the list indicators and binds roasterList to the adapter, whether or not parsing
 * worked.
 */
package com.welvivo.angelassistant.plugins.schedule.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.schedule.adapter.ScheduleFreeAdapter;
import com.welvivo.angelassistant.plugins.schedule.bean.ScheduleFreeEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyScheduleFreeActivity extends BaseActivity
{
    private TextView  titleView = null;
    private TextView totalView = null;
    private SwipeMenuListView listView;

    private ScheduleFreeAdapter adapter;
    /**
     * One client per activity, reused for every request it sends.
     */
    private HttpClient2 httpRequester = new HttpClient2();

    /**
     * Replaced by the list inside each parsed response; refreshList passes this reference to the
     * adapter.
     */
    private List<ScheduleFreeEntity.ScheduleRoasterEntity> roasterList = new ArrayList<ScheduleFreeEntity.ScheduleRoasterEntity>();
    private ScheduleFreeEntity scheduleData = new ScheduleFreeEntity();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_schedule_free);
        initViews();
    }
    private void initViews()
    {
        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        totalView = (TextView)findViewById(R.id.tv_add);
        titleView.setText("我的夜班费");


        listView = (SwipeMenuListView) findViewById(R.id.mylistview);//我的夜班费列表
        // Both gestures start disabled; load-more is switched on again only after a response with
        // enough rows.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        loadData();

    }
    private void loadData()
    {
        //我的夜班费接口
        String url = "http://203.0.113.10:8090/api/app/scheduling-management/getMyRotaryRoaster";
        HttpCallback2 requestHandler = new HttpCallback2(this, url, false )
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                Log.i("AAAA","initData="+response);
                try
                {
                    String status = response.getString("status");
                    String data = response.getString("data");
                    JSONObject statusObj = new JSONObject(status);

                    String code = statusObj.getString("code");
                    if ( code.equals("0") )
                    {
                        new TypeToken<ScheduleFreeEntity>(){}.getType();
                        Gson gson = new Gson();
                        scheduleData = gson.fromJson(data, ScheduleFreeEntity.class);
                        roasterList = scheduleData.getAppUserRoasterSubInfoList();
                        totalView.setText("合计："+scheduleData.getSumMoney()+"元");

                        // Ten or more rows enable load-more: 10 rows enable it, 9 disable it. A
                        // null list also disables it.
                        if ( roasterList != null && roasterList.size() >= 10 )
                        {
                            listView.setPullLoadEnable(true);
                        }
                        else
                        {
                            listView.setPullLoadEnable(false);
                        }
                    }

                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs after success, a non-zero code or a JSONException, so the indicators
                    // always stop and the list is rebound to whatever roasterList holds.
                    refreshList();
                }
            }
            @Override
            public void onFailure(Throwable error)
            {
                // Failures are left to HttpCallback2's own handling; refreshList is not called on
                // this path.
                super.onFailure(error);
            }
        };
        httpRequester.get(url, requestHandler);

    }
    //刷新列表
    private void refreshList()
    {
        listView.stopRefresh();
        listView.stopLoadMore();

        // The adapter is created on the first response only; later responses pass the new list
        // through setRoasters.
        if ( adapter == null )
        {
            adapter = new ScheduleFreeAdapter(this, roasterList);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.setRoasters(roasterList);
        }
    }
}
