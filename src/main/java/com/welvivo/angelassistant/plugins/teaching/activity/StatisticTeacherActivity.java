/*
 * Lists teaching-activity statistics per host user, fetched through BaseNetActivity.requestPost
 * with request type 1 and delivered to onRequestSuccess. onCreate prefills the date fields with a
 * window around today but sends a first request with every filter empty. The search button
 * re-posts with the four field values, and each successful reply replaces teacherStats and rebinds
 * the adapter. Tapping a row opens StatisticTeacherDetailActivity with that row's hostUserCode and
 * ids.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.TeacherStatisticSelfEntity;
import com.welvivo.angelassistant.plugins.teaching.adapter.StatisticTeacherAdapter;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学活动统计
 */
public class StatisticTeacherActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleView;
    private EditText nameEdit;
    private EditText codeEdit;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private Button searchButton;
    private ListView listView;

    private StatisticTeacherAdapter adapter;

    /**
     * Passed unchanged to both date pickers as their initial value; the dates already in the
     * fields are not handed to the dialogs.
     */
    private String defaultDateTime = "2017年8月23日 17:44";
    /**
     * Backs both the adapter and the row-click lookup, so a clicked position indexes the same list
     * the adapter shows.
     */
    private ArrayList<TeacherStatisticSelfEntity> teacherStats = new ArrayList<TeacherStatisticSelfEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_statistic);
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);

        nameEdit = (EditText) findViewById(R.id.public_name_search_edit);
        codeEdit = (EditText) findViewById(R.id.public_name_search_code);
        startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
        endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);
        searchButton = (Button) findViewById(R.id.public_dep_search_btn);
        listView = (ListView) this.findViewById(R.id.mylistView);

        searchButton.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);

        titleView.setText("教学活动统计");


        adapter = new StatisticTeacherAdapter(StatisticTeacherActivity.this);

        listView.setAdapter(adapter);
        // 项目项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 获取点选对象
                TeacherStatisticSelfEntity selectedTeacher = teacherStats.get(position);
                Intent intent = new Intent(StatisticTeacherActivity.this, StatisticTeacherDetailActivity.class);
                //传递员工信息到下一步活动中
                intent.putExtra("hostUserCode", selectedTeacher.getHostUserCode());
                // The detail screen receives only these two extras from the row.
                intent.putExtra("ids", selectedTeacher.getIds());
                startActivity(intent);

            }
        });

        // Prefills a 30-day window, 15 days on each side of today, for the next search; the first
        // request below does not use it.
        String currentDate  = DateUtils.getCurrentDate();
        String before = DateUtils.addDays(currentDate, -15);
        String after = DateUtils.addDays(currentDate, 15);
        startTimeEdit.setText(before);
        endTimeEdit.setText(after);

        // Every filter is sent empty, so the first result is not limited by the prefilled dates.
        requestPost(1, "api/app/TeachStudyStatic/queryTeachActivityHostUserStaticByDepsPage?activityBeginTime=&activityEndTime=&hostUserCode=&hostUserName=");


    }

    @Override
    public void onRequestSuccess(int requestType, String jsonData) {

        Log.i("AAAA", "jsonData=" + jsonData);
        try {
            // The status field holds nested JSON that is parsed again; only code "0" replaces the
            // list.
            JSONObject statusObject = new JSONObject(jsonData);
            String status = statusObject.getString("status");
            JSONObject statusObj = new JSONObject(status);
            String code = statusObj.getString("code");
            Log.i("jsonData", "--" + jsonData + "--");
            if (code.equals("0")) {
                String data = statusObject.getString("data");
                JsonParser parser = new JsonParser();
                // data is expected to be a JSON array, and each element is converted to one row
                // below.
                JsonArray jsonArray = parser.parse(data).getAsJsonArray();

                Gson gson = new Gson();
                TeacherStatisticSelfEntity teacherStat = null;
                // 每次查询的结果替换上一次的列表
                teacherStats.clear();
                for (JsonElement elem : jsonArray) {
                    teacherStat = gson.fromJson(elem, TeacherStatisticSelfEntity.class);
                    teacherStats.add(teacherStat);
                }
                adapter.setItems(teacherStats);

            }
        } catch (JSONException e) {
            // A malformed reply only prints the stack trace and leaves the list as it was.
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored, so the list keeps whatever the last successful reply showed.
     */
    @Override
    public void onRequestFailure(int requestType, String jsonData) {

    }

    /**
     * 点击回调函数
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_dep_search_btn:

                String name = nameEdit.getText().toString();
                String code = codeEdit.getText().toString();
                // The dates are sent exactly as the fields display them; only the name and code
                // are encoded below.
                String startTime = startTimeEdit.getText().toString();
                String endTime = endTimeEdit.getText().toString();

                // Same endpoint and request type as the first load, now with the four field values
                // appended; the typed name and code are encoded.
                requestPost(1,"api/app/TeachStudyStatic/queryTeachActivityHostUserStaticByDepsPage?activityBeginTime="+startTime+"&activityEndTime="+endTime+"&hostUserCode="+Uri.encode(code)+"&hostUserName="+Uri.encode(name));
                // Echoes the four submitted values in a toast, joined by "--".
                ToastUtils.show(name + "--" + code + "--" + startTime + "--" + endTime);
                break;
            case R.id.view_search_by_starttime:
                // The picker receives the field it belongs to and its title, so start and end
                // times are chosen independently.
                DayDatePickerDialog startTimeDialog = new DayDatePickerDialog(this, defaultDateTime);
                startTimeDialog.show(startTimeEdit, "开始时间");
                break;
            case R.id.view_search_by_endtime:
                DayDatePickerDialog endTimeDialog = new DayDatePickerDialog(this, defaultDateTime);
                endTimeDialog.show(endTimeEdit, "结束时间");
                break;
            default:
                break;
        }
    }

}
