/*
 * Shows one teaching activity from a plan's activity list. It receives the whole list as JSON text
 * in "taplanString" and an index in "position". initViews re-parses the list with Gson, picks the
 * element at that index and writes its title, type, host, time, record times, site and content
 * into the views.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachActivityPlan;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TeachPlanActivitiesActivity extends BaseActivity {
    private static final String TAG = "TeachPlanActivitiesActivity";
    private TextView titleBarView;
    private TextView titleView;
    private TextView typeView;
    private TextView hostUserView;
    private TextView timeView;
    private TextView siteView;
    private TextView contentView;
    private TextView recordTimesView;
    private String planJson;

    /**
     * Replaced in initViews by the element chosen by position.
     */
    TeachActivityPlan plan = new TeachActivityPlan();
    private List<TeachActivityPlan> plans= new ArrayList<TeachActivityPlan>();

    private int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_plan_activities);
        this.planJson=getIntent().getStringExtra("taplanString");
        // Defaults to 0 when the extra is absent, which selects the first activity.
        this.position= getIntent().getIntExtra("position",0);
        initViews();
    }

    private void initViews() {

        titleBarView= (TextView) findViewById(R.id.common_titlebar_title);
        titleBarView.setText("教学活动");

        titleView=(TextView) findViewById(R.id.plan_activity_title);
        typeView=(TextView) findViewById(R.id.plan_activity_type);
        hostUserView=(TextView) findViewById(R.id.plan_activity_hostUser_name);
        timeView=(TextView) findViewById(R.id.plan_activity_time);
        recordTimesView=(TextView) findViewById(R.id.record_times);
        siteView=(TextView) findViewById(R.id.plan_activity_site);
        contentView=(TextView) findViewById(R.id.plan_activity_content);

        Gson gson = new Gson();

        Type datalist = new TypeToken<ArrayList<TeachActivityPlan>>() {
        }.getType();

        // planJson is the "data" array text that the list screen stored. A TypeToken keeps the
        // element type for Gson.
        plans = gson.fromJson(planJson, datalist);
        // position must lie between 0 and plans.size() - 1, or get throws. For example, position 2
        // selects the third activity.
        this.plan= plans.get(this.position);
        titleView.setText(plan.getPlanActivityTitle());
        typeView.setText(plan.getPlanActivityType());
        hostUserView.setText(plan.getPlanActivityHostUserName());
        timeView.setText(plan.getPlanActivityTime());
        recordTimesView.setText(plan.getRecordTimes());
        siteView.setText(plan.getPlanActivitySite());
        contentView.setText(plan.getPlanActivityContent());
    }
}
