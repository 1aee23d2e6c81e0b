/*
 * Menu screen of the monitoring plugin: four buttons, each opening one screen. All four share this
 * activity as click listener. onClick maps the clicked view id to an Intent for
 * StudioMonitorActivity, IntelligentBroadcastActivity, ElectronPlateActivity or
 * AddCentralFeedbackActivity. No network request is made here.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.feedback.activity.AddCentralFeedbackActivity;
import com.welvivo.anhuiapp.R;

public class MonitorCenterActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleView = null;

    private Button studioButton = null;
    private Button broadcastButton = null;
    private Button electronPlateButton = null;
    private Button feedbackButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_center);

        initView();
    }

    /**
     * Each button id must match a case in onClick's switch for its tap to open a screen.
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("智能监控中心");

        studioButton = (Button) findViewById(R.id.activity_monitor_center_studio_control);
        broadcastButton = (Button) findViewById(R.id.activity_monitor_center_broadcast_control);
        electronPlateButton = (Button) findViewById(R.id.activity_monitor_center_electron_plate);
        feedbackButton = (Button) findViewById(R.id.activity_monitor_center_indeed_feedback);

        studioButton.setOnClickListener(this);
        broadcastButton.setOnClickListener(this);
        electronPlateButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestWhat, String result) {

    }

    @Override
    public void onRequestFailure(int requestWhat, String result) {

    }

    @Override
    public void onClick(View v) {
        // Stays null for an unknown id, so the null check below starts nothing instead of passing
        // null to startActivity.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.activity_monitor_center_studio_control:
                intent = new Intent(this, StudioMonitorActivity.class);
                break;
            case R.id.activity_monitor_center_broadcast_control:
                intent = new Intent(this, IntelligentBroadcastActivity.class);
                break;
            case R.id.activity_monitor_center_electron_plate:
                intent = new Intent(this, ElectronPlateActivity.class);
                break;
            case R.id.activity_monitor_center_indeed_feedback:
                intent = new Intent(this, AddCentralFeedbackActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Title-bar back just closes this screen; the screens it launches were started without a
     * result.
     */
    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

}
