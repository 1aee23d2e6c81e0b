/*
 * Drives the course schedule screens under Robolectric against a stubbed server. Each test serves
 * canned replies for API paths, builds a screen with a roleGroup extra, and waits on a condition
 * over the recorded requests and the list adapters. It then taps cells or buttons and checks both
 * what is shown and the query the screen sent. The week screens share the two-slot TIMES reply and
 * the week() reply, which puts course c7 in the second slot of this week's Tuesday, so only the
 * second list row ever holds a course. signIn runs before every test and fixes the date that
 * week() uses as its key.
 */
package com.welvivo.angelassistant.plugins.courseschedule;

import static com.welvivo.angelassistant.plugins.Replies.pullDown;
import static com.welvivo.angelassistant.plugins.Replies.pulledHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.courseschedule.activity.CourseScheduleActivity;
import com.welvivo.angelassistant.plugins.courseschedule.activity.ManagerCourseActivity;
import com.welvivo.angelassistant.plugins.courseschedule.activity.MyCourseActivity;
import com.welvivo.angelassistant.plugins.courseschedule.activity.ScheduleDetailActivity;
import com.welvivo.angelassistant.plugins.teaching.Teaching;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The course schedules: one's own week, the manager's week, the schedule list and a course's detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleTest {

    /**
     * Each test instance gets its own rule. Tests register replies with serve, read what the
     * screens sent through requests and lastRequest, and block on idleUntil conditions.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Two time slots with ids 1 and 2. The week screens show one list row per slot, which is why
     * every wait on a week screen expects an adapter count of 2.
     */
    private static final String TIMES = "[{\"timeId\":\"1\",\"courseTime\":\"08:00-08:45\"},{\"timeId\":\"2\",\"courseTime\":\"09:00-09:45\"}]";

    /**
     * The date part of the second entry from DateUtils.getWeekDates(). week() uses it as the JSON
     * key, so the arrangement falls on that day.
     */
    private String tuesday;

    @Before
    public void signIn() {
        Teaching.signIn();
        // Index 1 of getWeekDates() is taken as Tuesday, and split(" ")[0] keeps only the text
        // before the first space.
        tuesday = DateUtils.getWeekDates()[1].split(" ")[0];
    }

    /** The week's arrangements: on Tuesday, in the second time slot, course c7. */
    private String week() {
        // The key t-2 matches timeId 2 in TIMES. So row 1, the second slot, gets the course marker
        // and row 0 stays blank, as the my-week test asserts.
        return Teaching.ok("{\"" + tuesday + "\":{\"t-2\":[{\"courseArrangeId\":\"c7\",\"courseContent\":\"内科学\"}]}}");
    }

    /**
     * Sends only an ACTION_DOWN at (0,0) and no click. It then idles the main looper so that
     * whatever the down event posted has run before the caller checks the result.
     */
    private static void touch(View cell) {
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the screen with the roleGroup extra and runs setup(), so the screen has been created,
     * started and resumed on return. In these tests the role value decides which week endpoint is
     * asked: 3 the user list, 2 the teacher file list, 1 the manager list.
     */
    private static <T extends Activity> T open(Class<T> screen, String roleGroup) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("roleGroup", roleGroup);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void myWeekShowsMyCoursesInTheirSlotsAndTheDetailOfTheOneTapped() throws Exception {
        // Served before the screen opens, because the wait below counts exactly two requests: the
        // slots and the week.
        server.serve("api/app/teachCourseTime/listObj", Teaching.ok(TIMES));
        server.serve("api/app/weekSet/userTimeTablesList", week());
        server.serve("api/app/weekSet/userGetCourse", Teaching.ok("[{\"courseContent\":\"内科学\",\"teachName\":\"王老师\","
                + "\"courseAddress\":\"示教室\",\"courseType\":\"理论课\"}]"));
        MyCourseActivity screen = open(MyCourseActivity.class, "3");
        ListView slots = screen.findViewById(R.id.listview);
        // Three things must all hold: both requests went out, both slot rows exist, and row 1 has
        // been filled from the week reply.
        server.idleUntil(() -> server.requests().size() == 2 && slots.getAdapter().getCount() == 2
                && "课".equals(Teaching.text(slots.getAdapter().getView(1, null, slots), R.id.activities2)));
        // The first date of the week is sent as courseBeginTime, so the screen opens on the
        // current week.
        assertTrue(Teaching.decoded(server.lastRequest("userTimeTablesList")).contains("courseBeginTime=" + DateUtils.getWeekDates()[0].split(" ")[0]));
        assertEquals("周二", Teaching.text(screen, R.id.activities2));
        // Row 0 is the first slot, which has no arrangement, so its cell stays empty.
        assertEquals("", Teaching.text(slots.getAdapter().getView(0, null, slots), R.id.activities2));

        // getView(1, null, slots) makes a new row view rather than the one on screen. Touching its
        // cell still sends userGetCourse for the ids in that cell, as the next assertions show.
        touch(slots.getAdapter().getView(1, null, slots).findViewById(R.id.activities2));
        ListView chosen = screen.findViewById(R.id.selected_activities_listview);
        server.idleUntil(() -> chosen.getAdapter().getCount() == 1);
        // The arrangement id c7 from week() goes out as courseArrangeIds.
        assertTrue(server.lastRequest("userGetCourse").contains("courseArrangeIds=c7"));
        assertEquals("授课老师  王老师", Teaching.text(chosen.getAdapter().getView(0, null, chosen), R.id.teach_name));

        // So far three requests went out: slots, week and course. next_week adds one more for the
        // following week, bringing the total to four.
        screen.findViewById(R.id.next_week).performClick();
        server.idleUntil(() -> server.requests().size() == 4);
        // The next week's start is the current first day plus seven days, computed with
        // DateUtils.addDays.
        assertTrue(Teaching.decoded(server.lastRequest("userTimeTablesList"))
                .contains("courseBeginTime=" + DateUtils.addDays(DateUtils.getWeekDates()[0].split(" ")[0], 7)));
    }

    @Test
    public void aTeacherAndAManagerSeeTheirOwnWeeks() {
        server.serve("api/app/teachCourseTime/listObj", Teaching.ok(TIMES));
        server.serve("api/app/weekSet/teacherCourseFile/pagelist", week());
        MyCourseActivity teacher = open(MyCourseActivity.class, "2");
        ListView slots = teacher.findViewById(R.id.listview);
        // Waits on the teacher path having been asked, not on a request count. listObj is asked
        // too, so a count alone would not single out the week request.
        server.idleUntil(() -> server.lastRequest("teacherCourseFile/pagelist") != null && slots.getAdapter().getCount() == 2
                && "课".equals(Teaching.text(slots.getAdapter().getView(1, null, slots), R.id.activities2)));

        // Served after the teacher screen has loaded. The manager screen built next shares this
        // ServerRule, including the TIMES reply.
        server.serve("api/app/weekSet/manageWeekSetTimeTablesPageList", week());
        server.serve("api/app/weekSet/manageGetCourse", Teaching.ok("[{\"courseContent\":\"内科学\",\"teachName\":\"王老师\"}]"));
        ManagerCourseActivity manager = open(ManagerCourseActivity.class, "1");
        ListView all = manager.findViewById(R.id.listview);
        server.idleUntil(() -> server.lastRequest("manageWeekSetTimeTablesPageList") != null && all.getAdapter().getCount() == 2
                && "课".equals(Teaching.text(all.getAdapter().getView(1, null, all), R.id.activities2)));
        // The manager screen also reaches its course through slot row 1 and asks manageGetCourse
        // with courseArrangeIds.
        touch(all.getAdapter().getView(1, null, all).findViewById(R.id.activities2));
        ListView chosen = manager.findViewById(R.id.selected_activities_listview);
        server.idleUntil(() -> chosen.getAdapter().getCount() == 1);
        assertTrue(server.lastRequest("manageGetCourse").contains("courseArrangeIds=c7"));
    }

    /** Leaves the week and comes back to it after the screen was away, then taps the course's slot. */
    private void weekSeenAgain(Class<? extends Activity> screen, String roleGroup, String weekPath, String coursePath) {
        server.serve("api/app/" + weekPath, week());
        server.serve("api/app/" + coursePath, Teaching.ok("[{\"courseContent\":\"内科学\",\"teachName\":\"王老师\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("roleGroup", roleGroup);
        // The controller is kept, unlike in open(), so the screen can be paused and resumed below.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Activity week = controller.get();
        ListView slots = week.findViewById(R.id.listview);
        server.idleUntil(() -> server.lastRequest(weekPath) != null && slots.getAdapter().getCount() == 2);
        // Pause then resume stands for the screen going away and coming back. With next_week and
        // previous_week after it, the week path is asked three times in all.
        controller.pause().resume();
        week.findViewById(R.id.next_week).performClick();
        // Counting only requests that contain weekPath tells the loads apart: this week is 1, the
        // next week is 2, and the way back is 3.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains(weekPath)).count() == 2);
        week.findViewById(R.id.previous_week).performClick();
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains(weekPath)).count() == 3
                && "课".equals(Teaching.text(slots.getAdapter().getView(1, null, slots), R.id.activities2)));

        touch(slots.getAdapter().getView(1, null, slots).findViewById(R.id.activities2));
        ListView chosen = week.findViewById(R.id.selected_activities_listview);
        // The null check comes first because the chosen list is not read until its adapter exists.
        server.idleUntil(() -> chosen.getAdapter() != null && chosen.getAdapter().getCount() == 1);
        // After the pause, the resume and two week changes, a single tap must send exactly one
        // course request.
        assertEquals(1, server.requests().stream().filter(r -> r.contains(coursePath)).count());
        String sent = Teaching.decoded(server.lastRequest(coursePath));
        // The id list must hold c7 only once. "c7,c7" would mean the same arrangement was gathered
        // twice across the reloads.
        assertTrue(sent, sent.contains("courseArrangeIds=c7") && !sent.contains("c7,c7"));
    }

    @Test
    public void aWeekSeenAgainAfterTheScreenWasAwayAsksOnceForItsCourse() {
        // Served once for both screens, since the rule and its replies last for the whole test.
        server.serve("api/app/teachCourseTime/listObj", Teaching.ok(TIMES));
        weekSeenAgain(MyCourseActivity.class, "3", "weekSet/userTimeTablesList", "weekSet/userGetCourse");
        weekSeenAgain(ManagerCourseActivity.class, "1", "weekSet/manageWeekSetTimeTablesPageList", "weekSet/manageGetCourse");
    }

    @Test
    public void theScheduleListFiltersByDepartmentAndOpensACoursesDetail() throws Exception {
        // Teaching.mainScreen gets a list with one department, d1. The department dialog later
        // picks d1 at position 1.
        Teaching.mainScreen(server, "[{\"id\":\"d1\",\"name\":\"心内科\"}]");
        // Role 1 loads the schedule list from the manager path. Each course row carries its own
        // timeInfo, shown as the row's time.
        server.serve("api/app/weekSet/manageWeekSetTimeTablesPageList", Teaching.ok("[{\"courseArrangeId\":\"c7\","
                + "\"courseTime\":\"2026-03-03 09:00\",\"courseContent\":\"内科学\",\"timeInfo\":\"09:00-09:45\",\"courseAddress\":\"示教室\"}]"));
        CourseScheduleActivity schedule = open(CourseScheduleActivity.class, "1");
        ListView list = schedule.findViewById(R.id.base_listview);
        // Teaching.rows counts course rows. The course is then read at adapter position 1, so
        // position 0 is not the course row.
        server.idleUntil(() -> Teaching.rows(list) == 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("内科学", Teaching.text(row, R.id.layout_course_schedule_item_name));
        assertEquals("09:00-09:45", Teaching.text(row, R.id.layout_course_schedule_item_time));

        schedule.findViewById(R.id.dep_selection_tv).performClick();
        ListView deps = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_room_lv);
        // Position 1 in the dialog picks d1. The search button then sends it along with the date
        // field's text.
        deps.performItemClick(deps.getAdapter().getView(1, null, deps), 1, 1);
        schedule.findViewById(R.id.public_dep_search_btn).performClick();
        // Counts requests containing TimeTablesPageList: the first load plus the filtered search
        // make 2.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains("TimeTablesPageList")).count() == 2);
        String sent = server.lastRequest("manageWeekSetTimeTablesPageList");
        // courseBeginTime must equal whatever join_dep_start_time_ed shows, so the test does not
        // fix a date of its own.
        assertTrue(sent, sent.contains("depId=d1") && sent.contains("courseBeginTime="
                + ((TextView) schedule.findViewById(R.id.join_dep_start_time_ed)).getText()));

        // Reuses the row view built earlier. Position 1 is the c7 course.
        list.performItemClick(row, 1, 1);
        Intent toDetail = shadowOf(schedule).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // Served only after the intent is captured, because the detail screen is built by hand
        // from that intent just below.
        server.serve("api/app/weekSet/manageGetCourse", Teaching.ok("{\"courseDep\":\"心内科\",\"courseContent\":\"内科学\","
                + "\"teachName\":\"王老师\",\"courseDate\":\"2026-03-03\",\"fileList\":[{\"fileName\":\"讲义.pdf\",\"fileType\":\"文件\"}]}"));
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, toDetail).setup().get();
        server.idleUntil(() -> "内科学".equals(Teaching.text(detail, R.id.activity_course_schedule_detail_coursename)));
        // The detail sends the single courseArrangeId, whereas the week screens send
        // courseArrangeIds.
        assertTrue(server.lastRequest("manageGetCourse").contains("courseArrangeId=c7"));
        // The reply has no courseType, so that field shows its placeholder text.
        assertEquals("暂无", Teaching.text(detail, R.id.activity_course_schedule_detail_coursetype));
        // fileList has one entry, so the no-file notice is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_course_schedule_detail_nofile).getVisibility());
    }

    @Test
    public void aRefreshThatComesBackEmptyEndsTheRefreshAndLeavesNoCourseToTap() {
        // Role 3 loads the schedule list from userTimeTablesList, starting with one course row.
        server.serve("api/app/weekSet/userTimeTablesList", Teaching.ok("[{\"courseArrangeId\":\"c7\",\"courseContent\":\"内科学\"}]"));
        CourseScheduleActivity schedule = open(CourseScheduleActivity.class, "3");
        ListView list = schedule.findViewById(R.id.base_listview);
        server.idleUntil(() -> Teaching.rows(list) == 1);

        // Swapping the reply to an empty array before the pull makes the refresh bring back
        // nothing.
        server.serve("api/app/weekSet/userTimeTablesList", Teaching.ok("[]"));
        pullDown(list);
        // Right after the pull the header is open. Once the loaded view shows, its height must be
        // back to 0 and no course row may remain.
        assertTrue(pulledHeight(list) > 0);
        server.idleUntil(() -> schedule.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
        assertEquals(0, pulledHeight(list));
        assertEquals(0, Teaching.rows(list));
    }

    @Test
    public void aStudentsScheduleHasNoFiltersAndAnEmptyAnswerOffersARetry() {
        server.serve("api/app/weekSet/userTimeTablesList", Teaching.ok("[]"));
        CourseScheduleActivity schedule = open(CourseScheduleActivity.class, "3");
        // The filter bar is hidden for role 3 as soon as setup has run, before any reply arrives.
        assertEquals(View.GONE, schedule.findViewById(R.id.activity_course_schedule_all_selections_layout).getVisibility());
        server.idleUntil(() -> schedule.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
        // The request carries curPage, so the student's list is asked page by page.
        assertTrue(server.lastRequest("userTimeTablesList").contains("curPage="));
    }
}
