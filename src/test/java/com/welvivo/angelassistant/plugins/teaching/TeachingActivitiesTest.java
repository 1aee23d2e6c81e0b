/*
 * Tests the teaching-activities list screen, whose endpoint and controls follow the roleGroup and
 * roleId extras. In these tests roleGroup 2 with roleId 0006 or 0011 loads manageuser/list, and
 * roleGroup 2 with 0005 loads speakeruser/list. roleGroup 3 loads generaluser/list, and roleGroup
 * 1 loads teachctivityManagement/list. Each test serves the list, builds the screen with open, and
 * waits for the rows. It then drives row clicks, the swipe menu, long presses, search, the paging
 * footer or the retry view, checking toasts, started Intents and requests.
 */
package com.welvivo.angelassistant.plugins.teaching;

import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.spinTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.teaching.activity.AddTeachingActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingActivity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The teaching activities as teachers, students and managers see them: list, release, unrelease, remove. */
@RunWith(RobolectricTestRunner.class)
public class TeachingActivitiesTest {

    /**
     * A new rule for each test instance, so replies served in one test are not seen by another.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * a1 is released and a2 is not: the pair the state rules below are checked against.
     */
    static final String LIST = "[" + Teaching.activity("a1", "心电图读片", "RELEASE") + ","
            + Teaching.activity("a2", "病例讨论", "NO_RELEASE") + "]";

    @Before
    public void signIn() {
        // Starts the SDKs and sets the signed-in user before any screen is built.
        Teaching.signIn();
    }

    /**
     * Serves nothing itself. Callers register the list reply first, because the screen loads it
     * during setup.
     */
    private static TeachingActivity open(String roleGroup, String roleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachingActivity.class)
                .putExtra("roleGroup", roleGroup).putExtra("roleId", roleId);
        return Robolectric.buildActivity(TeachingActivity.class, intent).setup().get();
    }

    @Test
    public void aTeacherSeesTheServedActivitiesAndOpensOne() throws Exception {
        server.serve("api/app/teachctivityManagement/manageuser/list", Teaching.ok(LIST));
        TeachingActivity screen = open("2", "0006");
        ListView list = screen.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(list) == 2);

        String sent = Teaching.decoded(server.lastRequest("manageuser/list"));
        // The first load is a POST for page 1 with ten rows per page, the page size the paging
        // test relies on.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("curPage=1") && sent.contains("pageSize=10"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.common_titlebar_assistant).getVisibility());
        // Position 1 is the first served activity, a1, and position 2 is a2, so one row comes
        // ahead of the served ones.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("心电图读片", Teaching.text(first, R.id.activityname));
        assertEquals("已发布", Teaching.text(first, R.id.teaching_state));
        // activityUserCounts 12 shows as "签到人数 12".
        assertEquals("签到人数 12", Teaching.text(first, R.id.signcounts));
        // The time is the served date followed by the two ends of recordTimes "08:00-09:00".
        assertEquals("2026-03-02 08:00 至 09:00", Teaching.text(first, R.id.teachingtime));
        assertEquals("未发布", Teaching.text(list.getAdapter().getView(2, null, list), R.id.teaching_state));

        // The click goes to the layout inside the row, not the list item. It opens the detail for
        // a1 with userType "2".
        first.findViewById(R.id.teaching_manager_layout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("teachingId"));
        assertEquals("2", started.getStringExtra("userType"));
    }

    @Test
    public void theSwipeMenuUnreleasesOnlyReleasedAndRemovesOnlyUnreleasedActivities() throws Exception {
        server.serve("api/app/teachctivityManagement/manageuser/list", Teaching.ok(LIST));
        server.serve("api/app/teachctivityManagement/unrelase/a1", Teaching.ok("\"\""));
        server.serve("api/app/teachctivityManagement/remove/a2", Teaching.ok("\"\""));
        TeachingActivity screen = open("2", "0011");
        SwipeMenuListView list = screen.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(list) == 2);
        // Calls the swipe menu's listener directly in place of swiping. Its first argument is the
        // data position (0 for a1, 1 for a2) and the third is the menu button (0 unrelease, 1
        // edit, 2 remove).
        SwipeMenuListView.OnMenuItemClickListener menu = menuListener(list);

        // Unreleasing a2, which is unreleased, is refused. Removing or editing a1, which is
        // released, is refused with the messages below.
        menu.onMenuItemClick(1, null, 0);
        assertEquals("只能撤销已发布状态", Teaching.toast());
        menu.onMenuItemClick(0, null, 2);
        assertEquals("只能删除未发布状态", Teaching.toast());
        menu.onMenuItemClick(0, null, 1);
        assertEquals("只能修改未发布状态", Teaching.toast());
        // None of the refusals sent an unrelease request.
        assertNull(server.lastRequest("unrelase"));

        // the list is loaded again after each change, here as the server has it then
        server.serve("api/app/teachctivityManagement/manageuser/list", Teaching.ok("[" + Teaching.activity("a1", "心电图读片", "NO_RELEASE")
                + "," + Teaching.activity("a2", "病例讨论", "NO_RELEASE") + "]"));
        // Unreleasing a1 sends a GET to unrelase/a1, toasts, and reloads the list. Row 1 then
        // shows a1 as 未发布, from the reply served just above.
        menu.onMenuItemClick(0, null, 0);
        server.idleUntil(() -> "撤销成功".equals(Teaching.toast())
                && "未发布".equals(Teaching.text(list.getAdapter().getView(1, null, list), R.id.teaching_state)));
        assertTrue(server.lastRequest("unrelase/a1").startsWith("GET"));

        // The reload after the removal gets a list without a2, hence one row.
        server.serve("api/app/teachctivityManagement/manageuser/list", Teaching.ok("[" + Teaching.activity("a1", "心电图读片", "NO_RELEASE") + "]"));
        // Removing a2 is a DELETE to remove/a2.
        menu.onMenuItemClick(1, null, 2);
        server.idleUntil(() -> "删除成功".equals(Teaching.toast()) && Teaching.rows(list) == 1);
        assertTrue(server.lastRequest("remove/a2").startsWith("DELETE"));

        // a1 is now unreleased, so editing it opens AddTeachingActivity with id a1 and type 2.
        menu.onMenuItemClick(0, null, 1);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddTeachingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a1", edit.getStringExtra("id"));
        assertEquals(2, edit.getIntExtra("type", 0));
    }

    @Test
    public void aLongPressOffersToEditTheUnreleasedRowThatWasPressed() {
        server.serve("api/app/teachctivityManagement/speakeruser/list", Teaching.ok(LIST));
        // roleId 0005 loads speakeruser/list and hides the title-bar button.
        TeachingActivity screen = open("2", "0005");
        ListView list = screen.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(list) == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.common_titlebar_assistant).getVisibility());

        // Long presses take adapter positions, unlike the menu listener: 1 is a1 (released,
        // refused) and 2 is a2.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertEquals("只能删除修改未发布状态", Teaching.toast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // dialog_login confirms here and starts the edit for the pressed row, a2.
        dialog.findViewById(R.id.dialog_login).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("a2", edit.getStringExtra("id"));
    }

    @Test
    public void aStudentSearchesTheActivitiesByNameAndOpensOne() throws Exception {
        server.serve("api/app/teachctivityManagement/generaluser/list", Teaching.ok(LIST));
        // A student (roleGroup 3) loads generaluser/list and gets "填写总结" in the title bar.
        TeachingActivity screen = open("3", "0001");
        ListView list = screen.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(list) == 2);
        assertEquals("填写总结", ((TextView) screen.findViewById(R.id.common_titlebar_assistant)).getText().toString());

        server.serve("api/app/teachctivityManagement/generaluser/list", Teaching.ok("[" + Teaching.activity("a1", "心电图读片", "RELEASE") + "]"));
        ((TextView) screen.findViewById(R.id.public_name_search_edit)).setText("心电");
        server.idleUntil(() -> Teaching.rows(list) == 1);
        assertTrue(Teaching.decoded(server.lastRequest("generaluser/list")).contains("activityName=心电"));

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("心电图读片", Teaching.text(row, R.id.kechengname));
        // Clicking the row's itembg opens the detail with userType "1".
        row.findViewById(R.id.itembg).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("userType"));
    }

    @Test
    public void aFullPageOffersTheNextOneWhichIsAddedBelow() throws Exception {
        // Ten activities fill a whole page of ten, so the screen offers a footer for the next one.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append(Teaching.activity("p" + i, "活动" + i, "RELEASE"));
        }
        server.serve("api/app/teachctivityManagement/generaluser/list", Teaching.ok(page + "]"));
        TeachingActivity screen = open("3", "0001");
        ListView list = screen.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(list) == 10);

        server.serve("api/app/teachctivityManagement/generaluser/list", Teaching.ok(LIST));
        // The footer is the adapter's last position.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        // Ten rows plus the two of LIST make twelve, loaded with curPage=2.
        server.idleUntil(() -> Teaching.rows(list) == 12);
        assertTrue(server.lastRequest("generaluser/list").contains("curPage=2"));
        // Position 12 is the twelfth served row, the second of the new page, 病例讨论.
        assertEquals("病例讨论", Teaching.text(list.getAdapter().getView(12, null, list), R.id.kechengname));
        // The second page held two rows, fewer than ten. Another footer click then sends nothing:
        // still two requests in all.
        footer.performClick();
        assertEquals(2, server.requests().size());
    }

    @Test
    public void aManagerListsAllActivitiesAndAFailedLoadOffersARetry() {
        // No list reply is served, so the first load fails and the retry view shows. The POST is
        // still recorded.
        TeachingActivity screen = open("1", "0007");
        View retry = screen.findViewById(R.id.loaded);
        server.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(server.lastRequest("teachctivityManagement/list").startsWith("POST"));

        server.serve("api/app/teachctivityManagement/list", Teaching.ok(LIST));
        // Retrying with a served list fills two rows and hides the retry view again.
        retry.performClick();
        ListView list = screen.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(list) == 2);
        assertEquals(View.GONE, retry.getVisibility());

        // the trainee type chosen goes with the next search, which finds none
        server.serve("api/app/teachctivityManagement/list", Teaching.ok("[]"));
        // The type picker is a wheel in a dialog. Index 2 is 实习生, which the search sends as
        // studentsResourceType=SXS.
        screen.findViewById(R.id.view_search_by_type).performClick();
        ViewGroup types = latestDialog().findViewById(R.id.dialog_select_year);
        spinTo((WheelView) types.getChildAt(0), 2);
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        assertEquals("实习生", ((TextView) screen.findViewById(R.id.view_search_by_type)).getText().toString());
        screen.findViewById(R.id.public_dep_search_btn).performClick();
        // An empty result shows the retry view again and leaves no rows.
        server.idleUntil(() -> Teaching.decoded(server.lastRequest("teachctivityManagement/list")).contains("studentsResourceType=SXS")
                && retry.getVisibility() == View.VISIBLE);
        assertEquals(0, Teaching.rows(list));
    }

    /**
     * Reads the listener from the list's private field, so the test can call it with a chosen
     * position and menu button without swiping.
     */
    private static SwipeMenuListView.OnMenuItemClickListener menuListener(SwipeMenuListView list) throws Exception {
        Field field = SwipeMenuListView.class.getDeclaredField("mOnMenuItemClickListener");
        field.setAccessible(true);
        return (SwipeMenuListView.OnMenuItemClickListener) field.get(list);
    }
}
