/*
 * Drives the booking review screens under Robolectric: the list of bookings, the detail screen
 * with its approve and reject buttons, and the room picker that feeds both the approval and the
 * device screen. Before each test a user with role JYC is signed in. detail() serves one booking
 * with its status filled in and waits for it to show, so tests start from a loaded screen. Each
 * test then serves the next answer, acts on the views and checks the logged request and the toast.
 */
package com.welvivo.angelassistant.plugins.about;

import static com.welvivo.angelassistant.plugins.Replies.fail;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.decoded;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.nextStarted;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.pick;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.popupList;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.row;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.about.activity.AboutExamineActivity;
import com.welvivo.angelassistant.plugins.about.activity.AboutExamineDetailActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.AddModelActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutExamineTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A format string whose one %s is the booking status. It names room record r9 (roomId 101,
     * A101), two device types and the open date that the room query later sends.
     */
    private static final String DETAIL = "{\"id\":\"e1\",\"name\":\"心肺复苏\",\"lecturer\":\"王医生\",\"userType\":\"SPECIFIC\","
            + "\"minNum\":\"5\",\"summary\":\"胸外按压\",\"deviceRquirement\":\"模拟人\",\"status\":\"%s\","
            + "\"reservePojectRoom\":{\"id\":\"r9\",\"roomId\":\"101\",\"roomNum\":\"A101\"},"
            + "\"reservePojectDeviceList\":[{\"deviceTypeId\":\"d1\",\"deviceTypeName\":\"模拟人\",\"reserveNum\":\"2\"},"
            + "{\"deviceTypeId\":\"d2\",\"deviceTypeName\":\"除颤仪\",\"reserveNum\":\"3\"}],"
            + "\"reserveOpenTimeDto\":{\"date\":\"2026-05-02\"}}";

    @Before
    public void manager() {
        signIn("{\"id\":1,\"name\":\"李主任\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"JYC\"}]}");
    }

    private AboutExamineDetailActivity detail(String status) {
        server.serve("api/app/reserve/poject/room/get/e1", ok(String.format(DETAIL, status)));
        AboutExamineDetailActivity activity = Robolectric.buildActivity(AboutExamineDetailActivity.class,
                new Intent().putExtra("id", "e1")).setup().get();
        // Waiting on the course name rather than on the request makes sure the answer has been
        // parsed into the views before a test reads them.
        server.idleUntil(() -> text(activity, R.id.about_course_name).equals("心肺复苏"));
        return activity;
    }

    @Test
    public void bookingsListWithTheirStatesAndOpenTheirDetail() {
        server.serve("api/app/reserve/poject/room/list", ok("[{\"id\":\"e1\",\"name\":\"心肺复苏\",\"lecturer\":\"王医生\","
                + "\"status\":\"PENDING\",\"createTime\":1777680000000,\"userType\":\"ALL\",\"applicantsNum\":\"3\",\"minNum\":\"5\"},"
                + "{\"id\":\"e2\",\"name\":\"气管插管\",\"status\":\"DONE\",\"userType\":\"SPECIFIC\"}]"));
        AboutExamineActivity activity = Robolectric.buildActivity(AboutExamineActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        // rows leaves out the list's header and footer, so 2 means both bookings arrived; the
        // bookings sit at positions 1 and 2.
        server.idleUntil(() -> rows(list) == 2);

        View first = row(list, 1);
        assertEquals("心肺复苏", text(first, R.id.about_room));
        assertEquals("待审核", text(first, R.id.about_state));
        assertEquals("全体人员", text(first, R.id.about_object));
        // applicantsNum 3 and minNum 5 fill the count texts. The second booking has neither, and
        // its count reads 0 with wider spacing.
        assertEquals("3 预约/", text(first, R.id.about_num));
        assertEquals("5最低开课人数", text(first, R.id.about_min_num));
        View second = row(list, 2);
        assertEquals("结束", text(second, R.id.about_state));
        assertEquals("特定人员", text(second, R.id.about_object));
        assertEquals("0   预约/", text(second, R.id.about_num));

        // Clicking position 1 must start the detail screen with the first booking's id, e1, as its
        // extra.
        list.performItemClick(first, 1, 1);
        Intent started = nextStarted(activity);
        assertEquals(AboutExamineDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("e1", started.getStringExtra("id"));
    }

    @Test
    public void approvingSendsTheOpinionTheChosenRoomAndTheDevices() {
        AboutExamineDetailActivity activity = detail("PENDING");
        assertEquals("王医生", text(activity, R.id.about_teacher));
        assertEquals("特定人员", text(activity, R.id.about_target));
        assertEquals("A101", text(activity, R.id.about_choice_room));
        assertEquals("5", text(activity, R.id.model_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_ll).getVisibility());

        // Tapping the room field asks for the free rooms on the booking's date and shows them in a
        // popup list. Picking the only one, A102, replaces A101 in the field.
        server.serve("api/app/reserve/room/select/list", ok("[{\"roomId\":\"102\",\"roomNum\":\"A102\"}]"));
        tap(activity, R.id.about_choice_room);
        server.idleUntil(() -> server.lastRequest("room/select/list") != null && rows(popupList()) == 1);
        assertTrue(server.lastRequest("room/select/list").contains("date=2026-05-02"));
        pick(popupList(), 0);
        assertEquals("A102", text(activity, R.id.about_choice_room));

        server.serve("api/app/reserve/poject/room/approval/e1", ok("\"\""));
        type(activity, R.id.about_opinion, "同意");
        tap(activity, R.id.about_adopt);
        // Approval finishes the screen. The JSON body must keep the booking's room record id r9
        // while carrying the newly picked roomId 102, with status ADOPT, the typed opinion and the
        // device list.
        server.idleUntil(activity::isFinishing);
        String sent = decoded(server.lastRequest("approval/e1"));
        assertTrue(sent, sent.contains("\"status\":\"ADOPT\"") && sent.contains("\"opinion\":\"同意\"")
                && sent.contains("\"id\":\"r9\"") && sent.contains("\"roomId\":\"102\"")
                && sent.contains("\"deviceTypeId\":\"d2\""));
        assertEquals("审核成功", toast());
    }

    @Test
    public void aBookingWithoutARoomAddsDevicesToTheRoomChosenForIt() {
        // Removing the reservePojectRoom entry leaves the booking without a room, which the field
        // shows as 暂无. The room picked afterwards, 102, is passed to AddModelActivity as roomId.
        server.serve("api/app/reserve/poject/room/get/e1", ok(String.format(DETAIL, "PENDING")
                .replace("\"reservePojectRoom\":{\"id\":\"r9\",\"roomId\":\"101\",\"roomNum\":\"A101\"},", "")));
        server.serve("api/app/reserve/room/select/list", ok("[{\"roomId\":\"102\",\"roomNum\":\"A102\"}]"));
        AboutExamineDetailActivity activity = Robolectric.buildActivity(AboutExamineDetailActivity.class,
                new Intent().putExtra("id", "e1")).setup().get();
        server.idleUntil(() -> text(activity, R.id.about_course_name).equals("心肺复苏"));
        assertEquals("暂无", text(activity, R.id.about_choice_room));
        tap(activity, R.id.about_choice_room);
        server.idleUntil(() -> rows(popupList()) == 1);
        pick(popupList(), 0);

        tap(activity, R.id.add_model_btn);
        Intent started = nextStarted(activity);
        assertEquals(AddModelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("roomId"));
    }

    @Test
    public void onlyPendingBookingsCanBeReviewedAndARefusedReviewKeepsTheScreen() {
        // A booking already in ADOPT hides the review buttons. For a PENDING one, a status code 1
        // answer to REJECT shows the failure toast and leaves the screen open.
        AboutExamineDetailActivity done = detail("ADOPT");
        assertEquals(View.GONE, done.findViewById(R.id.about_ll).getVisibility());

        AboutExamineDetailActivity pending = detail("PENDING");
        server.serve("api/app/reserve/poject/room/approval/e1", fail("已审核"));
        tap(pending, R.id.about_rejecte);
        server.idleUntil(() -> "审核失败".equals(toast()));
        assertTrue(decoded(server.lastRequest("approval/e1")).contains("\"status\":\"REJECT\""));
        assertFalse(pending.isFinishing());
    }
}
