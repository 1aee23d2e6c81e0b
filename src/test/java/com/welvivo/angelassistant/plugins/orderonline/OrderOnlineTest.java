/*
 * Covers the trainee side of online booking plus the two pickers shared with the course form. The
 * project screen builds its slot request from the first project, date and room, then books a slot
 * from its row. The booking lists render statuses and report use, and AddModelActivity and
 * SelectPersonnelActivity return picks through the result intent. Each test serves replies before
 * building the activity and waits for the adapter to fill. Rows are read through row or through a
 * fresh adapter view, and checkbox changes are followed by idling the main looper before
 * confirming.
 */
package com.welvivo.angelassistant.plugins.orderonline;

import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.decoded;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.row;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.welvivo.angelassistant.plugins.orderonline.activity.AddModelActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.MyOrderActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.MyOrderRoomActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.SelectPersonnelActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.StudendOrderOnlineActvitity;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderOnlineTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void trainee() {
        // Signs in a trainee with role identify SXS.
        signIn("{\"id\":7,\"name\":\"张三\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"SXS\"}]}");
    }

    @Test
    public void aTraineeBooksAFreeSlotOfAProjectRoom() {
        server.serve("api/app/reserve/project/myList", ok("[{\"reservePojectId\":\"p1\",\"name\":\"心肺复苏训练\",\"summary\":\"每周开放\"}]"));
        server.serve("api/app/reserve/project/room/list", ok("[{\"roomId\":\"101\",\"roomNum\":\"A101\"}]"));
        server.serve("api/app/reserve/project/date/list", ok("[\"2026-05-02\",\"2026-05-03\"]"));
        // An optional slot is bookable, while tenancyEnds renders as full with its booking button
        // GONE.
        server.serve("api/app/reserve/project/time/list", ok("[{\"startTime\":\"08:00\",\"endTime\":\"10:00\",\"status\":\"optional\"},"
                + "{\"startTime\":\"10:00\",\"endTime\":\"12:00\",\"status\":\"tenancyEnds\"}]"));
        server.serve("api/app/reserve/project/add", ok("\"\""));
        StudendOrderOnlineActvitity activity = Robolectric.buildActivity(StudendOrderOnlineActvitity.class).setup().get();
        ListView times = activity.findViewById(R.id.activity_student_order_online_lv);
        // Both slots present means the project, room and date replies were all handled, so the
        // project name is set.
        server.idleUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() == 2);

        assertEquals("心肺复苏训练", text(activity, R.id.activity_student_order_online_projectname));
        // The slot request uses the first project, first date and first room, in this parameter
        // order.
        assertTrue(server.lastRequest("time/list").contains("reserveProjectId=p1&date=2026-05-02&roomId=101"));
        // getView with a null convertView inflates a fresh row from the adapter's data, so its
        // button acts on that slot.
        View free = times.getAdapter().getView(0, null, times);
        View full = times.getAdapter().getView(1, null, times);
        assertEquals("预约", text(free, R.id.holder_time_room_item_orderbtn));
        assertEquals(View.GONE, full.findViewById(R.id.holder_time_room_item_orderbtn).getVisibility());
        assertEquals("已约满", text(full, R.id.holder_time_room_item_fullstatus));

        // Booking sends the project id, room number, date, start time and status START, then
        // finishes the activity.
        free.findViewById(R.id.holder_time_room_item_orderbtn).performClick();
        server.idleUntil(activity::isFinishing);
        assertEquals("预约成功", toast());
        String sent = decoded(server.lastRequest("project/add"));
        assertTrue(sent, sent.contains("reserveProjectId=p1") && sent.contains("roomNum=A101")
                && sent.contains("reserveDate=2026-05-02") && sent.contains("startTime=08:00") && sent.contains("status=START"));
    }

    @Test
    public void myBookedSlotsListAndOneIsMarkedUsed() {
        server.serve("api/app/reserve/project/my/list", ok("[{\"id\":\"o1\",\"reservePojectName\":\"心肺复苏训练\",\"roomNum\":\"A101\","
                + "\"status\":\"START\",\"applicantDate\":\"2026-05-01\",\"reserveDate\":\"2026-05-02\",\"startTime\":\"08:00\",\"endTime\":\"10:00\"}]"));
        server.serve("api/app/reserve/project/report/o1", ok("\"\""));
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        View first = row(list, 1);
        // The use-time line joins the reserve date, two spaces, and start and end with a tilde.
        assertEquals("预约日期：2026-05-02  08:00~10:00", text(first, R.id.item_my_order_room_usetime));

        // Taken before the tap so the wait below can see the report call followed by at least one
        // more request.
        int before = server.requests().size();
        first.findViewById(R.id.item_my_order_room_evaluate_btn).performClick();
        server.idleUntil(() -> "已使用".equals(toast()));
        // Reporting the booking as used sends status UNEVALUATED to report/o1.
        assertTrue(server.lastRequest("report/o1").contains("status=UNEVALUATED"));
        // the list reloads after the change
        server.idleUntil(() -> server.requests().size() > before + 1);
        // The newest request is the list reload after the change.
        assertTrue(server.requests().get(server.requests().size() - 1).contains("project/my/list"));
    }

    @Test
    public void myCourseBookingsList() {
        server.serve("api/app/reserve/poject/room/my/list", ok("[{\"id\":\"e1\",\"name\":\"心肺复苏\",\"status\":\"REJECT\",\"userType\":\"ALL\"}]"));
        // With type extra 1 this screen loads the course bookings list, where REJECT renders as
        // the rejected label.
        MyOrderRoomActivity activity = Robolectric.buildActivity(MyOrderRoomActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        assertEquals("驳回", text(row(list, 1), R.id.about_state));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRoomsModelsArePickedAndHandedBack() {
        // The device list is fetched with the roomId extra as the last path segment.
        server.serve("api/app/reserve/room/device/list/101", ok("[{\"id\":\"m1\",\"deviceTypeName\":\"模拟人\"},{\"id\":\"m2\",\"deviceTypeName\":\"除颤仪\"}]"));
        AddModelActivity activity = Robolectric.buildActivity(AddModelActivity.class,
                new Intent().putExtra("roomId", "101").putExtra("type", "1")).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.add_model_check)).setChecked(true);
        // Runs the main-looper work queued by the check change before the confirm tap reads the
        // selection.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        tap(activity, R.id.add_model_btn);
        // Only the checked second model returns, with result code 1001 and extra LIST, as the
        // course form expects.
        assertEquals(1001, shadowOf(activity).getResultCode());
        List<ModelEntity> picked = (List<ModelEntity>) shadowOf(activity).getResultIntent().getSerializableExtra("LIST");
        assertEquals(1, picked.size());
        assertEquals("m2", picked.get(0).getId());
    }

    @Test
    public void personnelArePickedOrTheEmptyChoiceIsRefused() {
        // The second user has no dept, while the first row shows its dept name.
        server.serve("api/user/search/list", ok("[{\"id\":\"3\",\"name\":\"王五\",\"dept\":{\"name\":\"急诊科\"}},{\"id\":\"8\",\"name\":\"赵六\"}]"));
        SelectPersonnelActivity activity = Robolectric.buildActivity(SelectPersonnelActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mylistview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("急诊科", text(list.getAdapter().getView(0, null, list), R.id.personnel_dep));

        // Confirming with nothing checked only toasts and sets no result intent.
        tap(activity, R.id.determine_btn);
        assertEquals("您还没有选择", toast());
        assertNull(shadowOf(activity).getResultIntent());
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.personnel_box)).setChecked(true);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(activity, R.id.determine_btn);
        // Checked ids are joined with commas in list order, so 3 then 8 gives 3,8.
        assertEquals("3,8", shadowOf(activity).getResultIntent().getStringExtra("userId"));
    }

    @Test
    public void aSlotBookedInTheSecondRoomTabCarriesThatRoomsNumber() {
        // Two rooms become radio buttons on this screen, and the slot list must follow the checked
        // one.
        server.serve("api/app/reserve/project/myList", ok("[{\"reservePojectId\":\"p1\",\"name\":\"心肺复苏训练\",\"summary\":\"每周开放\"}]"));
        server.serve("api/app/reserve/project/room/list", ok("[{\"roomId\":\"101\",\"roomNum\":\"A101\"},{\"roomId\":\"102\",\"roomNum\":\"A102\"}]"));
        server.serve("api/app/reserve/project/date/list", ok("[\"2026-05-02\",\"2026-05-03\"]"));
        server.serve("api/app/reserve/project/time/list", ok("[{\"startTime\":\"08:00\",\"endTime\":\"10:00\",\"status\":\"optional\"}]"));
        server.serve("api/app/reserve/project/add", ok("\"\""));
        StudendOrderOnlineActvitity activity = Robolectric.buildActivity(StudendOrderOnlineActvitity.class).setup().get();
        ListView times = activity.findViewById(R.id.activity_student_order_online_lv);
        server.idleUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() == 1);

        ((RadioGroup) activity.findViewById(R.id.room_rg_nav_content)).check(1);
        server.idleUntil(() -> server.lastRequest("time/list").contains("roomId=102"));
        times.getAdapter().getView(0, null, times).findViewById(R.id.holder_time_room_item_orderbtn).performClick();
        server.idleUntil(activity::isFinishing);
        // The booking must carry the second room's id and number, not the first room's.
        String sent = decoded(server.lastRequest("project/add"));
        assertTrue(sent, sent.contains("roomId=102") && sent.contains("roomNum=A102"));
    }
}
