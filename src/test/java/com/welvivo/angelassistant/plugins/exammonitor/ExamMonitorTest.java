/*
 * Runs the exam monitor screens under Robolectric against canned server replies. The monitor loads
 * the list of scenes, fetches the rooms of the first scene and shows each room with a busy or
 * empty image. Tapping a room starts the schedule screen with that room's ids. Choosing another
 * scene from the popup re-fetches rooms, and a failed reply keeps the rooms already shown. A
 * request with nothing served is expected to end in a toast.
 */
package com.welvivo.angelassistant.plugins.exammonitor;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.exammonitor.activity.ExamMonitorActivity;
import com.welvivo.angelassistant.plugins.exammonitor.activity.ExamScheduleActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The exam monitor: the rooms of a scene with the examinee now in each, and a room's schedule. */
@RunWith(RobolectricTestRunner.class)
public class ExamMonitorTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Two scenes; the monitor picks the first, so only get/s1 is requested on start and s2 is
     * fetched only after it is chosen.
     */
    private static final String SCENES = "{\"status\":{\"code\":\"0\"},\"data\":["
            + "{\"id\":\"s1\",\"sceneName\":\"内科技能考核\",\"status\":\"PUBLISH\"},{\"id\":\"s2\",\"sceneName\":\"外科技能考核\"}]}";

    /**
     * Room 101 has an examinee in progress and a signed-in teacher; room 102 has an empty string
     * for the examinee and no teachers, which gives the empty-room image.
     */
    private static final String ROOMS = "{\"status\":{\"code\":\"0\"},\"data\":{\"status\":\"PUBLISH\",\"stationRoomList\":["
            + "{\"stationId\":\"st1\",\"stationName\":\"心肺复苏\",\"roomId\":\"r1\",\"roomNum\":\"101\","
            + "\"nowExamUser\":{\"examStatus\":\"ONGOING\"},\"teacherList\":[{\"isSign\":\"YES\"}]},"
            + "{\"stationId\":\"st2\",\"stationName\":\"穿刺\",\"roomId\":\"r2\",\"roomNum\":\"102\","
            + "\"nowExamUser\":\"\",\"teacherList\":[]}]}}";

    @Before
    public void signIn() {
        AppUtils.current = new UserEntity();
        AppUtils.current.id = 7L;
    }

    /**
     * Reads back the resource id that the status image was created from, so the tests can compare
     * it with the drawable constants.
     */
    private static int image(View cell) {
        ImageView status = cell.findViewById(R.id.holder_exam_room_item_status);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRoomsOfTheFirstSceneShowWhoIsExaminedAndARoomOpensItsSchedule() {
        server.serve("api/app/scene/monitor/list", SCENES);
        server.serve("api/app/scene/monitor/get/s1", ROOMS);
        ExamMonitorActivity monitor = Robolectric.buildActivity(ExamMonitorActivity.class).setup().get();
        GridView rooms = monitor.findViewById(R.id.activity_exam_monitor_room_gv);
        server.idleUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);
        assertEquals("内科技能考核", text(monitor.getWindow().getDecorView(), R.id.activity_exam_monitor_select_project));

        View busy = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("101", text(busy, R.id.holder_exam_room_item_name));
        assertEquals(R.drawable.practise_room_state2x, image(busy));
        assertEquals(R.drawable.blank_room2x, image(rooms.getAdapter().getView(1, null, rooms)));

        // The tap starts the schedule screen; the intent it carries is reused below to build that
        // screen, so its extras reach the schedule request.
        rooms.performItemClick(busy, 0, 0);
        Intent started = shadowOf(monitor).getNextStartedActivity();
        assertEquals(ExamScheduleActivity.class.getName(), started.getComponent().getClassName());

        server.serve("api/app/scene/monitor/room/get", "{\"status\":{\"code\":\"0\"},\"data\":{\"roomNum\":\"101\","
                + "\"stationName\":\"心肺复苏\",\"teacherNames\":\"王老师\",\"timeLength\":15,"
                + "\"startTime\":\"2026-05-01 08:00:00\",\"endTime\":\"2026-05-01 12:00:00\",\"examArrangementList\":["
                + "{\"startTime\":\"2026-05-01 08:00:00\",\"endTime\":\"2026-05-01 08:15:00\",\"userName\":\"李雷\","
                + "\"examStatus\":\"FINISH\",\"mark\":\"88\"},"
                + "{\"startTime\":\"2026-05-01 08:15:00\",\"endTime\":\"2026-05-01 08:30:00\",\"userName\":\"韩梅梅\","
                + "\"examStatus\":\"ONGOING\",\"mark\":\"null\"}]}}");
        ExamScheduleActivity schedule = Robolectric.buildActivity(ExamScheduleActivity.class, started).setup().get();
        ListView slots = schedule.findViewById(R.id.activity_exam_schedule_lv);
        server.idleUntil(() -> slots.getAdapter() != null);
        // The first two space-separated parts of the recorded request are the method and the path,
        // and the path carries the tapped room's ids, r1 and st1.
        assertEquals("POST /api/app/scene/monitor/room/get?roomId=r1&stationId=st1",
                server.lastRequest("room/get").split(" ", 3)[0] + " " + server.lastRequest("room/get").split(" ", 3)[1]);
        View root = schedule.getWindow().getDecorView();
        assertEquals("心肺复苏", text(root, R.id.exam_content));
        assertEquals("王老师", text(root, R.id.exam_examiner));
        assertEquals("15分钟", text(root, R.id.sub_time));
        // The day and the start and end times of the room's reply are joined into one line.
        assertEquals("2026-05-01  08:00~ 12:00", text(root, R.id.exam_time));
        View done = slots.getAdapter().getView(0, null, slots);
        assertEquals(" 08:00- 08:15", text(done, R.id.holder_exam_schedule_item_time));
        assertEquals("已结束", text(done, R.id.holder_exam_schedule_item_status));
        assertEquals("88", text(done, R.id.holder_exam_schedule_item_score));
        View now = slots.getAdapter().getView(1, null, slots);
        assertEquals("考核中", text(now, R.id.holder_exam_schedule_item_status));
        // A mark of the text "null" is shown as an empty score.
        assertEquals("", text(now, R.id.holder_exam_schedule_item_score));
    }

    @Test
    public void anotherSceneIsChosenFromThePopupAndAFailedAnswerKeepsTheRooms() {
        server.serve("api/app/scene/monitor/list", SCENES);
        server.serve("api/app/scene/monitor/get/s1", ROOMS);
        // The second scene answers with code 1, a failure, so its empty data must not replace the
        // rooms.
        server.serve("api/app/scene/monitor/get/s2", "{\"status\":{\"code\":\"1\"},\"data\":\"\"}");
        ExamMonitorActivity monitor = Robolectric.buildActivity(ExamMonitorActivity.class).setup().get();
        GridView rooms = monitor.findViewById(R.id.activity_exam_monitor_room_gv);
        server.idleUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);

        monitor.findViewById(R.id.activity_exam_monitor_select_project).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView names = popup.getContentView().findViewById(R.id.chlevel_popwind_lv_level);
        assertEquals(2, names.getAdapter().getCount());
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);

        // Waits until the s2 request was made and the progress dialog has closed, so the failed
        // reply has been handled before the checks.
        server.idleUntil(() -> server.lastRequest("monitor/get/s2") != null && !monitor.progressDialog2.isShowing());
        // The chosen scene's name is shown even though its rooms failed to load, and the two rooms
        // of s1 stay.
        assertEquals("外科技能考核", text(monitor.getWindow().getDecorView(), R.id.activity_exam_monitor_select_project));
        assertEquals(2, rooms.getAdapter().getCount());
    }

    @Test
    public void aFailedRequestIsToldToTheUser() {
        // Nothing is served in this test, and the screen is expected to show the retry toast and
        // keep the loaded view hidden.
        ExamMonitorActivity monitor = Robolectric.buildActivity(ExamMonitorActivity.class).setup().get();
        server.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求失败, 请重试!", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(View.GONE, monitor.findViewById(R.id.loaded).getVisibility());
    }
}
