/*
 * Shows one teacher's teaching-activity statistics. onCreate posts a query built from the
 * "hostUserCode" and "ids" extras. The success callback parses the reply into teacherInfo, gives
 * its detail list to the adapter and fills the name, group and average-mark headers. The row click
 * handler reads the same teacherInfo to open the tips screen for the clicked row's activity type,
 * along with the entity's ids.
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
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StatisticTeacherInfoEntity;
import com.welvivo.angelassistant.plugins.teaching.adapter.StatisticTeacherDetailsAdapter;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师统计详情页面
 */
public class StatisticTeacherDetailActivity extends BaseNetActivity {
    private StatisticTeacherDetailsAdapter adapter;
    private ListView listView;
    private TextView titleView;
    private TextView nameView;
    private TextView groupView;
    private TextView markView;
    /**
     * Set only when a reply with code "0" parses. The adapter is given getDetailData(), so row i
     * in the click handler matches getDetailData().get(i).
     */
    private StatisticTeacherInfoEntity teacherInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_statistic_detail);
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("授课教学活动统计");
        nameView = (TextView) findViewById(R.id.tv_name);
        groupView = (TextView) findViewById(R.id.tv_group);
        markView = (TextView) findViewById(R.id.tv_mark);
        listView = (ListView) findViewById(R.id.mylistView);
        adapter = new StatisticTeacherDetailsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(StatisticTeacherDetailActivity.this, StatisticTeacherDetailTipsActivity.class);
                // The activity type and ids are the two extras that
                // StatisticTeacherDetailTipsActivity reads back with getString to build its own
                // query.
                intent.putExtra("activityType", teacherInfo.getDetailData().get(i).getActivityType());
                intent.putExtra("ids", teacherInfo.getIds());
                startActivity(intent);
            }
        });
        Intent intent=getIntent();
        // Extras are joined into the query text unchanged. For example, hostUserCode "T01" and ids
        // "3,4" give "...?hostUserCode=T01&ids=3,4". The reply arrives in onRequestSuccess with
        // request code 1.
        requestPost(1, "api/app/TeachStudyStatic/queryTeachActivityStaticByHostUserCodeAndDeps"+"?hostUserCode="+intent.getExtras().getString("hostUserCode") +"&ids="+intent.getExtras().getString("ids"));
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The "status" member is read as text and parsed again as its own object, and that
            // object's "code" decides whether the data is used.
            String json=jsonObject.getString("status");
            JSONObject jsonObject2 = new JSONObject(json);
            String rt = jsonObject2.getString("code");
            Log.i("jsonData", "--怎么回事呀"+jsonData + "--");
            // Any code other than "0" leaves teacherInfo and every view unchanged.
            if (rt.equals("0")) {
                String js = jsonObject.getString("data");
                Gson gson = new Gson();
                 teacherInfo = gson.fromJson(js, StatisticTeacherInfoEntity.class);

                adapter.setItems(teacherInfo.getDetailData());
                nameView.setText(teacherInfo.getUserName());
                groupView.setText("专业：" + teacherInfo.getGroupName());
                markView.setText("平均分：" + teacherInfo.getMark());

            }

        } catch (JSONException e) {
            // A malformed reply only prints its stack trace, and the screen keeps its previous
            // contents.
            e.printStackTrace();
        }
    }

    /**
     * Failed requests are ignored, so the list stays empty until a successful reply.
     */
    @Override
    public void onRequestFailure(int requestCode, String jsonData) {

    }
}
