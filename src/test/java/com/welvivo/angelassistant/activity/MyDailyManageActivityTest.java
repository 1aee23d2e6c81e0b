/*
 * Tests how a logged-in teacher reaches daily management from the home grid, and the list of a
 * student's applications. The first test chains started intents: logIn gives the main screen,
 * tapping the 日常管理 tile gives MyDailyManageActivity, and a tile there gives
 * CentralFeedbackActivity. Each step is built from the intent the previous screen started. The
 * titles and tap helpers work on any GridView whose adapter items are MenuBean. The second test
 * uses AccountTests.signIn with role "SXS" before building MyApplicationActivity, which is built
 * without an intent.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static com.welvivo.angelassistant.activity.AccountTests.text;
import static com.welvivo.angelassistant.plugins.Replies.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.plugins.feedback.activity.CentralFeedbackActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDailyManageActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theLoggedInTeacherOpensDailyManagementFromTheHomeGridAndATileOpensItsScreen() {
        Activity main = Robolectric.buildActivity(Tab_MainActivity.class, logIn(server, "13800000007", "{\"id\":7,"
                + "\"name\":\"王老师\",\"auditStatus\":\"AUDIT_SUCCESS\",\"roleList\":[{\"identify\":\"DJLS\"}]}"))
                .setup().get();

        Activity daily = Robolectric.buildActivity(MyDailyManageActivity.class, tap(main, R.id.menu_grid, "日常管理")).setup().get();
        assertEquals("日常管理", text(daily, R.id.common_titlebar_title));
        // Compared as a list, so both the tiles and their order matter.
        assertEquals(Arrays.asList("通知公告", "志愿者活动", "中央巡视反馈"), titles(daily, R.id.activity_mydaily_management_menugv));

        Intent tile = tap(daily, R.id.activity_mydaily_management_menugv, "中央巡视反馈");
        assertEquals(CentralFeedbackActivity.class.getName(), tile.getComponent().getClassName());
        Activity feedback = Robolectric.buildActivity(CentralFeedbackActivity.class, tile).setup().get();
        assertEquals("中央巡视反馈", text(feedback, R.id.common_titlebar_title));
    }

    @Test
    public void myApplicationsListTheirStates() {
        signIn("李同学", "SXS");
        MyApplicationActivity mine = Robolectric.buildActivity(MyApplicationActivity.class).setup().get();
        assertEquals("我的申请", text(mine, R.id.common_titlebar_title));
        ListView list = (ListView) mine.findViewById(R.id.base_listview);
        // Adding the header count skips the list's headers, so this is the second data row. With
        // no header it is position 1.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // Data rows only: headers and footers are subtracted from the adapter count.
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("开题报告申请", ((TextView) row.findViewById(R.id.holder_my_application_name)).getText().toString());
        assertEquals("未通过", ((TextView) row.findViewById(R.id.holder_my_application_state)).getText().toString());
    }

    /**
     * Each adapter item is cast to MenuBean, so this helper only fits grids that hold MenuBean
     * items.
     */
    private static List<String> titles(Activity activity, int gridId) {
        GridView grid = (GridView) activity.findViewById(gridId);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((MenuBean) grid.getAdapter().getItem(i)).getFunctionTitle());
        }
        return titles;
    }

    /** Taps the grid's tile of that title and gives the screen it starts. */
    private static Intent tap(Activity activity, int gridId, String title) {
        // The title must be on the grid, because indexOf returns -1 when it is missing.
        int tile = titles(activity, gridId).indexOf(title);
        ((GridView) activity.findViewById(gridId)).performItemClick(null, tile, tile);
        // Reading the intent consumes it, and the result is null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
