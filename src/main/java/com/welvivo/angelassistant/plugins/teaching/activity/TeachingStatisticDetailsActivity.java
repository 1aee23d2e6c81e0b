/*
 * Lists statistic entries for one activity type. onCreate reads the "activityType" extra set by
 * the statistics screen and appends it as a query parameter to a POST with request id 1.
 * onRequestSuccess checks the status code, turns each element of the data array into an entity,
 * and passes the collected list to the adapter.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StatisticTeacherInfoTipsEntity;
import com.welvivo.angelassistant.plugins.teaching.adapter.StatisticTeacherDetailsStudentAdapter;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingStatisticDetailsActivity extends BaseNetActivity {

    private TextView titleView;
    private ListView listView;
    private StatisticTeacherDetailsStudentAdapter adapter;
    /**
     * Each successful reply appends to this list and never clears it.
     */
    private ArrayList<StatisticTeacherInfoTipsEntity> entities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_statistic_detail_tips);

        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        titleView.setText("授课教学活动统计");

        adapter = new StatisticTeacherDetailsStudentAdapter(TeachingStatisticDetailsActivity.this);
        listView = (ListView)findViewById(R.id.mylistView);
        listView.setAdapter(adapter);
        // getExtras() must be non-null; the type goes straight into the query string, so type "2"
        // ends the URL with "?activityType=2".
        requestPost(1, "http://203.0.113.1:8090"+"/api/app/TeachStudyStatic/myTeachMarkStaticDetail"+"?activityType="+getIntent().getExtras().getString("activityType"));
    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        Log.i("AAAA",response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statusObjectData =  jsonObject.getString("status");
            // The status field is read as a string and parsed again to reach its code.
            JSONObject statusObject = new JSONObject(statusObjectData);
            String statusCode =  statusObject.getString("code");
            Log.i("jsonData", "--" +response +"--");
            if(statusCode.equals("0")) {
                String jsonData = jsonObject.getString("data");
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();     //创建json解析器
                // data must be a JSON array, or getAsJsonArray throws IllegalStateException.
                JsonArray jsonArray = parser.parse(jsonData).getAsJsonArray();
                for (JsonElement entity : jsonArray) {
                    // Each array element is mapped to its own entity, in array order.
                    entities.add(gson.fromJson(entity,StatisticTeacherInfoTipsEntity.class));
                }
                // The adapter gets the whole collected list, including entries from earlier
                // replies.
                adapter.setItems(entities);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored; the list keeps whatever it showed before.
     */
    @Override
    public void onRequestFailure(int requestId, String response) {

    }
}
