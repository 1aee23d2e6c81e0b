/*
 * Lists the summaries for one teaching activity, identified by the "teachingId" extra. onCreate
 * sets up a pull-to-refresh list and calls loadSummaries, which requests that activity's
 * summaries. The success callback parses "data.activityTipsList" into summaries, and showList
 * hands them to the adapter. Pulling to refresh reruns loadSummaries, and tapping a row opens
 * SummaryDetailActivity with the matching summary.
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
import com.welvivo.angelassistant.plugins.teaching.adapter.SummaryListAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.ActivitiesSummary;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryListActivity extends BaseActivity {
    private static final String TAG = "SummaryListActivity";

    private TextView titleView = null;
    private String teachingId;
    private PullLoadListView listView;

    /**
     * Replaced with a new list on each successful parse rather than appended to. showList and the
     * click handler both read it, so row positions follow the latest reply.
     */
    List<ActivitiesSummary> summaries = new ArrayList<ActivitiesSummary>();
    SummaryListAdapter adapter;
    private HttpClient2 httpClient = new HttpClient2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_list);
        this.teachingId = getIntent().getStringExtra("teachingId");
        initViews();
        loadSummaries();
    }

    private void loadSummaries() {

        // All four parameters are sent as empty strings. The activity is identified only by the id
        // in the URL path.
        RequestParams params = new RequestParams();
        params.put("userId", "");
        params.put("userType", "");
        params.put("activeName", "");
        params.put("depId", "");

        // %s is filled with teachingId, so an id of "42" makes the path end in "/activity/get/42".
        String url = String.format("http://203.0.113.10:8090/api/app/teachActivityTips/activity/get/%s", teachingId);
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    parseSummaries(object);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // Runs even when parsing throws. The refresh indicator stops, and the list
                    // keeps the previous summaries.
                    showList();
                }
            }

            @Override
            public void onFailure(Throwable e) {

                // Only the base class handling runs on failure, and showList is not called on this
                // path.
                super.onFailure(e);
            }

            private void parseSummaries(JSONObject object) throws JSONException {
                JSONObject data = object.getJSONObject("data");
                // activityTipsList is read as text and handed to Gson. The anonymous TypeToken
                // subclass keeps the ArrayList<ActivitiesSummary> type that erasure would
                // otherwise lose.
                String strlist = data.getString("activityTipsList");


                Type datalist = new TypeToken<ArrayList<ActivitiesSummary>>() {
                }.getType();
                Gson gson = new Gson();
                summaries = gson.fromJson(strlist, datalist);
            }
        });
    }

    protected void showList() {
        // Stops the pull-refresh indicator before the items are replaced. The adapter is created
        // and attached only on the first result.
        listView.stopRefresh();
        if (adapter != null) {
            adapter.setItems(summaries);
        } else {
            adapter = new SummaryListAdapter(this);
            adapter.setItems(summaries);
            listView.setAdapter(adapter);
        }
    }

    //初始化控件
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("总结列表");
        listView = (PullLoadListView) findViewById(R.id.mylistview);
        // Only pull-to-refresh is enabled, and onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                loadSummaries();
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(SummaryListActivity.this, SummaryDetailActivity.class);
                // The click position is one ahead of the summaries index, so position 1 sends
                // summaries.get(0). The summary goes as a Serializable extra under the key
                // SummaryDetailActivity reads.
                intent.putExtra("entity", summaries.get(pos - 1));
                startActivity(intent);
            }
        });
    }
}
