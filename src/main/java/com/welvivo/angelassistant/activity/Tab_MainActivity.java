/*
 * Adds a tab bar under the function grid of ApplicationActivity and starts work the other screens
 * rely on. onCreate logs in to the chat server, builds one tab per entry of TAB_SCREENS and
 * requests the department list. Each tab's title comes from the main_tab_titles array at the same
 * index, so that array and TAB_SCREENS must stay in the same order. The first tab stands for this
 * screen: it is shown selected and clicking it does nothing.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.adapters.TabViewFactory;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.config.ApiUrls;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChatHomeActivity;
import com.welvivo.ecchat.core.ConnectionManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面: the function grid of ApplicationActivity, with a row of tabs under it for the other main
 * screens (messages, pushed news, personal center). The first tab is this screen.
 */
public class Tab_MainActivity extends ApplicationActivity {

    /**
     * The screen each tab opens, by position. null marks the tab for this screen itself.
     */
    private static final Class<?>[] TAB_SCREENS = {
            null, ChatHomeActivity.class, PushNewsActivity.class, PersonalCenterActivity.class };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionManager.initForceLogin(this); // 登录聊天服务器: the chat screens find it connected
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        TabViewFactory tabFactory = new TabViewFactory(this,
                getResources().getStringArray(R.array.main_tab_titles));
        for (int i = 0; i < TAB_SCREENS.length; i++) {
            // Copied into a final local so each anonymous listener captures its own tab's class,
            // not the loop variable.
            final Class<?> screen = TAB_SCREENS[i];
            View tab = tabFactory.getViewAt(i);
            // Only index 0, whose entry is null, starts selected.
            tab.setSelected(screen == null);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screen != null) {
                        // Starts the chosen screen on top; this screen is not finished, so back
                        // returns to it.
                        startActivity(new Intent(Tab_MainActivity.this, screen));
                    }
                }
            });
            tabBar.addView(tab);
        }
        // The bar is made visible only after all tabs are added.
        tabBar.setVisibility(View.VISIBLE);
        loadDepartments();
    }

    /**
     * Fills AppUtils.departments, which the plug-ins' department pickers offer: the hospital's
     * departments after "全部" (id "000", which the pickers send as no department).
     */
    private void loadDepartments() {
        String url = ApiUrls.HOSPITAL_DEPT_THREE_FOUR_DEPTH;
        new HttpClient2().get(url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only code "0" replaces the list. On any other code, whatever
                    // AppUtils.departments held before is kept.
                    if (response.getJSONObject("status").getString("code").equals("0")) {
                        List<DeptEntity> departments = new Gson().fromJson(response.getString("data"),
                                new TypeToken<List<DeptEntity>>() {
                                }.getType());
                        DeptEntity all = new DeptEntity();
                        all.setId("000");
                        all.setName("全部");
                        // Inserted at index 0 so "全部" comes first. For example, a server list [A,
                        // B] becomes [全部, A, B].
                        departments.add(0, all);
                        // Assigned only after the extra entry is added, so readers of
                        // AppUtils.departments never see the list without "全部".
                        AppUtils.departments = departments;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
