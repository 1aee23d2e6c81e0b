/*
 * Lists the teaching activities of the activity plan given by the "activityPlanId" extra.
 * loadActivities posts that id. The success callback keeps the raw "data" text in rawJson and also
 * parses it into activities for the adapter. A row click does not pass the chosen object; it
 * passes rawJson and a zero-based index. TeachPlanActivitiesActivity then re-parses the same array
 * and picks that element, so rawJson and the adapter's list must come from the same reply.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachPlanActivitiesListAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachActivityPlan;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachActivitiesListActivity extends BaseActivity {
    private static final String TAG = "TeachActivitiesListActivity";

    private TextView titleView = null;
    private String activityPlanId;
    private PullLoadListView listView;

    private HttpClient2 httpClient = new HttpClient2();
    private TeachPlanActivitiesListAdapter adapter;
    /**
     * Replaced by each successful parse, and handed to the adapter in the finally block.
     */
    private List<TeachActivityPlan> activities = new ArrayList<TeachActivityPlan>();
    /**
     * The text of "data" from the latest reply, assigned before Gson parses it. It stays null
     * until the first reply arrives.
     */
    private String  rawJson;

    int page = 0;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_activities_list);
        this.activityPlanId = getIntent().getStringExtra("activityPlanId");

        initViews();
        loadActivities();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("教学活动");
        listView = (PullLoadListView) findViewById(R.id.mylistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        this.configureScroll();
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh resets page to 0 before reloading the whole list.
                page = 0;
                loadActivities();
            }

            @Override
            public void onLoadMore() {
                page++;
            }
        });
        // Attached before the first request, so the list shows empty until the callback fills it.
        adapter = new TeachPlanActivitiesListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("taplanString", rawJson);
                // The index is one less than the click position, so tapping position 1 sends 0,
                // which is the first element of the array in rawJson.
                intent.putExtra("position", position -1);
                intent.setClass(TeachActivitiesListActivity.this,TeachPlanActivitiesActivity.class);
                TeachActivitiesListActivity.this.startActivity(intent);
            }
        });
    }

    private void configureScroll() {
        // PauseOnScrollListener pauses ImageLoader's loading both while the list scrolls and while
        // it flings, then resumes it when scrolling stops.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    private void loadActivities() {

        RequestParams params = new RequestParams();
        params.put("activityPlanId", activityPlanId);

        String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/teachActivityPlan/activityPageList";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    parseActivities(object);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // Runs whether or not parsing succeeded. After a JSONException, the adapter
                    // gets the previous activities, and the refresh indicator still stops.
                    adapter.setItems(activities);
                    listView.stopRefresh();

                }
            }

            @Override
            public void onFailure(Throwable e) {

                super.onFailure(e);
            }

            private void parseActivities(JSONObject object) throws JSONException {
                String data = object.getString("data");
                rawJson=data;
                Gson gson = new Gson();

                // A TypeToken subclass keeps the generic list type for Gson.
                Type datalist = new TypeToken<ArrayList<TeachActivityPlan>>() {
                }.getType();
                activities = gson.fromJson(data, datalist);
            }
        });
    }
}
