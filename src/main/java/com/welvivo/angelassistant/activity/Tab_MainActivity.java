package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welvivo.angelassistant.adapters.TabViewFactory;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChatHomeActivity;
import com.welvivo.ecchat.core.ConnectionManager;

/**
 * 主界面: the function grid of ApplicationActivity, with a row of tabs under it for the other main
 * screens (messages, pushed news, personal center). The first tab is this screen.
 */
public class Tab_MainActivity extends ApplicationActivity {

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
            final Class<?> screen = TAB_SCREENS[i];
            View tab = tabFactory.getViewAt(i);
            tab.setSelected(screen == null);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screen != null) {
                        startActivity(new Intent(Tab_MainActivity.this, screen));
                    }
                }
            });
            tabBar.addView(tab);
        }
        tabBar.setVisibility(View.VISIBLE);
    }
}
