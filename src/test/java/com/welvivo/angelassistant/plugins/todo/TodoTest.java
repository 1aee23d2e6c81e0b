package com.welvivo.angelassistant.plugins.todo;

import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.Tab_MainActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.welvivo.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.welvivo.angelassistant.plugins.todo.activity.TodoActivity;
import com.welvivo.angelassistant.plugins.todo.fragment.NotTodoFragment;
import com.welvivo.angelassistant.plugins.todo.fragment.TodoFragment;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    /**
     * Each serve call sets the reply for a path. The rule records every request line, and
     * idleUntil runs the app until the given condition holds.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Three items of different types. A leave request is expected to open leave detail with its
     * busId. A clock reminder is expected to open attendance management. A bursary item is
     * expected to start nothing and show a toast.
     */
    private static final String TODOS = "[{\"types\":\"LEAVE_PUSH_MODEL\",\"busId\":\"31\",\"content\":\"李雷的请假申请\",\"times\":1772452800000},"
            + "{\"types\":\"CLOCK_REMIND\",\"busId\":\"r1\",\"content\":\"三月打卡提醒\"},"
            + "{\"types\":\"BURSARY\",\"busId\":\"b1\",\"content\":\"奖助学金申请\"}]";

    @Before
    public void signInUser() {
        signIn("{\"id\":7,\"name\":\"李雷\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
    }

    /**
     * Returns the list of the first attached fragment of the given type. It relies on that
     * fragment's view already existing, and it fails the test instead of returning null when no
     * such fragment is attached.
     */
    private static ListView listOf(TodoActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.base_listview);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMainScreenListsThePendingItemsAndOpensTheirScreens() {
        server.serve("api/app/toDoList/listPage", ok(TODOS));
        Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.base_listview);
        // The list fills asynchronously, so the test waits for all three served items before
        // reading any row.
        server.idleUntil(() -> rows(list) == 3);

        String sent = server.lastRequest("toDoList/listPage");
        // The main screen asks only for pending items (state=0) and at most three of them, as a
        // GET. The request line is the assertion message, so a failure shows what was sent.
        assertTrue(sent, sent.startsWith("GET ") && sent.contains("pageSize=3") && sent.contains("state=0"));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("待办事宜", text(first, R.id.todo_item_title));
        assertEquals("李雷的请假申请", text(first, R.id.todo_item_contet));
        // Clicking position 1 opens leave detail and passes the item's busId as leaveId.
        list.performItemClick(first, 1, 1);
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaveDetailActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals("31", leave.getStringExtra("leaveId"));
    }

    @Test
    public void todoTabsListPendingAndDoneItemsAndOpenTheirScreens() {
        server.serve("api/app/toDoList/listPage", ok(TODOS));
        TodoActivity activity = Robolectric.buildActivity(TodoActivity.class).setup().get();
        ListView pending = listOf(activity, NotTodoFragment.class);
        ListView done = listOf(activity, TodoFragment.class);
        // Both tabs get the same served reply, so each ends with three rows. Waiting on both keeps
        // the later checks from racing either fragment's request.
        server.idleUntil(() -> rows(pending) == 3 && rows(done) == 3);

        // Each tab must make its own request, with state=0 for pending and state=1 for done. The
        // order of the two is not fixed, so every recorded line is scanned.
        boolean askedPending = false, askedDone = false;
        for (String line : server.requests()) {
            askedPending |= line.contains("toDoList/listPage") && line.contains("state=0");
            askedDone |= line.contains("toDoList/listPage") && line.contains("state=1");
        }
        assertTrue(server.requests().toString(), askedPending && askedDone);
        View first = pending.getAdapter().getView(1, null, pending);
        assertEquals("待办事宜", text(first, R.id.todo_item_title));
        assertEquals("李雷的请假申请", text(first, R.id.todo_item_contet));
        // The done tab uses its own row title for the same items.
        assertEquals("已办事宜", text(done.getAdapter().getView(1, null, done), R.id.todo_item_title));

        pending.performItemClick(first, 1, 1);
        Intent leave = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaveDetailActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals("31", leave.getStringExtra("leaveId"));

        // A null view is enough because routing here depends on the position. Position 2 is the
        // clock reminder, which opens attendance management with roleGroup "3".
        done.performItemClick(null, 2, 2);
        Intent clock = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendanceManagementActvitity.class.getName(), clock.getComponent().getClassName());
        assertEquals("3", clock.getStringExtra("roleGroup"));

        // Position 3 is the bursary item. No activity is started, and a toast is shown instead.
        pending.performItemClick(null, 3, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请去PC操作", toast());
    }

    @Test
    public void theTabsAndThePagerFollowEachOther() {
        // An empty reply leaves both lists without rows, so only the tab and pager wiring is
        // exercised.
        server.serve("api/app/toDoList/listPage", ok("[]"));
        TodoActivity activity = Robolectric.buildActivity(TodoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView done = activity.findViewById(R.id.radio_vote);
        assertNotNull(pager.getAdapter());

        // Clicking the done tab turns the pager to page 1. Setting the pager back to 0 must check
        // the pending radio button and give the done tab the customer_text colour, so the link
        // works in both directions.
        done.performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.radio_score)).isChecked());
        assertEquals(activity.getResources().getColor(R.color.customer_text), done.getCurrentTextColor());
    }

    /**
     * A research-log item opens log detail with its busId "41" as id and roleGroup "2", the same
     * from every list.
     */
    private static void assertOpensTheLog(Intent intent) {
        assertEquals(LogDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("41", intent.getStringExtra("id"));
        assertEquals("2", intent.getStringExtra("roleGroup"));
    }

    @Test
    public void aResearchLogItemOpensTheLogFromTheMainScreenAndBothTabs() {
        server.serve("api/app/toDoList/listPage", ok("[{\"types\":\"ROTARY_SCIENTIFIC_RESEARCH_MODEL\",\"busId\":\"41\","
                + "\"content\":\"韩梅梅的科研日志\"}]"));
        // The single item is served for every list. The main screen is checked first, then the
        // pending tab and the done tab, and both tabs must open the same log.
        Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertOpensTheLog(shadowOf(main).getNextStartedActivity());

        TodoActivity activity = Robolectric.buildActivity(TodoActivity.class).setup().get();
        ListView pending = listOf(activity, NotTodoFragment.class);
        ListView done = listOf(activity, TodoFragment.class);
        server.idleUntil(() -> rows(pending) == 1 && rows(done) == 1);
        pending.performItemClick(null, 1, 1);
        assertOpensTheLog(shadowOf(activity).getNextStartedActivity());
        done.performItemClick(null, 1, 1);
        assertOpensTheLog(shadowOf(activity).getNextStartedActivity());
    }
}
