/*
 * Exercises the course-room booking form for a signed-in JYC user, where each choice gates the
 * next. Picking a date triggers the room request, and picking a room triggers the time-slot
 * request, whose popup left out the slot marked ordered. The chosen room id goes to the model
 * picker, whose result returns with result code 1001 and the models under LIST. Submit checks the
 * fields in a fixed order before posting a JSON body. The form is rebuilt in @Before, and replies
 * are served mid-test because the loads start from taps, not setup.
 */
package com.welvivo.angelassistant.plugins.orderonline;

import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.decoded;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.nextStarted;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.pick;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.popupList;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.welvivo.angelassistant.plugins.orderonline.activity.AdminiOrderOnlineActvitity;
import com.welvivo.angelassistant.plugins.orderonline.activity.AddModelActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.SelectPersonnelActivity;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdminiOrderOnlineTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Built fresh before each test, so every test starts from the initial, unfilled form.
     */
    private AdminiOrderOnlineActvitity activity;

    @Before
    public void openTheForm() {
        // The teacher-name field starts filled from this session's name, which the first test
        // checks and the second clears.
        signIn("{\"id\":1,\"name\":\"李主任\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"JYC\"}]}");
        activity = Robolectric.buildActivity(AdminiOrderOnlineActvitity.class).setup().get();
    }

    /** Whether the screen holds the answer of its room or slot request. */
    private boolean loaded(String list) {
        // Reads a private activity field by name through reflection, so renaming roomList or
        // timeSlotList in the activity breaks these waits.
        return ReflectionHelpers.getField(activity, list) != null;
    }

    /**
     * Taps submit and expects exactly this toast. It is used to walk the validation messages one
     * at a time.
     */
    private void refused(String message) {
        tap(activity, R.id.admini_order_btn);
        assertEquals(message, toast());
    }

    @Test
    public void aCourseIsBookedInAChosenRoomAndSlot() {
        assertEquals("李主任", text(activity, R.id.affair_teacher_name));
        // Read now because picking the first day in the date popup puts this value into the date
        // field.
        String today = DateUtils.getCurrentDate();
        server.serve("api/app/reserve/room/select/list", ok("[{\"roomId\":\"101\",\"roomNum\":\"A101\"}]"));
        // One ordered and one optional slot, so the slot popup is expected to offer only the
        // optional one.
        server.serve("api/app/reserve/room/time/select/list", ok("[{\"startTime\":\"08:00\",\"endTime\":\"10:00\",\"status\":\"ordered\"},"
                + "{\"startTime\":\"10:00\",\"endTime\":\"12:00\",\"status\":\"optional\"}]"));
        server.serve("api/app/reserve/poject/room/add", ok("\"\""));

        tap(activity, R.id.order_time_ed);
        // The date popup offers seven days, and index 0 is today.
        assertEquals(7, popupList().getAdapter().getCount());
        pick(popupList(), 0);
        assertEquals(today, text(activity, R.id.order_time_ed));
        // Waits for the room reply so the room popup is not opened empty.
        server.idleUntil(() -> loaded("roomList"));
        tap(activity, R.id.order_room_ed);
        pick(popupList(), 0);
        assertEquals("A101", text(activity, R.id.order_room_ed));
        server.idleUntil(() -> loaded("timeSlotList"));
        // The slot request carries the chosen date and room id, in that order.
        assertTrue(server.lastRequest("time/select/list").contains("date=" + today + "&roomId=101"));
        tap(activity, R.id.order_time_slot_ed);
        assertEquals(1, popupList().getAdapter().getCount());
        pick(popupList(), 0);
        // The slot shows as start and end joined by a dash.
        assertEquals("10:00-12:00", text(activity, R.id.order_time_slot_ed));

        tap(activity, R.id.add_model_btn);
        Intent models = nextStarted(activity);
        assertEquals(AddModelActivity.class.getName(), models.getComponent().getClassName());
        assertEquals("101", models.getStringExtra("roomId"));
        // Builds the picker's answer by hand: a ModelEntity list under LIST, delivered with result
        // code 1001, the code AddModelActivity sets (see theRoomsModelsArePickedAndHandedBack).
        ArrayList<ModelEntity> chosen = new Gson().fromJson("[{\"id\":\"m7\",\"deviceTypeName\":\"模拟人\"}]",
                new TypeToken<ArrayList<ModelEntity>>() {}.getType());
        Bundle result = new Bundle();
        result.putSerializable("LIST", chosen);
        shadowOf(activity).receiveResult(models, 1001, new Intent().putExtras(result));

        type(activity, R.id.affair_course_name, "心肺复苏");
        type(activity, R.id.affair_course_num, "6");
        type(activity, R.id.affair_detail_matter, "胸外按压");
        tap(activity, R.id.admini_order_btn);
        server.idleUntil(activity::isFinishing);
        assertEquals("预约成功", toast());
        String sent = decoded(server.lastRequest("poject/room/add"));
        // The JSON body carries the typed name, minNum from the count field, and userType ALL
        // since the part option was never tapped. It also carries the slot's startTime, today's
        // date, roomId and a derviceId for each chosen model.
        assertTrue(sent, sent.contains("\"name\":\"心肺复苏\"") && sent.contains("\"minNum\":\"6\"")
                && sent.contains("\"userType\":\"ALL\"") && sent.contains("\"startTime\":\"10:00\"")
                && sent.contains("\"date\":\"" + today + "\"") && sent.contains("\"roomId\":\"101\"")
                && sent.contains("\"derviceId\":\"m7\""));
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsMessage() {
        // The teacher name is cleared first because the session prefills it. Each later step fills
        // only the field that the previous refusal named, proving the check order.
        type(activity, R.id.affair_teacher_name, "");
        refused("课程名称不能为空");
        type(activity, R.id.affair_course_name, "心肺复苏");
        refused("授课老师不能为空");
        type(activity, R.id.affair_teacher_name, "李主任");
        refused("最低人数不能为空");
        type(activity, R.id.affair_course_num, "6");
        refused("授课内容不能为空");
        type(activity, R.id.affair_detail_matter, "胸外按压");
        refused("请选择预约时间");

        // The room needs a date first and the models need a room first, and both are refused with
        // a toast instead of opening a popup.
        tap(activity, R.id.order_room_ed);
        assertEquals("请先选择预约时间", toast());
        tap(activity, R.id.add_model_btn);
        assertEquals("请先选择预约房间", toast());

        // Choosing part opens the personnel picker. With nobody picked, submit refuses for empty
        // part-personnel, and switching back to all removes that refusal.
        tap(activity, R.id.part_rbnt);
        assertEquals(SelectPersonnelActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        refused("部分人员不能为空");
        tap(activity, R.id.all_rbnt);

        // With the demand box checked, the missing-booking-time refusal no longer appears. The
        // demand start, end, room description and device description are checked in that order
        // instead.
        tap(activity, R.id.room_demand_check);
        type(activity, R.id.demand_order_date_ed, "2026-05-02");
        refused("请选择开始时间");
        type(activity, R.id.demand_order_start_time_ed, "08:00");
        refused("请选择结束时间");
        type(activity, R.id.demand_order_end_time_ed, "10:00");
        refused("所需房间描述不能为空");
        type(activity, R.id.room_field_describe, "大教室");
        refused("所需设备描述不能为空");
        // No refused submit reached the server.
        assertNull(server.lastRequest("poject/room/add"));
    }

    @Test
    public void aBookingRefusedOnceSendsItsDevicesOnceWhenSentAgain() {
        server.serve("api/app/reserve/room/select/list", ok("[{\"roomId\":\"101\",\"roomNum\":\"A101\"}]"));
        server.serve("api/app/reserve/room/time/select/list", ok("[{\"startTime\":\"10:00\",\"endTime\":\"12:00\",\"status\":\"optional\"}]"));
        // Served raw rather than through ok, with status code 001 and a message. The screen shows
        // the message and stays open, so submit can be tapped again.
        server.serve("api/app/reserve/poject/room/add", "{\"status\":{\"code\":\"001\",\"msg\":\"时间冲突\"},\"data\":\"\"}");
        tap(activity, R.id.order_time_ed);
        pick(popupList(), 0);
        server.idleUntil(() -> loaded("roomList"));
        tap(activity, R.id.order_room_ed);
        pick(popupList(), 0);
        server.idleUntil(() -> loaded("timeSlotList"));
        tap(activity, R.id.order_time_slot_ed);
        pick(popupList(), 0);
        tap(activity, R.id.add_model_btn);
        Intent models = nextStarted(activity);
        Bundle result = new Bundle();
        result.putSerializable("LIST", new Gson().<ArrayList<ModelEntity>>fromJson("[{\"id\":\"m7\"}]",
                new TypeToken<ArrayList<ModelEntity>>() {}.getType()));
        shadowOf(activity).receiveResult(models, 1001, new Intent().putExtras(result));
        type(activity, R.id.affair_course_name, "心肺复苏");
        type(activity, R.id.affair_course_num, "6");
        type(activity, R.id.affair_detail_matter, "胸外按压");
        tap(activity, R.id.admini_order_btn);
        server.idleUntil(() -> "时间冲突".equals(toast()));

        // Registering the same path again replaces its reply, so the second submit succeeds and
        // finishes.
        server.serve("api/app/reserve/poject/room/add", ok("\"\""));
        tap(activity, R.id.admini_order_btn);
        server.idleUntil(activity::isFinishing);
        String sent = decoded(server.lastRequest("poject/room/add"));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences.
        // One m7 entry gives two pieces and a count of 1, while a doubled list gives three pieces
        // and fails.
        assertEquals(sent, 1, sent.split("\"derviceId\":\"m7\"", -1).length - 1);
    }
}
