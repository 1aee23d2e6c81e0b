/*
 * Exercises the scheduling screens against served replies: a month calendar of one's own shifts,
 * night shift fees with their total, a manager's trainee search, and the per-day shift list of one
 * trainee with its set-shift dialog. The day helper computes dates from today, so the calendar
 * assertions hold in any month. Each test opens a screen and waits for the reply to be shown. It
 * then clicks or taps and checks the next Intent, the toast or the request body that was sent.
 */
package com.welvivo.angelassistant.plugins.schedule;

import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.click;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.decoded;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.inDialog;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.items;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.ok;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.open;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.refused;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.row;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.tapRow;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.text;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.toast;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.schedule.activity.MyScheduleActivity;
import com.welvivo.angelassistant.plugins.schedule.activity.MyScheduleFreeActivity;
import com.welvivo.angelassistant.plugins.schedule.activity.ScheduleDetailActivity;
import com.welvivo.angelassistant.plugins.schedule.activity.ScheduleManagementActivity;
import com.welvivo.angelassistant.utils.MonthDateView;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Prefix of the scheduling endpoints.
     */
    private static final String SCHED = "api/app/scheduling-management/";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Formats a day of the month monthOffset months away from now as yyyy-MM-dd. The day is pinned
     * to 1 before the months are moved, and the wanted day is set afterwards; for example, day(0,
     * 1) is the first of this month, the beginTime the calendar sends. Locale.US keeps the digits
     * ASCII.
     */
    private static String day(int monthOffset, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void myScheduleMarksTheServedDaysAndMovesToTheNextMonth() {
        // User id 9 must appear in the roster query.
        AppUtils.current.id = 9L;
        server.serve(SCHED + "query-roaster", ok("[{\"roasterDate\":\"" + day(0, 3) + "\",\"roasterType\":\"夜班\"}]"));
        MyScheduleActivity screen = open(MyScheduleActivity.class, null);
        MonthDateView month = screen.findViewById(R.id.activity_my_schedule_month_view);
        // Reads the calendar's private typeByDate map by reflection. The wait below polls this
        // same map object, so the test depends on the view filling that map rather than replacing
        // it.
        Map<String, String> marks = ReflectionHelpers.getField(month, "typeByDate");
        server.idleUntil(() -> "夜班".equals(marks.get(day(0, 3))));
        String sent = decoded(server.lastRequest("query-roaster"));
        // The first query starts at the first day of the current month.
        assertTrue(sent, sent.contains("beginTime=" + day(0, 1)) && sent.contains("userId=9"));

        // Next month changes the title to next month's yyyy-MM (substring 0 to 7 of its first day)
        // and sends a new query that starts on that day.
        click(screen, R.id.common_titlebar_next_month);
        assertEquals(day(1, 1).substring(0, 7), text(screen, R.id.common_titlebar_title));
        server.idleUntil(() -> decoded(server.lastRequest("query-roaster")).contains("beginTime=" + day(1, 1)));
    }

    @Test
    public void myNightShiftFeesAreListedWithTheirSum() {
        // Two fees, 100 and 200, under a sumMoney of 300; the total line must read 300.
        server.serve("api/app/scheduling-management/getMyRotaryRoaster", ok("{\"sumMoney\":300,\"appUserRoasterSubInfoList\":["
                + "{\"dateStr\":\"2024-03-02\",\"depName\":\"心内科\",\"fmoney\":\"100\"},"
                + "{\"dateStr\":\"2024-03-09\",\"depName\":\"心内科\",\"fmoney\":\"200\"}]}"));
        MyScheduleFreeActivity screen = open(MyScheduleFreeActivity.class, null);
        ListView list = screen.findViewById(R.id.mylistview);
        server.idleUntil(() -> items(list) == 2);
        assertEquals("合计：300元", text(screen, R.id.tv_add));
        assertEquals("200", text(row(list, 1), R.id.tv_number));
        assertEquals("2024-03-09", text(row(list, 1), R.id.tv_time));
    }

    @Test
    public void aManagerSearchesTheTraineesAndOpensOnesSchedule() {
        // userId and podId arrive as strings, and no phone is given, so the phone line shows 暂无.
        server.serve(SCHED + "query-students", ok("[{\"userId\":\"7\",\"podId\":\"31\",\"userName\":\"李四\","
                + "\"codeNumber\":\"S01\",\"school\":\"医科大学\",\"beginTime\":\"2024-03-01\",\"endTime\":\"2024-03-03\"}]"));
        ScheduleManagementActivity screen = open(ScheduleManagementActivity.class, null);
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 1);
        assertEquals("编号：S01", text(row(list, 0), R.id.holder_schedule_people_item_codenumber));
        assertEquals("手机号：暂无", text(row(list, 0), R.id.holder_schedule_people_item_phonenumber));
        assertEquals("轮转时间：2024-03-01 ~ 2024-03-03", text(row(list, 0), R.id.holder_schedule_people_item_beginTime));
        // The student query carries the current month as teachMonth in yyyy-MM form.
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(Calendar.getInstance().getTime());
        assertTrue(decoded(server.lastRequest("query-students")).contains("teachMonth=" + month));

        tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("userId"));
        assertEquals("2024-03-03", next.getStringExtra("endTime"));

        // A typed name is sent as userName on the next search.
        type(screen, R.id.public_name_search_edit, "李四");
        click(screen, R.id.public_dep_search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("query-students")).contains("userName=李四"));
    }

    @Test
    public void aShiftIsSetForADayOfATraineesSchedule() {
        // One saved shift, on the second of three days, with the id 91 that the update must send
        // back.
        server.serve(SCHED + "query-roaster", ok("[{\"id\":\"91\",\"roasterDate\":\"2024-03-02\",\"roasterType\":\"白班\"}]"));
        // roaster-add answers with null data, which is the success case.
        server.serve(SCHED + "roaster-add", ok("null"));
        // The range covers three days, so the list holds one row per day, 3 rows in all, whether
        // or not a shift was saved for that day.
        ScheduleDetailActivity screen = open(ScheduleDetailActivity.class, new Intent().putExtra("userId", "7")
                .putExtra("podId", "31").putExtra("beginTime", "2024-03-01").putExtra("endTime", "2024-03-03")
                .putExtra("userName", "李四"));
        ListView list = screen.findViewById(R.id.base_listview);
        // Waits on both conditions, so the row checks see the reply merged into the day rows.
        server.idleUntil(() -> items(list) == 3 && "白班".equals(text(row(list, 1), R.id.holder_schedule_record_item_roastertype)));
        assertEquals("李四", text(screen, R.id.common_titlebar_title));
        // A day with no saved shift shows 暂未排班 together with its own date.
        assertEquals("暂未排班", text(row(list, 0), R.id.holder_schedule_record_item_roastertype));
        assertEquals("2024-03-01", text(row(list, 0), R.id.holder_schedule_record_item_roasterdate));

        // Opens the shift dialog from the row's operation view.
        click(row(list, 1).findViewById(R.id.holder_schedule_record_item_operation));
        ((RadioButton) inDialog(R.id.dialog_deal_with_schedule_nighttime)).setChecked(true);
        // Checking the night radio alone sends the change, with no submit click; idling runs the
        // work that follows on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        server.idleUntil(() -> "操作成功".equals(toast()));
        String sent = decoded(server.lastRequest("roaster-add"));
        // The JSON body keeps the saved id and date, and carries the new type and the podId extra.
        assertTrue(sent, sent.contains("\"id\":\"91\"") && sent.contains("\"roasterDate\":\"2024-03-02\"")
                && sent.contains("\"roasterType\":\"夜班\"") && sent.contains("\"podId\":\"31\""));
    }

    @Test
    public void aOneDayScheduleListsThatDay() {
        server.serve(SCHED + "query-roaster", ok("[]"));
        // A range whose start and end are the same day yields one row, so both ends are included.
        ScheduleDetailActivity screen = open(ScheduleDetailActivity.class, new Intent().putExtra("userId", "7")
                .putExtra("podId", "31").putExtra("beginTime", "2024-03-01").putExtra("endTime", "2024-03-01"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 1);
        assertEquals("2024-03-01", text(row(list, 0), R.id.holder_schedule_record_item_roasterdate));
    }

    @Test
    public void aRefusedShiftShowsTheServersMessage() {
        server.serve(SCHED + "query-roaster", ok("[]"));
        // roaster-add is refused with code 500 and a message, and that message is what must be
        // toasted.
        server.serve(SCHED + "roaster-add", refused("500", "该日已锁定"));
        ScheduleDetailActivity screen = open(ScheduleDetailActivity.class, new Intent().putExtra("userId", "7")
                .putExtra("podId", "31").putExtra("beginTime", "2024-03-01").putExtra("endTime", "2024-03-02"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 2);
        click(row(list, 0).findViewById(R.id.holder_schedule_record_item_operation));
        ((RadioButton) inDialog(R.id.dialog_deal_with_schedule_holiday)).setChecked(true);
        server.idleUntil(() -> "该日已锁定".equals(toast()));
        // The holiday radio maps to the type 节假日值班.
        assertTrue(decoded(server.lastRequest("roaster-add")).contains("\"roasterType\":\"节假日值班\""));
        // The list stays visible after the refusal.
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
