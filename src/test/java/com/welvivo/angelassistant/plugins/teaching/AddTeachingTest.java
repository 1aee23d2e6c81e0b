/*
 * Exercises the form for adding or changing a teaching activity against served replies. Each test
 * opens the form through open, with type 1 for a new activity or type 2 plus an id for a saved
 * one. Fields are filled by typing, by choosing from popup lists through choose and popupRow, or
 * by handing back a picker result through pick, and then the form is submitted. A new activity
 * goes out as one GET add request, while a saved one goes out as a POST modify request followed by
 * a release request. Missing or inconsistent fields get a toast and no request at all.
 */
package com.welvivo.angelassistant.plugins.teaching;

import static com.welvivo.angelassistant.plugins.Replies.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.welvivo.angelassistant.plugins.teaching.activity.AddTeachingActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.PartialPersonActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SelectTeacherActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingRotaryDepActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a teaching activity, its field checks, and editing a saved one (save, then release). */
@RunWith(RobolectricTestRunner.class)
public class AddTeachingTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        // Runs before every test, so each form already sees a signed-in user.
        Teaching.signIn();
    }

    /**
     * Type 1 titles the screen for adding and type 2 for changing. In these tests only type 2 is
     * given an id, which names the saved activity to load.
     */
    private static AddTeachingActivity open(int type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTeachingActivity.class)
                .putExtra("type", type).putExtra("id", id);
        return Robolectric.buildActivity(AddTeachingActivity.class, intent).setup().get();
    }

    /** Taps the row of the open popup list (departments, types, plans). */
    private void choose(int row) {
        // Takes the latest popup the application showed, so this must follow the click that opened
        // it, or it acts on an older popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.chlevel_popwind_lv_level);
        // The row number serves as both position and id, the way a real tap on that list item
        // reports it.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.add_submit_btn).performClick();
    }

    /** The result a picker screen gives back, delivered as the form started it. */
    private static void pick(AddTeachingActivity screen, Class<?> picker, int code, String... extras) {
        // First checks that the screen really started the expected picker, then answers that same
        // intent so the form receives the request code it used.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Intent result = new Intent();
        // Extras come as key and value pairs, so an odd count fails on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            result.putExtra(extras[i], extras[i + 1]);
        }
        // Code is the result code the picker itself sets, as PickersTest asserts: 1001 for the
        // teacher, 1002 for personnel type, 1003 for persons and 1004 for rotation departments.
        shadowOf(screen).receiveResult(started, code, result);
    }

    @Test
    public void aNewActivitySendsWhatWasTypedAndChosen() throws Exception {
        server.serve("api/hospital/dept/query/byUserType", Teaching.ok("[{\"id\":\"d1\",\"name\":\"心内科\"},{\"id\":\"d2\",\"name\":\"消化科\"}]"));
        server.serve("api/dictionary/getByCode/TEACH_ACTIVITY_TYPE", Teaching.ok("{\"child\":[{\"name\":\"读片会\"},{\"name\":\"小讲课\"}]}"));
        server.serve("api/app/teachctivityManagement/add", Teaching.ok("\"\""));
        AddTeachingActivity screen = open(1, null);
        assertEquals("添教学活动", Teaching.text(screen, R.id.common_titlebar_title));

        type(screen, R.id.add_teaching_date, "2026-03-02");
        // The weekday label is derived from the typed date as soon as the date is entered.
        assertEquals("星期一", Teaching.text(screen, R.id.add_teaching_week));
        screen.findViewById(R.id.add_teaching_dep).performClick();
        // The department list comes from the server, so the popup appears only once the reply is
        // handled.
        server.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(server.lastRequest("byUserType").contains("userId=7"));
        // Row 1 is the second served department, which is why depId=d2 is expected in the request.
        choose(1);
        assertEquals("消化科", Teaching.text(screen, R.id.add_teaching_dep));
        screen.findViewById(R.id.add_type).performClick();
        // The type dictionary loads asynchronously, so waiting until row 1 reads the second served
        // type makes sure choose acts on filled rows.
        server.idleUntil(() -> "小讲课".equals(popupRow(1)));
        choose(1);
        type(screen, R.id.add_teaching_type, "心衰的诊治");
        screen.findViewById(R.id.add_teacher).performClick();
        pick(screen, SelectTeacherActivity.class, 1001, "teacherId", "t9", "teacherName", "王老师");
        assertEquals("王老师", Teaching.text(screen, R.id.add_teacher));
        type(screen, R.id.add_teacher_number, "T009");
        type(screen, R.id.add_teaching_place, "示教室");
        type(screen, R.id.add_teaching_start_time, "08:00");
        type(screen, R.id.add_teaching_end_time, "09:30");
        type(screen, R.id.add_teaching_matter, "病例讨论");
        screen.findViewById(R.id.add_teaching_rotary_dep).performClick();
        // Ids and names come back as comma-joined lists, and the ids are sent unchanged as
        // activityUserTypeValue.
        pick(screen, TeachingRotaryDepActivity.class, 1004, "rotaryDepId", "r1,r2", "rotaryDepName", "心内一区,心内二区");

        submit(screen);
        server.idleUntil(screen::isFinishing);
        assertEquals("保存成功", Teaching.toast());
        String sent = Teaching.decoded(server.lastRequest("teachctivityManagement/add"));
        assertTrue(sent, sent.startsWith("GET"));
        // Start and end times are joined with a hyphen. The participant subject, user type,
        // department user type and plan flag are sent with the values ALL, rotarydep, SXS and N,
        // which the test never set.
        for (String part : new String[] {"depId=d2", "activityName=心衰的诊治", "activityType=小讲课", "hostUserName=王老师",
                "hostUserCode=T009", "weekNum=星期一", "activityTime=2026-03-02", "activitySite=示教室",
                "activityContent=病例讨论", "activityTimeInfo=08:00-09:30", "participantSubject=ALL",
                "activityUserType=rotarydep", "activityUserTypeValue=r1,r2", "activityDepUserType=SXS", "isPlan=N"}) {
            assertTrue(sent + " lacks " + part, sent.contains(part));
        }
    }

    /**
     * Returns null while no popup is showing or while the list is still too short to have this
     * row, so idleUntil can poll it before the reply arrives.
     */
    private static String popupRow(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        ListView list = popup.getContentView().findViewById(R.id.chlevel_popwind_lv_level);
        return list.getAdapter().getCount() <= row ? null
                : Teaching.text(list.getAdapter().getView(row, null, list), R.id.item_dep_name);
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsOwnMessage() {
        AddTeachingActivity screen = open(1, null);
        // Each step types its value into the field named by its id, then submits and expects its
        // message. The id is kept as a string because the table is String[][]. Filling one field
        // lets validation pass it and stop at the next, so the table order is the order the checks
        // run, starting with the empty form. An end time of 09:00 against a start of 10:00 draws
        // the ordering message, and 11:00 then passes.
        String[][] steps = {
                {"活动时间不能为空", null, null},
                {"科室不能为空", "" + R.id.add_teaching_date, "2026-03-02"},
                {"类型不能为空", "" + R.id.add_teaching_dep, "心内科"},
                {"活动名称不能为空", "" + R.id.add_type, "读片会"},
                {"请输入活动类型", "" + R.id.add_teaching_type, "其他活动"},
                {"授课老师不能为空", "" + R.id.add_teaching_type1, "教学查房"},
                {"老师工号不能为空", "" + R.id.add_teacher, "王老师"},
                {"活动地点不能为空", "" + R.id.add_teacher_number, "T009"},
                {"开始时间不能为空", "" + R.id.add_teaching_place, "示教室"},
                {"结束时间不能为空", "" + R.id.add_teaching_start_time, "10:00"},
                {"请选择合理的开始时间和结束时间", "" + R.id.add_teaching_end_time, "09:00"},
                {"活动描述不能为空", "" + R.id.add_teaching_end_time, "11:00"},
                {"轮转科室不能为空", "" + R.id.add_teaching_matter, "病例讨论"},
        };
        for (String[] step : steps) {
            if (step[1] != null) {
                type(screen, Integer.parseInt(step[1]), step[2]);
            }
            submit(screen);
            assertEquals(step[0], Teaching.toast());
        }
        // Switching to some persons hides the rotation department row and asks for persons
        // instead.
        screen.findViewById(R.id.add_part_rbnt).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rotary_dep_ll).getVisibility());
        submit(screen);
        assertEquals("部分人员不能为空", Teaching.toast());
        // With the persons still missing, clearing the subject brings up the subject message, so
        // the subject is checked before the persons.
        type(screen, R.id.add_teaching_subject, "");
        submit(screen);
        assertEquals("主体对象不能为空", Teaching.toast());
        // Every refusal happens before any request is made.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void choosingTheMonthlyPlanForANewActivityAsksForThePlan() {
        AddTeachingActivity screen = open(1, null);
        type(screen, R.id.add_teaching_date, "2026-03-02");
        type(screen, R.id.add_teaching_dep, "心内科");
        // Marking the activity as within the monthly plan makes the plan required, and it is
        // checked once the date and department are filled.
        screen.findViewById(R.id.add_plan_within_rbnt).performClick();
        submit(screen);
        assertEquals("月度计划不能为空", Teaching.toast());
    }

    @Test
    public void aSavedPlanActivityIsFilledInThenSavedAndReleased() throws Exception {
        // The saved record comes back as a one-element array. Its date and department drive the
        // plan request, and its plan id selects the title that is shown.
        server.serve("api/app/teachctivityManagement/getList/a2", Teaching.ok("[{\"activityTime\":\"2026-03-02\",\"depName\":\"心内科\","
                + "\"depId\":\"d1\",\"activityType\":\"读片会\",\"activityName\":\"心电图\",\"hostUserName\":\"王老师\",\"hostUserId\":\"t9\","
                + "\"hostUserCode\":\"T009\",\"activitySite\":\"示教室\",\"activityTimeInfo\":\"08:00-09:00\",\"participantSubject\":\"YJS\","
                + "\"activityContent\":\"读片\",\"isPlan\":\"Y\",\"activityPlanId\":\"p1\",\"planDetailId\":\"pd1\","
                + "\"activityUserType\":\"PARTUSER\",\"activityUserTypeValue\":\"u1,u2\",\"dataactivityUserTypeValueName\":\"张三,李四\"}]"));
        server.serve("api/teachActivityPlan/getList", Teaching.ok("[{\"activityPlanId\":\"p0\",\"planActivityTitle\":\"一月计划\"},"
                + "{\"activityPlanId\":\"p1\",\"planActivityTitle\":\"三月读片\"}]"));
        server.serve("api/app/teachctivityManagement/modify/a2", Teaching.ok("\"\""));
        server.serve("api/app/teachctivityManagement/relase/a2", Teaching.ok("\"\""));
        AddTeachingActivity screen = open(2, "a2");
        assertEquals("修改教学活动", Teaching.text(screen, R.id.common_titlebar_title));
        // The month plan field shows the title of the served plan whose id matches the record's
        // p1, not the first served plan.
        server.idleUntil(() -> "三月读片".equals(Teaching.text(screen, R.id.add_teaching_month_plan)));

        // The plan list is queried with the saved record's date and department id, so it can start
        // only after that record arrives.
        assertTrue(server.lastRequest("teachActivityPlan/getList").contains("activityPlanTime=2026-03-02&activityPlanDepId=d1"));
        // The subject code YJS is shown as its label, and the end time is the part of
        // activityTimeInfo after the hyphen.
        assertEquals("研究生", Teaching.text(screen, R.id.add_teaching_subject));
        assertEquals("09:00", Teaching.text(screen, R.id.add_teaching_end_time));
        assertEquals("张三,李四", Teaching.text(screen, R.id.add_part_personnel));
        // isPlan=Y and PARTUSER check the within-plan and some-persons radio buttons.
        assertTrue(((RadioButton) screen.findViewById(R.id.add_plan_within_rbnt)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.add_part_rbnt)).isChecked());

        screen.findViewById(R.id.add_part_personnel).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(PartialPersonActivity.class.getName(), picker.getComponent().getClassName());
        // The new pick replaces the saved ids and names rather than adding to them, so only u3 is
        // sent.
        shadowOf(screen).receiveResult(picker, 1003, new Intent().putExtra("id", "u3").putExtra("name", "王五"));
        type(screen, R.id.add_teaching_matter, "读片与讨论");
        submit(screen);
        // The release request follows the save, so waiting for it also covers the modify request.
        server.idleUntil(() -> server.lastRequest("relase/a2") != null);
        String saved = Teaching.decoded(server.lastRequest("modify/a2"));
        // The user type goes out lower-cased, and the plan ids loaded from the record are kept
        // through the edit.
        assertTrue(saved, saved.startsWith("POST") && saved.contains("activityContent=读片与讨论")
                && saved.contains("activityUserType=partuser") && saved.contains("activityUserTypeValue=u3")
                && saved.contains("isPlan=Y") && saved.contains("activityPlanId=p1") && saved.contains("planDetailId=pd1"));
        assertNull(server.lastRequest("teachctivityManagement/add"));
    }
}
