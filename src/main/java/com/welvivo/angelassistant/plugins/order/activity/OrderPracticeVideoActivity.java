package com.welvivo.angelassistant.plugins.order.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.device.activity.DeviceManageDetailActivity;
import com.welvivo.anhuiapp.R;

/**
 * 预约训练演播：扫描训练模型上的二维码签到后打开，播放该模型设备的视频。
 * The scan hands over the model's device id as "id"; the device detail screen loads and plays it.
 */
public class OrderPracticeVideoActivity extends DeviceManageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("deviceId", getIntent().getStringExtra("id"));
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.common_titlebar_title)).setText("预约训练");
    }
}
