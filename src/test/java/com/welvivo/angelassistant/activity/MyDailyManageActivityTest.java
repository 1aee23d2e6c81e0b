package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static com.welvivo.angelassistant.activity.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.database.dao.LTMenuDao;
import com.welvivo.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDailyManageActivityTest {

    @Test
    public void theDailyManagementGridShowsItsMenusAndOpensATile() {
        signIn("王老师", "DJLS");
        LTMenuDao menus = new LTMenuDao(RuntimeEnvironment.getApplication());
        menus.initTables();
        menus.saveOrUpdate(menu(31, "意见反馈", "日常管理", "2", "com.welvivo.angelassistant.activity.FeedBackActivity"));
        menus.saveOrUpdate(menu(32, "分配病区", "日常管理", "1", "com.welvivo.angelassistant.activity.InpatientAreaActivity"));
        menus.saveOrUpdate(menu(33, "消息推送", "技能中心", "2", "com.welvivo.angelassistant.activity.PushSettingActivity"));

        MyDailyManageActivity daily = Robolectric.buildActivity(MyDailyManageActivity.class).setup().get();
        assertEquals("日常管理", text(daily, R.id.common_titlebar_title));
        GridView grid = (GridView) daily.findViewById(R.id.activity_mydaily_management_menugv);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("意见反馈", ((MenuBean) grid.getAdapter().getItem(0)).getFunctionTitle());

        grid.performItemClick(null, 0, 0);
        Intent tile = shadowOf(daily).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("1", tile.getStringExtra("roleGroup"));
        assertEquals("0005", tile.getStringExtra("roleId"));
    }

    @Test
    public void myApplicationsListTheirStates() {
        signIn("李同学", "SXS");
        MyApplicationActivity mine = Robolectric.buildActivity(MyApplicationActivity.class).setup().get();
        assertEquals("我的申请", text(mine, R.id.common_titlebar_title));
        ListView list = (ListView) mine.findViewById(R.id.base_listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("开题报告申请", ((TextView) row.findViewById(R.id.holder_my_application_name)).getText().toString());
        assertEquals("未通过", ((TextView) row.findViewById(R.id.holder_my_application_state)).getText().toString());
    }

    private static MenuBean menu(int id, String title, String group, String isShow, String activity) {
        return new Gson().fromJson("{\"functionId\":" + id + ",\"functionTitle\":\"" + title + "\",\"groupName\":\""
                + group + "\",\"roleGroup\":\"1\",\"activityName\":\"" + activity + "\",\"isHomeDisplay\":\"0\","
                + "\"isShow\":\"" + isShow + "\",\"currentRoleId\":\"0005\",\"roleId\":\"\"}", MenuBean.class);
    }
}
