/*
 * Robolectric tests for the attendance screens: the monthly list, one trainee's record, and the
 * adapter that renders the clock rows. A ServerRule returns canned replies per API path and
 * records requests, and the Replies helpers sign in a teacher-role user, build reply bodies, and
 * read the latest toast or dialog. The roleGroup intent extra selects what each screen offers: "1"
 * shows the manager's filter bar, "2" offers a type correction on clock rows, and "3" offers a
 * reason for a missing clock. The record screen reads the month, id and userId extras and falls
 * back to the current month when they are absent. The month buttons reload that record and refuse
 * to move past the current month.
 */
package com.welvivo.angelassistant.plugins.testattendance;

import static com.welvivo.angelassistant.plugins.Replies.fail;
import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.welvivo.angelassistant.plugins.testattendance.activity.DailyAttendanceActivity;
import com.welvivo.angelassistant.plugins.testattendance.adapter.AttendanceDetailAdapter;
import com.welvivo.angelassistant.plugins.testattendance.bean.AttendanceDetailEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * A new rule per test, so replies served in one test do not leak into another.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** 2026-03-02 and 2026-03-03, noon UTC. */
    private static final long MAR_2 = 1772452800000L;
    /**
     * One day later: 86,400,000 ms is 24 hours, so the second clock falls on the next calendar day
     * at the same hour.
     */
    private static final long MAR_3 = MAR_2 + 86400000L;

    /**
     * The leave counts are strings, with one empty and one missing, to check how the totals treat
     * them. The second clock has no type, so it renders as a missing clock.
     */
    private static final String RECORD = "{\"id\":\"r1\",\"userId\":42,\"userName\":\"李雷\",\"userType\":\"ZYY\",\"depName\":\"心内科\","
            + "\"compassionateLeave\":\"1\",\"sickLeave\":\"2\",\"absenteeism\":\"\",\"marriageLeave\":\"3\","
            + "\"clockList\":[{\"id\":\"c1\",\"clockDate\":" + MAR_2 + ",\"type\":\"CQ\"},{\"id\":\"c2\",\"clockDate\":" + MAR_3 + "}]}";

    @Before
    public void signInUser() {
        // Signs in a user with the DJLS role before each test, since the screens build their
        // requests from the signed-in user.
        signIn("{\"id\":9,\"name\":\"王老师\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"DJLS\"}]}");
    }

    /**
     * Reads a TextView's text below the given root view; the cast throws if the id names a
     * different kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyAttendanceListsTheMonthAndOpensARecord() {
        // One trainee has "0" absent days and one has "2", to cover both state texts; the second
        // row has no id.
        server.serve("api/app/attendance/list", ok("[{\"id\":\"r1\",\"userId\":42,\"userName\":\"李雷\",\"userType\":\"ZYY\","
                + "\"month\":\"202603\",\"absenteeismDays\":\"0\"},{\"userId\":43,\"userName\":\"韩梅梅\",\"absenteeismDays\":\"2\"}]"));
        Intent intent = new Intent().putExtra("roleGroup", "2");
        DailyAttendanceActivity activity = Robolectric.buildActivity(DailyAttendanceActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);

        String sent = server.lastRequest("api/app/attendance/list");
        // With roleGroup "2" the list request carries podState=99 and a monthDate beginning with
        // 2025-.
        assertTrue(sent, sent.contains("podState=99"));
        assertTrue(sent, sent.contains("monthDate=2025-"));
        // The manager's filter bar stays hidden unless roleGroup is "1".
        assertEquals(View.GONE, activity.findViewById(R.id.activity_daily_attendance_management_layout).getVisibility());
        // Rows start at adapter position 1; "0" absent days reads as full attendance, while a
        // count such as 2 reads "缺勤2天".
        assertEquals("全勤", text(list.getAdapter().getView(1, null, list), R.id.daily_attendance_item_state));
        assertEquals("缺勤2天", text(list.getAdapter().getView(2, null, list), R.id.daily_attendance_item_state));

        // Clicking the first row passes its id, its userId as a long and the caller's roleGroup on
        // to the record screen.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendanceManagementActvitity.class.getName(), started.getComponent().getClassName());
        assertEquals("r1", started.getStringExtra("id"));
        assertEquals(42L, started.getLongExtra("userId", 0));
        assertEquals("2", started.getStringExtra("roleGroup"));
    }

    @Test
    public void attendanceRecordShowsTheTotalsAndSendsACorrection() {
        server.serve("api/app/attendance/get", ok(RECORD));
        server.serve("api/app/attendance/clock/modifyType", ok("\"\""));
        // The month extra "202603" is reformatted with a hyphen for the title and sent unchanged
        // as month.
        Intent intent = new Intent().putExtra("roleGroup", "2").putExtra("id", "r1")
                .putExtra("month", "202603").putExtra("userId", 42L);
        AttendanceManagementActvitity activity = Robolectric.buildActivity(AttendanceManagementActvitity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The name is filled only after the record reply arrives, so waiting on it waits for the
        // load.
        server.idleUntil(() -> text(root, R.id.activity_attendance_management_detail_name).equals("李雷"));

        assertEquals("2026-03", text(root, R.id.common_titlebar_title));
        assertTrue(server.lastRequest("attendance/get").contains("month=202603&id=r1&userId=42"));
        // empty and missing counts add nothing: 1 + 2 + 3
        assertEquals("6天", text(root, R.id.activity_attendance_management_total_days));
        // Only the listed leave kinds feed the totals, so the other-leave count shows 0.
        assertEquals("0天", text(root, R.id.activity_attendance_management_other_leave));
        // The ZYY user type is shown as "住院医".
        assertEquals("住院医", text(root, R.id.activity_attendance_management_detail_identfy));

        ListView clocks = activity.findViewById(R.id.activity_attendance_management_detaillv);
        // The second clock, c2, has a date but no type, so its row reads "无打卡记录".
        View missing = clocks.getAdapter().getView(1, null, clocks);
        assertEquals("无打卡记录", text(missing, R.id.holder_attendance_detail_item_leave_type));
        // For roleGroup "2" the row offers a correction, and checking the BJ radio in the dialog
        // sends the request with no separate confirm.
        missing.findViewById(R.id.holder_attendance_detail_item_leave_operation_show).performClick();
        ((RadioButton) latestDialog().findViewById(R.id.dialog_deal_with_bj)).setChecked(true);

        server.idleUntil(() -> server.lastRequest("clock/modifyType") != null);
        String sent = server.lastRequest("clock/modifyType");
        // The correction sends the clock id, the chosen type, the month, the userId and the
        // clock's own date, formatted from MAR_3.
        assertTrue(sent, sent.contains("id=c2&type=BJ&month=202603&userId=42&clockDate=2026-03-03"));
        server.idleUntil(() -> "处理成功".equals(toast()));
    }

    @Test
    public void aStudentAddsTheReasonForAMissingClock() {
        server.serve("api/app/attendance/get", ok(RECORD));
        server.serve("api/app/attendance/clock/modify", ok("\"\""));
        // roleGroup "3" with no month or userId extras, so the screen loads the current month.
        Intent intent = new Intent().putExtra("roleGroup", "3").putExtra("id", "r1");
        AttendanceManagementActvitity activity = Robolectric.buildActivity(AttendanceManagementActvitity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.activity_attendance_management_detail_name).equals("李雷"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_titlebar_previous_month).getVisibility());
        ListView clocks = activity.findViewById(R.id.activity_attendance_management_detaillv);
        View missing = clocks.getAdapter().getView(1, null, clocks);
        // A student cannot correct the type, so the correction control is hidden and the reason
        // control is shown instead.
        assertEquals(View.GONE, missing.findViewById(R.id.holder_attendance_detail_item_leave_operation_show).getVisibility());
        View reason = missing.findViewById(R.id.holder_attendance_detail_item_leave_operation);
        assertEquals(View.VISIBLE, reason.getVisibility());
        reason.performClick();
        View dialog = latestDialog().getWindow().getDecorView();
        // An empty reason is rejected with a toast before any request is made.
        dialog.findViewById(R.id.dialog_input_submit).performClick();
        assertEquals("请输入缺勤原因", toast());
        ((TextView) dialog.findViewById(R.id.dialog_input_content)).setText("外出培训");
        dialog.findViewById(R.id.dialog_input_submit).performClick();

        // The "?" stops "clock/modify" from also matching a clock/modifyType request.
        server.idleUntil(() -> server.lastRequest("clock/modify?") != null);
        String sent = server.lastRequest("clock/modify?");
        // The typed reason is sent URL-encoded as UTF-8 under interpret.
        assertTrue(sent, sent.contains("interpret=%E5%A4%96%E5%87%BA%E5%9F%B9%E8%AE%AD"));
        assertTrue(sent, sent.contains("clockDate=2026-03-03"));
    }

    @Test
    public void monthsGoBackButNotPastTheCurrentOne() {
        server.serve("api/app/attendance/get", ok(RECORD));
        // With no month extra the screen starts on the current month, computed below from the same
        // Calendar.
        Intent intent = new Intent().putExtra("roleGroup", "3");
        AttendanceManagementActvitity activity = Robolectric.buildActivity(AttendanceManagementActvitity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits both for the request and for progressDialog2 to close, so the title is read after
        // loading has finished.
        server.idleUntil(() -> server.lastRequest("attendance/get") != null && !activity.progressDialog2.isShowing());
        Calendar month = Calendar.getInstance();
        String current = new SimpleDateFormat("yyyy-MM").format(month.getTime());
        assertEquals(current, text(root, R.id.common_titlebar_title));
        assertTrue(server.lastRequest("attendance/get").contains("month=" + current.replace("-", "") + "&userId="));

        activity.findViewById(R.id.common_titlebar_next_month).performClick();
        // Moving forward from the current month is refused with a toast and leaves the title and
        // the data unchanged.
        assertEquals("已经是本月数据", toast());
        assertEquals(current, text(root, R.id.common_titlebar_title));

        // Calendar.add crosses year boundaries, so going back from a January gives the December of
        // the year before.
        month.add(Calendar.MONTH, -1);
        String previous = new SimpleDateFormat("yyyyMM").format(month.getTime());
        activity.findViewById(R.id.common_titlebar_previous_month).performClick();
        server.idleUntil(() -> server.lastRequest("month=" + previous) != null);
    }

    @Test
    public void aMonthThatFailsToLoadDropsThePreviousMonthsClocks() {
        server.serve("api/app/attendance/get", ok(RECORD));
        Intent intent = new Intent().putExtra("roleGroup", "3");
        AttendanceManagementActvitity activity = Robolectric.buildActivity(AttendanceManagementActvitity.class, intent).setup().get();
        ListView clocks = activity.findViewById(R.id.activity_attendance_management_detaillv);
        server.idleUntil(() -> rows(clocks) == 2);

        // Replaces the get reply, so the next month's load fails.
        server.serve("api/app/attendance/get", fail("无考勤记录"));
        activity.findViewById(R.id.common_titlebar_previous_month).performClick();
        server.idleUntil(() -> server.requests().size() == 2);
        // A failed load empties the list instead of keeping the clocks of the earlier month.
        assertEquals(0, rows(clocks));
        assertEquals("请求失败, 请重试!", toast());
    }

    @Test
    public void aClockRowWithoutADateCanStillBeCorrected() {
        // A single clock row with only an id, no date or type.
        server.serve("api/app/attendance/get", ok("{\"userId\":42,\"clockList\":[{\"id\":\"c2\"}]}"));
        server.serve("api/app/attendance/clock/modifyType", ok("\"\""));
        Intent intent = new Intent().putExtra("roleGroup", "2").putExtra("id", "r1")
                .putExtra("month", "202603").putExtra("userId", 42L);
        AttendanceManagementActvitity activity = Robolectric.buildActivity(AttendanceManagementActvitity.class, intent).setup().get();
        ListView clocks = activity.findViewById(R.id.activity_attendance_management_detaillv);
        server.idleUntil(() -> rows(clocks) == 1);
        clocks.getAdapter().getView(0, null, clocks).findViewById(R.id.holder_attendance_detail_item_leave_operation_show).performClick();
        ((RadioButton) latestDialog().findViewById(R.id.dialog_deal_with_bj)).setChecked(true);
        server.idleUntil(() -> "处理成功".equals(toast()));
        // Without a clock date the correction is still sent with the id, type, month and userId;
        // only that prefix is checked.
        assertTrue(server.lastRequest("clock/modifyType").contains("id=c2&type=BJ&month=202603&userId=42"));
    }

    @Test
    public void clockRowsShowLeavesAndEveryClockState() {
        List<AttendanceDetailEntity> rows = new Gson().fromJson("[{\"beginDate\":" + MAR_2 + ",\"timeLength\":\"2\","
                + "\"leaveType\":\"HUN\",\"explains\":\"结婚\"},{\"clockDate\":" + MAR_2 + ",\"type\":\"YB\"},"
                + "{\"clockDate\":" + MAR_3 + ",\"type\":\"KG\"},{\"clockDate\":" + MAR_3 + ",\"interpret\":\"外出培训\"}]",
                new TypeToken<List<AttendanceDetailEntity>>() {}.getType());
        // The adapter gets the role "2" as a string, which enables the correction control on clock
        // rows.
        AttendanceDetailAdapter adapter = new AttendanceDetailAdapter(RuntimeEnvironment.getApplication(), "2");
        adapter.setItems(rows);

        // A row with beginDate is a leave: the HUN type and a timeLength of "2" read as "婚假2天",
        // and its explains text becomes the reason. Leave rows get no correction control.
        View leave = adapter.getView(0, null, null);
        assertEquals("婚假2天", text(leave, R.id.holder_attendance_detail_item_leave_type));
        assertEquals("事由：结婚", text(leave, R.id.holder_attendance_detail_item_leave_reason));
        assertEquals(View.GONE, leave.findViewById(R.id.holder_attendance_detail_item_leave_operation_show).getVisibility());
        View night = adapter.getView(1, null, null);
        // Clock types map to their state names, YB to "夜班" and KG to "旷工", and these rows keep the
        // correction control.
        assertEquals("考勤状态：夜班", text(night, R.id.holder_attendance_detail_item_leave_type));
        assertEquals(View.VISIBLE, night.findViewById(R.id.holder_attendance_detail_item_leave_operation_show).getVisibility());
        assertEquals("考勤状态：旷工", text(adapter.getView(2, null, null), R.id.holder_attendance_detail_item_leave_type));
        View explained = adapter.getView(3, null, null);
        // A clock with no type but with an interpret text still reads as missing, shows the
        // interpret text as its reason, and hides the reason control because a reason already
        // exists.
        assertEquals("无打卡记录", text(explained, R.id.holder_attendance_detail_item_leave_type));
        assertEquals("外出培训", text(explained, R.id.holder_attendance_detail_item_leave_reason));
        assertEquals(View.GONE, explained.findViewById(R.id.holder_attendance_detail_item_leave_operation).getVisibility());
    }

    @Test
    public void aStudentsClockRowWithoutADateOffersNoReason() {
        List<AttendanceDetailEntity> rows = new Gson().fromJson("[{\"id\":\"c1\"}]",
                new TypeToken<List<AttendanceDetailEntity>>() {}.getType());
        // With role "3" and no clock date, the missing-clock row offers no reason control.
        AttendanceDetailAdapter adapter = new AttendanceDetailAdapter(RuntimeEnvironment.getApplication(), "3");
        adapter.setItems(rows);
        View row = adapter.getView(0, null, null);
        assertEquals("无打卡记录", text(row, R.id.holder_attendance_detail_item_leave_type));
        assertEquals(View.GONE, row.findViewById(R.id.holder_attendance_detail_item_leave_operation).getVisibility());
    }

    @Test
    public void managersFilterByRotationStateAndAShortPageEndsThePaging() {
        // Builds a full first page of ten users, matching pageSize 10, so the list expects more
        // pages to follow.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"userId\":").append(i).append(",\"userName\":\"学员").append(i).append("\"}");
        }
        server.serve("api/app/attendance/list", ok(page.append("]").toString()));
        Intent intent = new Intent().putExtra("roleGroup", "1");
        DailyAttendanceActivity activity = Robolectric.buildActivity(DailyAttendanceActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 10);
        // roleGroup "1" shows the manager's filter bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_daily_attendance_management_layout).getVisibility());

        // the wheel starts on its fourth entry, 轮转结束
        activity.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
        // Confirming the dialog without turning the wheel keeps its starting entry.
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        assertEquals("轮转结束", text(activity.getWindow().getDecorView(), R.id.selection_search_for_manager_by_identfy));
        server.serve("api/app/attendance/list", ok("[{\"userId\":1,\"userName\":\"学员1\"}]"));
        activity.findViewById(R.id.public_dep_search_btn).performClick();
        server.idleUntil(() -> rows(list) == 1);
        // The search resets to page 1 with an empty userType and podState=9999 for the selected
        // rotation state.
        assertTrue(server.lastRequest("attendance/list").contains("curPage=1&pageSize=10&userType=&podState=9999"));
        // a short page ends the paging: the footer asks for nothing more
        int asked = server.requests().size();
        // The new page has one row, fewer than 10, so tapping the last adapter row must not
        // request another page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(asked, server.requests().size());
    }

    @Test
    public void pickingAYearAsksForThatYear() {
        server.serve("api/app/attendance/list", ok("[]"));
        Intent intent = new Intent().putExtra("roleGroup", "1");
        DailyAttendanceActivity activity = Robolectric.buildActivity(DailyAttendanceActivity.class, intent).setup().get();
        server.idleUntil(() -> server.lastRequest("attendance/list") != null);

        // the wheel starts on its fourth entry, 2022
        activity.findViewById(R.id.selection_search_for_manager_by_year).performClick();
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        activity.findViewById(R.id.public_dep_search_btn).performClick();
        server.idleUntil(() -> server.requests().size() == 2);
        String sent = server.lastRequest("attendance/list");
        // The chosen year is sent both as month and as the prefix of monthDate.
        assertTrue(sent, sent.contains("&month=2022") && sent.contains("&monthDate=2022-"));
    }
}
