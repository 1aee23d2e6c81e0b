/*
 * Detail screen for one monitor. onCreate reads the "id" extra into monitorId and sets a fixed
 * title. Replies to request 1 are decoded with Gson into monitorEntity, using the same
 * status/code/data envelope as IntelligentBroadcastActivity.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorDetailActivity extends BaseNetActivity {

    private TextView titleView = null;

    private String monitorId = "";
    private MonitorEntity monitorEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_detail);

        // The launching Intent must carry extras: without any, getExtras returns null and this
        // line throws, and a missing "id" key gives null.
        monitorId = getIntent().getExtras().getString("id");

        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("999房间视频监控");
    }

    @Override
    public void onRequestSuccess(int requestWhat, String result) {
        // "status" is parsed again as its own JSON object, and only code "0" lets "data" be
        // decoded; for request 1 it must be a single MonitorEntity object. Any JSONException shows
        // a retry toast and leaves monitorEntity as it was.
        try {
            JSONObject jsonObject = new JSONObject(result);

            String status = jsonObject.getString("status");
            JSONObject jsonObject2 = new JSONObject(status);
            String code = jsonObject2.getString("code");

            if (code.equals("0")) {
                String data = jsonObject.getString("data");
                switch (requestWhat) {
                    case 1:
                        Gson gson = new Gson();
                        monitorEntity = gson.fromJson(data, MonitorEntity.class);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestWhat, String result) {
        // Every failed request, whatever its requestWhat, shows the same retry toast.
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

}
