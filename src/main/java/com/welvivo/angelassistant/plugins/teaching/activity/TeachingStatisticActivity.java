/*
 * Shows the current user's teaching-activity statistics: name, specialty group and average mark,
 * with a list of per-type entries below. onCreate builds the views and the adapter, then posts
 * request id 1 through the base class. onRequestSuccess parses the reply and fills the header and
 * the adapter. Tapping a row opens the detail screen for that row's activity type, read from the
 * statistic stored by the success handler.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.TeachingStatisticSelfEntity;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachingStatisticAdapter;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingStatisticActivity extends BaseNetActivity{

    private TextView titleView;
    private TextView nameView;
    private TextView groupView;
    private TextView markView;
    private ListView listView;
    private TeachingStatisticAdapter adapter;

    /**
     * Set only by a reply with code 0; the adapter gets statistic.getTypeNums(), so a row's
     * position indexes that same list in the click handler.
     */
    private TeachingStatisticSelfEntity statistic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_traching_statisti);
        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        nameView = (TextView)findViewById(R.id.tv_name);
        groupView = (TextView)findViewById(R.id.tv_group);
        markView = (TextView)findViewById(R.id.tv_mark);

        listView = (ListView)findViewById(R.id.mylistView);
        titleView.setText("教学活动统计");
        adapter = new TeachingStatisticAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeachingStatisticActivity.this,TeachingStatisticDetailsActivity.class);
                // Passes the row's type as the "activityType" extra that the detail screen reads.
                intent.putExtra("activityType",statistic.getTypeNums().get(position).getType());
                startActivity(intent);
            }
        });
        // Request id 1 comes back as requestId in the callbacks; this screen sends one request and
        // never reads the id.
        requestPost(1, "http://203.0.113.1:8090"+"/api/app/TeachStudyStatic/myTeachMarkStatic");
    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The status field is read as a string and parsed again to reach its code.
            String statusObjectData =  jsonObject.getString("status");
            JSONObject statusObject = new JSONObject(statusObjectData);
            String statusCode =  statusObject.getString("code");
            Log.i("jsonData", "--" +response +"--");
            // Other codes leave the header and list unchanged, with no message.
            if(statusCode.equals("0")) {
                String jsonData = jsonObject.getString("data");
                Gson gson = new Gson();
                statistic = gson.fromJson(jsonData,TeachingStatisticSelfEntity.class);
                nameView.setText(statistic.getUserName());
                groupView.setText("专业："+statistic.getGroupName());
                markView.setText("平均分："+statistic.getMark());
                adapter.setItems(statistic.getTypeNums());
            }
        }catch (JSONException e) {
            // A parse error is only printed, so the views keep their layout text.
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored; the screen keeps whatever it showed before.
     */
    @Override
    public void onRequestFailure(int requestId, String response) {

    }
}
