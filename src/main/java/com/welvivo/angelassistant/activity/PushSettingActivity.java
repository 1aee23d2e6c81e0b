/*
 * Shows the push settings screen: opening it saves the push-enabled preference as true. The sound
 * row and the vibration row both open the system notification settings page for the channel
 * CHANNEL_ID. On versions below Android O the rows do nothing.
 */
package com.welvivo.angelassistant.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.prefs.SharedPrefsHelper;
import com.welvivo.angelassistant.utils.PrefKeys;
import com.welvivo.anhuiapp.R;

/**
 * <p>    推送设置页面  </p>
 */
public class PushSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Channel id passed to the system settings page; both rows use it.
     */
    public static final String CHANNEL_ID = "cuour_channel_1";

    //标题View
    private TextView titleView;
    //子控件
    private LinearLayout childLayout;
    //声音子控件
    private LinearLayout soundLayout;
    //震动子控件
    private LinearLayout shockLayout;


    //在activity创建时调用的方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);


        initViews();
    }

    /**
     * 初始化UI变量&绑定事件监听
     */
    private void initViews() {

        //标题View
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("消息推送");

        //子控件
        childLayout = (LinearLayout) findViewById(R.id.ll_child);

        //声音子控件
        soundLayout = (LinearLayout) findViewById(R.id.ll_sound);

        //震动子控件
        shockLayout = (LinearLayout) findViewById(R.id.ll_shock);

        //声音控件点击监听事件
        soundLayout.setOnClickListener(this);

        //震动控件点击监听事件
        shockLayout.setOnClickListener(this);

        //默认开启推送消息
        SharedPrefsHelper.getInstance(this)
                .selectPrefs(SharedPrefsHelper.PREFS_NAME)
                .putBoolean(PrefKeys.PUSH_KEY, true);


    }

    //点击事件监听
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        // Per-channel settings pages need API level 26, so older versions return before the
        // switch, matching the @TargetApi annotation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        switch (v.getId()) {
            // The sound and vibration rows open the same channel page, where the user changes both
            // settings.
            case R.id.ll_sound://声音
               //进入系统通知调整界面
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID);
                startActivity(intent);
                break;
            case R.id.ll_shock: //震动状态
                Intent intent2 = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent2.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent2.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
