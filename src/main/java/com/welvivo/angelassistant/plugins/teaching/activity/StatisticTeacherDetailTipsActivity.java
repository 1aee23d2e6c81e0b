/*
 * Lists the teaching records for one activity type. onCreate posts a query built from the
 * "activityType" and "ids" extras that StatisticTeacherDetailActivity sends. The success callback
 * maps each element of the "data" array to a StatisticTeacherInfoTipsEntity, appends it to
 * tipsList and hands that list to the adapter.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Intent;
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
import com.welvivo.angelassistant.plugins.teaching.adapter.StatisticTeacherDetailsTipsAdapter;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教授课详情页面
 */
public class StatisticTeacherDetailTipsActivity extends BaseNetActivity {
    private StatisticTeacherDetailsTipsAdapter adapter;
    private ListView listView;
    private TextView titleView;

    /**
     * Filled only by appending and never cleared, so a second successful reply adds its records
     * after the first reply's records.
     */
    private ArrayList<StatisticTeacherInfoTipsEntity> tipsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_statistic_detail_tips);
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("授课教学活动统计");
        adapter = new StatisticTeacherDetailsTipsAdapter(this);
        listView = (ListView) findViewById(R.id.mylistView);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        // Request code 1 is echoed back to onRequestSuccess. The extras are concatenated into the
        // query string unchanged, e.g. "?activityType=2&ids=3,4".
        requestPost(1, "api/app/TeachStudyStatic/queryListByidsAndTypePage"+"?activityType="+intent.getExtras().getString("activityType") +"&ids="+intent.getExtras().getString("ids"));
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonData) {
        Log.i("AAAA",jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // As in the statistics screen, "status" is re-parsed as a separate object whose "code"
            // must equal "0".
            String json = jsonObject.getString("status");
            JSONObject jsonObject2 = new JSONObject(json);
            String rt = jsonObject2.getString("code");
            Log.i("jsonData", "--" + jsonData + "--");
            if (rt.equals("0")) {
                String js = jsonObject.getString("data");
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // "data" is taken as a JSON array, and each element is converted on its own with
                // Gson rather than through a typed list.
                JsonArray Jarray = parser.parse(js).getAsJsonArray();
                for (JsonElement obj : Jarray) {
                    tipsList.add(gson.fromJson(obj, StatisticTeacherInfoTipsEntity.class));
                }
                // The adapter receives the same list instance that the loop filled.
                adapter.setItems(tipsList);
            }
        } catch (JSONException e) {
            // A JSONException leaves tipsList and the adapter as they were.
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored, and the list stays empty.
     */
    @Override
    public void onRequestFailure(int requestCode, String jsonData) {

    }
}
