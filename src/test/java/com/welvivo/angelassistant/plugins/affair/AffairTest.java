/*
 * Robolectric tests drive the affair screens against canned replies. They cover the list with its
 * type names and swipe delete, the add form's checks and request, and the detail screen in
 * read-only (pageType 1) and editable (pageType 2) modes. Before each test a user with the JYC
 * role is signed in. Each test then serves JSON per path through ServerRule, builds the activity,
 * waits with idleUntil, and inspects the views and the recorded request text. Affair types and
 * rooms come from their own endpoints: they turn codes and ids into names and numbers on screen,
 * and back again in requests.
 */
package com.welvivo.angelassistant.plugins.affair;

import static com.welvivo.angelassistant.plugins.Replies.allowNextClick;
import static com.welvivo.angelassistant.plugins.Replies.fail;
import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.affair.activity.AddAffairActivity;
import com.welvivo.angelassistant.plugins.affair.activity.AffairManageActivity;
import com.welvivo.angelassistant.plugins.affair.activity.AffairManageDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * JUnit builds a new instance per test method, so the rule and its served replies never carry
 * across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Type codes with their names: rows show the name for a code, and the add form sends the code
     * for a typed name, e.g. 培训 goes out as PX.
     */
    private static final String TYPES = "[{\"code\":\"JD\",\"name\":\"接待\"},{\"code\":\"PX\",\"name\":\"培训\"}]";
    /**
     * Room ids with their numbers: picking 205 sends roomIds=7, and a place text of 101,205 stands
     * for ids 3 and 7.
     */
    private static final String ROOMS = "[{\"id\":\"3\",\"roomNum\":\"101\"},{\"id\":\"7\",\"roomNum\":\"205\"}]";

    /**
     * Runs before every test, so each screen opens as a signed-in user whose role list holds JYC.
     */
    @Before
    public void signInUser() {
        signIn("{\"id\":1,\"name\":\"教务\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"JYC\"}]}");
    }

    /**
     * The cast throws ClassCastException if the id names another view type, and a missing id gives
     * a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the EditText's text directly, without key events.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void affairListShowsTheServedAffairsWithTheirTypeNames() {
        server.serve("api/app/affair/getAffairType", ok(TYPES));
        server.serve("api/app/affair/list", ok("[{\"id\":\"a1\",\"creater\":\"张老师\",\"receptionObject\":\"卫健委\","
                + "\"startTime\":\"2026-05-01 09:00:00\",\"endTime\":\"2026-05-01 11:30:00\",\"affairType\":\"JD\"}]"));
        AffairManageActivity activity = Robolectric.buildActivity(AffairManageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.swipe_listview);
        // The list and the types are separate requests, so the wait covers both the row count and
        // the mapped type name.
        server.idleUntil(() -> rows(list) == 1
                && text(list.getAdapter().getView(1, null, list), R.id.affair_state).equals("接待"));

        // The first load asks for curPage=1 and sends startTimeBegin even with no date chosen.
        String sent = server.lastRequest("api/app/affair/list");
        assertTrue(sent, sent.contains("curPage=1"));
        assertTrue(sent, sent.contains("startTimeBegin="));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("张老师", text(row, R.id.affair_name));
        // Start and end drop their seconds and are joined with ~.
        assertEquals("2026-05-01 09:00~2026-05-01 11:30", text(row, R.id.affair_date));
        assertEquals("接待", text(row, R.id.affair_state));

        // Position 1 is the first served affair; the click opens the detail with its id and
        // pageType 1, the read-only mode.
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AffairManageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("id"));
        assertEquals(1, started.getIntExtra("pageType", 0));
    }

    @Test
    public void addingAnAffairChecksTheRequiredFieldsInOrderThenSendsTheForm() {
        server.serve("api/app/affair/getAffairType", ok(TYPES));
        server.serve("api/app/room/select/list", ok(ROOMS));
        server.serve("api/app/affair/add", ok("\"\""));
        AddAffairActivity activity = Robolectric.buildActivity(AddAffairActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both lookup lists must have been requested before submitting, since the type and room
        // fields use them.
        server.idleUntil(() -> server.lastRequest("room/select/list") != null && server.lastRequest("getAffairType") != null);
        View submit = activity.findViewById(R.id.add_affair_btn);

        // Checks run in order: name, reception object, people number. Each refusal shows a toast,
        // and none sends add, as assertNull confirms.
        submit.performClick();
        assertEquals("事务名称不能为空", toast());
        type(root, R.id.add_affair_name, "迎检");
        submit.performClick();
        assertEquals("接待对象不能为空", toast());
        type(root, R.id.add_affair_receiving_object, "卫健委");
        submit.performClick();
        assertEquals("人次不能为空", toast());
        assertNull(server.lastRequest("api/app/affair/add"));

        type(root, R.id.add_affair_people_num, "12");
        // The typed type name 培训 goes out as PX. Date and time merge into one timestamp with
        // seconds, e.g. 2026-05-01 and 09:30 become 2026-05-01 09:30:00, sent URL-encoded.
        type(root, R.id.add_affair_type, "培训");
        type(root, R.id.add_affair_start_date, "2026-05-01");
        type(root, R.id.add_affair_start_time, "09:30");
        type(root, R.id.add_affair_end_date, "2026-05-01");
        type(root, R.id.add_affair_end_time, "11:00");
        allowNextClick();
        // The place field opens the room dialog; ticking position 1 picks room 205, and idling the
        // main looper runs anything the tick posted before confirm is clicked.
        activity.findViewById(R.id.add_affair_place).performClick();
        ListView rooms = latestDialog().findViewById(R.id.chlevel_popwind_lv_level);
        ((CheckBox) rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.item_room_check)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        latestDialog().findViewById(R.id.dialog_report_confirm).performClick();
        // Confirming writes the picked room numbers into the place field.
        assertEquals("205", text(root, R.id.add_affair_place));
        allowNextClick();
        activity.findViewById(R.id.add_affair_btn).performClick();

        // Success finishes the activity; the request carries room id 7 and isRoom=YES.
        server.idleUntil(activity::isFinishing);
        String sent = server.lastRequest("api/app/affair/add");
        assertTrue(sent, sent.contains("affairType=PX"));
        assertTrue(sent, sent.contains("startTime=2026-05-01+09%3A30%3A00"));
        assertTrue(sent, sent.contains("roomIds=7"));
        assertTrue(sent, sent.contains("isRoom=YES"));
        assertEquals("添加成功", toast());
    }

    @Test
    public void affairDetailShowsTheAffairReadOnly() {
        server.serve("api/app/affair/getAffairType", ok(TYPES));
        server.serve("api/envs", ok("{\"networkHttp\":\"http://127.0.0.1:1/files/\"}"));
        server.serve("api/app/affair/get/a1", ok("{\"affairName\":\"迎检\",\"affairType\":\"JD\",\"startTime\":\"2026-05-01 09:00:00\","
                + "\"endTime\":\"2026-05-01 11:30:00\",\"receptionObject\":\"卫健委\",\"peopleNum\":\"12\",\"isRoom\":\"YES\","
                + "\"roomList\":[{\"roomId\":\"3\",\"roomNum\":\"101\"},{\"roomId\":\"7\",\"roomNum\":\"205\"}],\"trainingContent\":\"参观\"}"));
        // pageType 1 opens the detail read-only.
        Intent intent = new Intent().putExtra("pageType", 1).putExtra("id", "a1");
        AffairManageDetailActivity activity = Robolectric.buildActivity(AffairManageDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.detail_affair_name).equals("迎检"));

        // The loaded startTime splits into date and time fields and the roomList numbers join with
        // commas; the save button is gone and fields are not focusable.
        assertEquals("2026-05-01", text(root, R.id.detail_affair_start_date));
        assertEquals("11:30", text(root, R.id.detail_affair_end_time));
        assertEquals("101,205", text(root, R.id.detail_affair_place));
        assertEquals("参观", text(root, R.id.detail_affair_matter));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_affair_btn).getVisibility());
        assertFalse(activity.findViewById(R.id.detail_affair_name).isFocusable());
    }

    @Test
    public void editingAnAffairSendsTheChangedFieldsToItsAddress() {
        server.serve("api/app/affair/getAffairType", ok(TYPES));
        server.serve("api/app/room/select/list", ok(ROOMS));
        server.serve("api/envs", ok("{\"networkHttp\":\"http://127.0.0.1:1/files/\"}"));
        server.serve("api/app/affair/get/a1", ok("{\"affairName\":\"迎检\",\"startTime\":\"2026-05-01 09:00:00\","
                + "\"endTime\":\"2026-05-01 11:30:00\",\"receptionObject\":\"卫健委\",\"peopleNum\":\"12\",\"isRoom\":\"NO\"}"));
        server.serve("api/app/affair/modify/a1", ok("\"\""));
        // pageType 2 opens the detail for editing, with its save button.
        Intent intent = new Intent().putExtra("pageType", 2).putExtra("id", "a1");
        AffairManageDetailActivity activity = Robolectric.buildActivity(AffairManageDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.detail_affair_people_num).equals("12"));

        // A cleared people number is refused with the same toast as the add form.
        type(root, R.id.detail_affair_people_num, "");
        activity.findViewById(R.id.detail_affair_btn).performClick();
        assertEquals("人次不能为空", toast());
        type(root, R.id.detail_affair_people_num, "20");
        allowNextClick();
        activity.findViewById(R.id.detail_affair_btn).performClick();

        server.idleUntil(activity::isFinishing);
        // The new count goes to modify/a1 with isRoom=NO kept from the loaded record.
        String sent = server.lastRequest("api/app/affair/modify/a1");
        assertTrue(sent, sent.contains("peopleNum=20"));
        assertTrue(sent, sent.contains("isRoom=NO"));
        assertEquals("修改成功", toast());
    }

    @Test
    public void confirmingTheRoomDialogUnchangedKeepsTheAffairsRooms() {
        server.serve("api/app/affair/getAffairType", ok(TYPES));
        server.serve("api/app/room/select/list", ok(ROOMS));
        server.serve("api/envs", ok("{\"networkHttp\":\"http://127.0.0.1:1/files/\"}"));
        server.serve("api/app/affair/get/a1", ok("{\"affairName\":\"迎检\",\"receptionObject\":\"卫健委\",\"peopleNum\":\"12\",\"isRoom\":\"YES\","
                + "\"roomList\":[{\"roomId\":\"3\",\"roomNum\":\"101\"},{\"roomId\":\"7\",\"roomNum\":\"205\"}]}"));
        server.serve("api/app/affair/modify/a1", ok("\"\""));
        Intent intent = new Intent().putExtra("pageType", 2).putExtra("id", "a1");
        AffairManageDetailActivity activity = Robolectric.buildActivity(AffairManageDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until the place shows both rooms and the room list has been requested, so the
        // dialog opens with rooms to show.
        server.idleUntil(() -> text(root, R.id.detail_affair_place).equals("101,205") && server.lastRequest("room/select/list") != null);

        allowNextClick();
        activity.findViewById(R.id.detail_affair_place).performClick();
        // Confirming without changing any tick keeps 101,205, and the save sends both ids joined
        // by a comma, encoded as %2C.
        latestDialog().findViewById(R.id.dialog_report_confirm).performClick();
        assertEquals("101,205", text(root, R.id.detail_affair_place));
        allowNextClick();
        activity.findViewById(R.id.detail_affair_btn).performClick();

        server.idleUntil(activity::isFinishing);
        String sent = server.lastRequest("api/app/affair/modify/a1");
        assertTrue(sent, sent.contains("roomIds=3%2C7"));
    }

    /**
     * Depth-first search for the first TextView whose text equals wanted, checking a view before
     * its children in order. Returns null when nothing matches, so clicking the result then throws
     * a NullPointerException.
     */
    private static View withText(View root, String wanted) {
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSwipeMenuDeletesAnAffairAndTheListReloads() {
        server.serve("api/app/affair/getAffairType", ok(TYPES));
        server.serve("api/app/affair/list", ok("[{\"id\":\"a1\",\"creater\":\"张老师\"},{\"id\":\"a2\",\"creater\":\"李老师\"}]"));
        server.serve("api/app/affair/removes/a2", ok("\"\""));
        AffairManageActivity activity = Robolectric.buildActivity(AffairManageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> rows(list) == 2);

        // Builds row position 2, the second served affair a2, and clicks the view labelled 删除 in
        // its swipe menu.
        View second = list.getAdapter().getView(2, null, list);
        withText(second, "删除").performClick();
        // The row leaves the list at once, before the main looper is idled for the server's reply.
        assertEquals(1, rows(list));
        server.idleUntil(() -> "删除成功".equals(toast()));
        // The delete goes out as HTTP DELETE to removes/a2; the list then reloads, and since the
        // served list still holds both affairs it shows two rows again.
        assertTrue(server.lastRequest("affair/removes/a2").startsWith("DELETE "));
        server.idleUntil(() -> rows(list) == 2);
    }

    @Test
    public void aRefusedAffairKeepsTheForm() {
        // Only the add path is served, with a failure reply; types and rooms are not served.
        server.serve("api/app/affair/add", fail("时间冲突"));
        AddAffairActivity activity = Robolectric.buildActivity(AddAffairActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.add_affair_name, "迎检");
        type(root, R.id.add_affair_receiving_object, "卫健委");
        type(root, R.id.add_affair_people_num, "12");
        allowNextClick();
        // All three required fields are filled, so the click passes the checks and sends the
        // request.
        activity.findViewById(R.id.add_affair_btn).performClick();

        // A refused add shows 添加失败 and keeps the activity open with the form; the request still
        // carried the typed name, percent-encoded.
        server.idleUntil(() -> "添加失败".equals(toast()));
        assertFalse(activity.isFinishing());
        assertTrue(server.lastRequest("affair/add").contains("affairName=%E8%BF%8E%E6%A3%80"));
    }
}
