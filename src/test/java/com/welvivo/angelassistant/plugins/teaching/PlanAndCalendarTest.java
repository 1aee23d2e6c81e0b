/*
 * Tests the monthly plan list, the activities of one plan, a single plan activity, and the week
 * calendar, all fed by served replies. The plan list is opened with a roleGroup extra. Each
 * following screen is built from the intent the previous one started, so ids such as
 * activityPlanId travel only through those intents. The calendar needs two replies, the time slots
 * and the week's activities, and places each activity by its date and slot. Tapping a cell lists
 * that cell's activities below the grid.
 */
package com.welvivo.angelassistant.plugins.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.teaching.activity.TeachActivitiesListActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachPlanActivitiesActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachPlanActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingCalendarviewActivity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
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
import org.robolectric.shadows.ShadowToast;

/** The monthly teaching plans with their activities, and the week calendar of activities. */
@RunWith(RobolectricTestRunner.class)
public class PlanAndCalendarTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        Teaching.signIn();
    }

    /**
     * In these tests, roleGroup "1" opens the list for a manager, who gets a department filter,
     * and "2" for a teacher, who does not.
     */
    private static TeachPlanActivity openPlans(String roleGroup) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachPlanActivity.class).putExtra("roleGroup", roleGroup);
        return Robolectric.buildActivity(TeachPlanActivity.class, intent).setup().get();
    }

    @Test
    public void aManagerSearchesThePlansAndOpensOneOfTheirActivities() throws Exception {
        Teaching.mainScreen(server, "[{\"id\":\"d1\",\"name\":\"心内科\"}]");
        server.serve("api/app/teachctivityManagement/teachActivityPlan/pageList", Teaching.ok("[{\"activityPlanId\":\"p1\","
                + "\"activityPlanYear\":\"2026\",\"activityPlanMonth\":\"03\",\"activityPlanDepName\":\"心内科\","
                + "\"activityPlanState\":\"RELEASE\",\"activityDetailCount\":\"2\"}]"));
        TeachPlanActivity plans = openPlans("1");
        ListView list = plans.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(list) == 1);
        // Position 1 holds the one served plan.
        View row = list.getAdapter().getView(1, null, list);
        // Year and month are joined with a slash, the detail count is put in parentheses, and the
        // RELEASE state is shown as its label.
        assertEquals("2026/03", Teaching.text(row, R.id.yearmouth));
        assertEquals("(2)", Teaching.text(row, R.id.activities_count));
        assertEquals("发布", Teaching.text(row, R.id.state));

        plans.findViewById(R.id.selection_search_for_manager_by_year).performClick();
        // Submitting the year dialog unchanged keeps its default, which the request below expects
        // to be entry 3 of OptionDataRepository.getYearList().
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        plans.findViewById(R.id.public_dep_search_first_dep).performClick();
        Dialog deps2 = ShadowDialog.getLatestDialog();
        ListView depList = deps2.findViewById(R.id.dialog_select_room_lv);
        // Position 1 of the department dialog holds the one served department, d1, which the
        // search request then carries.
        depList.performItemClick(depList.getAdapter().getView(1, null, depList), 1, 1);
        assertEquals("心内科", Teaching.text(plans, R.id.public_dep_search_first_dep));
        plans.findViewById(R.id.search_btn).performClick();
        // Two plan list requests are expected: the first load and the search.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains("pageList")).count() == 2);
        String sent = Teaching.decoded(server.lastRequest("pageList"));
        assertTrue(sent, sent.contains("activityPlanYear=" + OptionDataRepository.getYearList().get(3))
                && sent.contains("activityPlanDepId=d1"));

        // The row view was taken before the search, and clicking it still opens the activities of
        // plan p1.
        row.findViewById(R.id.item_layout).performClick();
        Intent toActivities = shadowOf(plans).getNextStartedActivity();
        assertEquals("p1", toActivities.getStringExtra("activityPlanId"));
        server.serve("api/app/teachctivityManagement/teachActivityPlan/activityPageList", Teaching.ok("["
                + "{\"planActivityTitle\":\"心电图\",\"planActivityType\":\"读片会\",\"planActivityTime\":\"2026-03-02\"},"
                + "{\"planActivityTitle\":\"心衰\",\"planActivityType\":\"小讲课\",\"planActivityTime\":\"2026-03-09\","
                + "\"planActivityHostUserName\":\"王老师\",\"planActivitySite\":\"示教室\",\"planActivityContent\":\"心衰的诊治\"}]"));
        TeachActivitiesListActivity activities = Robolectric.buildActivity(TeachActivitiesListActivity.class, toActivities).setup().get();
        ListView rows = activities.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(rows) == 2);
        assertTrue(Teaching.decoded(server.lastRequest("activityPageList")).contains("activityPlanId=p1"));
        // Position 2 is the second served activity, the only one with host, site and content, and
        // the detail screen then shows those fields.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        Intent toPlan = shadowOf(activities).getNextStartedActivity();
        // The detail screen is built from the intent the list started, so the activity's fields
        // reach it only through that intent.
        TeachPlanActivitiesActivity plan = Robolectric.buildActivity(TeachPlanActivitiesActivity.class, toPlan).setup().get();
        assertEquals("心衰", Teaching.text(plan, R.id.plan_activity_title));
        assertEquals("王老师", Teaching.text(plan, R.id.plan_activity_hostUser_name));
        assertEquals("心衰的诊治", Teaching.text(plan, R.id.plan_activity_content));
    }

    @Test
    public void aTeacherHasNoDepartmentFilterAndAnEmptyAnswerOffersARetry() {
        server.serve("api/app/teachctivityManagement/teachActivityPlan/pageList", Teaching.ok("[]"));
        TeachPlanActivity plans = openPlans("2");
        // Without the department filter, an empty plan list shows the loaded view instead of rows.
        assertEquals(View.GONE, plans.findViewById(R.id.public_dep_search_first_dep).getVisibility());
        server.idleUntil(() -> plans.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCalendarPlacesEachActivityInItsSlotAndDayAndListsTheDayTapped() throws Exception {
        // Each entry holds a date followed by a space and more, so split(" ")[0] keeps the date.
        // week[0] is the first day of the week and week[2] the third.
        String[] week = DateUtils.getCurrentWeekDays();
        String wednesday = week[2].split(" ")[0];
        server.serve("api/app/teachCourseTime/list", Teaching.ok("[\"08:00-09:00\",\"09:00-10:00\"]"));
        server.serve("api/app/teachctivityManagement/list", Teaching.ok("[{\"activityName\":\"心电图读片\",\"activityType\":\"读片会\","
                + "\"activitySite\":\"示教室\",\"activityTime\":\"" + wednesday + "\",\"recordTimes\":\"09:00-10:00\"}]"));
        TeachingCalendarviewActivity calendar = Robolectric.buildActivity(TeachingCalendarviewActivity.class).setup().get();
        ListView slots = calendar.findViewById(R.id.listview);
        // Both replies must be in: the two slots fill the adapter, and two requests are counted.
        server.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2 && server.requests().size() == 2);
        assertEquals(week[0].split(" ")[0], Teaching.text(calendar, R.id.cur_week_monday));
        // The activities request starts at the first day of the shown week.
        assertTrue(Teaching.decoded(server.lastRequest("teachctivityManagement/list")).contains("activityBeginTime=" + week[0].split(" ")[0]));

        // The activity's recordTimes of 09:00-10:00 matches the second slot, so slot 0 stays empty
        // and the third-day column of slot 1 holds the mark.
        assertEquals("", Teaching.text(slots.getAdapter().getView(0, null, slots), R.id.activities3));
        TextView cell = slots.getAdapter().getView(1, null, slots).findViewById(R.id.activities3);
        assertEquals("课", cell.getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same moment make a tap the cell reacts to, and
        // idling afterwards runs what that tap posted.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView day = calendar.findViewById(R.id.selected_activities_listview);
        // The tapped cell lists just the one activity on that day and slot, with its name behind a
        // label.
        assertEquals(1, day.getAdapter().getCount());
        assertEquals("课程名称  心电图读片", Teaching.text(day.getAdapter().getView(0, null, day), R.id.activityName));

        // Turning the week moves the begin time seven days on and makes a third request.
        calendar.findViewById(R.id.next_week).performClick();
        server.idleUntil(() -> server.requests().size() == 3);
        assertTrue(Teaching.decoded(server.lastRequest("teachctivityManagement/list"))
                .contains("activityBeginTime=" + DateUtils.addDays(week[0].split(" ")[0], 7)));
    }

    @Test
    public void aWeekIsTurnedWhenTheTimeSlotsDidNotLoad() {
        // Only the activities are served, and the time slot request gets no served reply.
        server.serve("api/app/teachctivityManagement/list", Teaching.ok("[]"));
        TeachingCalendarviewActivity calendar = Robolectric.buildActivity(TeachingCalendarviewActivity.class).setup().get();
        ListView slots = calendar.findViewById(R.id.listview);
        // The starting adapter is kept so that a replacement can be recognised.
        ListAdapter none = slots.getAdapter();
        server.idleUntil(() -> server.lastRequest("teachCourseTime/list") != null);
        calendar.findViewById(R.id.next_week).performClick();
        // Turning the week still installs a new adapter, which is empty because no slots loaded.
        server.idleUntil(() -> slots.getAdapter() != none);
        assertEquals(0, slots.getAdapter().getCount());
    }

    @Test
    public void aSlotTappedTwiceAfterTheScreenWasAwayStillListsItsActivityOnce() {
        String wednesday = DateUtils.getCurrentWeekDays()[2].split(" ")[0];
        server.serve("api/app/teachCourseTime/list", Teaching.ok("[\"08:00-09:00\",\"09:00-10:00\"]"));
        server.serve("api/app/teachctivityManagement/list", Teaching.ok("[{\"activityName\":\"心电图读片\",\"activityTime\":\""
                + wednesday + "\",\"recordTimes\":\"09:00-10:00\"}]"));
        ActivityController<TeachingCalendarviewActivity> controller = Robolectric.buildActivity(TeachingCalendarviewActivity.class).setup();
        ListView slots = controller.get().findViewById(R.id.listview);
        server.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2 && server.requests().size() == 2);
        // Pausing and resuming takes the screen away and back before any tap.
        controller.pause().resume();
        ListView day = controller.get().findViewById(R.id.selected_activities_listview);
        // The toast count is taken as a baseline, since toasts shown earlier are counted too.
        int toasts = ShadowToast.shownToastCount();
        for (int tap = 1; tap <= 2; tap++) {
            TextView cell = slots.getAdapter().getView(1, null, slots).findViewById(R.id.activities3);
            long now = SystemClock.uptimeMillis();
            cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // Each tap shows exactly one more toast, and the day list never grows past the one
            // activity, so repeated taps after the pause do not stack the listing.
            assertEquals(toasts + tap, ShadowToast.shownToastCount());
            assertEquals(1, day.getAdapter().getCount());
        }
    }
}
