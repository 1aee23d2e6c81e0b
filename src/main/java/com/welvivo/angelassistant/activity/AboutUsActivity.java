/*
 * Builds the about screen: sets the shared title bar's text to "关于我们", then asks the package
 * manager for this app's installed version name and shows it after the app name.
 */
package com.welvivo.angelassistant.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

/**
 * 页面名称：关于我们
 * 功能描述：展示应用名称与当前版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TextView titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("关于我们");

        TextView versionView = (TextView) findViewById(R.id.about_us_version);
        // Starts empty so that, if the lookup throws, the label still reads the app name followed
        // by " V" with nothing after it.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        // The label is the app name, a space, "V", then the version name, with no space between
        // "V" and the version.
        versionView.setText(getString(R.string.app_name) + " V" + versionName);
    }
}
