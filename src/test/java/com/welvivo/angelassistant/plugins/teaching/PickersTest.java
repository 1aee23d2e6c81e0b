/*
 * Tests each picker screen the activity form starts, each built directly with the extra that
 * carries the earlier choice. A test waits for served rows, flips check boxes with tap, presses
 * the confirm button with confirm, and reads what result returns. That is the finishing screen's
 * result code and its intent of chosen ids and names. Where a test confirms with nothing checked,
 * the screen stays open with a toast.
 */
package com.welvivo.angelassistant.plugins.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.teaching.activity.PartialPersonActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.PersonnelTypeActivity;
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
import org.robolectric.shadows.ShadowActivity;

/** The pickers the activity form opens: rotation departments, personnel types, some persons, the teacher. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        Teaching.signIn();
    }

    /**
     * The key and value form the single extra each picker gets, holding the earlier choice.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static CheckBox box(ListView list, int row, int id) {
        // Asks the adapter for a fresh row view, so the box reflects the adapter's current check
        // state rather than a view on screen.
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    private static void tap(View view) {
        // Idling the main looper lets work the click posted run before the next check.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(Activity screen, int button) {
        Teaching.aMomentLater();
        screen.findViewById(button).performClick();
    }

    private static Intent result(Activity screen, int code) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen must already be finishing, which only happens after a confirm that passed the
        // picker's own check.
        assertTrue(screen.isFinishing());
        assertEquals(code, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void rotationDepartmentsStartWithThoseChosenAndReturnAllChecked() throws Exception {
        server.serve("api/hospital/dept/getByDepth", Teaching.ok("[{\"id\":\"r1\",\"name\":\"内科\",\"childList\":"
                + "[{\"id\":\"r3\",\"name\":\"心内一区\"}]},{\"id\":\"r2\",\"name\":\"外科\"}]"));
        TeachingRotaryDepActivity screen = open(TeachingRotaryDepActivity.class, "id", "r2");
        ListView list = screen.findViewById(R.id.base_listview);
        // Three rows come from two served departments because the child of the first is listed as
        // a row of its own.
        server.idleUntil(() -> Teaching.rows(list) == 3);
        assertTrue(Teaching.decoded(server.lastRequest("getByDepth")).contains("depth=3"));
        // The id passed in as the earlier choice comes back checked.
        assertTrue(box(list, 1, R.id.teaching_child_check).isChecked());
        assertEquals("心内一区", box(list, 2, R.id.teaching_child_check).getText().toString());

        tap(box(list, 2, R.id.teaching_child_check));
        confirm(screen, R.id.rotary_dep_submit_btn);
        Intent chosen = result(screen, 1004);
        // The preselected department comes first, then the tapped one, with the names in the same
        // order as their ids.
        assertEquals("r2,r3", chosen.getStringExtra("rotaryDepId"));
        assertEquals("外科,心内一区", chosen.getStringExtra("rotaryDepName"));
    }

    @Test
    public void withNoDepartmentCheckedThePickerStaysOpen() {
        server.serve("api/hospital/dept/getByDepth", Teaching.ok("[{\"id\":\"r2\",\"name\":\"外科\"}]"));
        // An empty earlier choice checks nothing, so confirming is refused.
        TeachingRotaryDepActivity screen = open(TeachingRotaryDepActivity.class, "id", "");
        server.idleUntil(() -> Teaching.rows(screen.findViewById(R.id.base_listview)) == 1);
        confirm(screen, R.id.rotary_dep_submit_btn);
        assertEquals("请选择轮转科室", Teaching.toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPersonnelTypeIsCheckedAndReturnedWithItsCode() {
        // No reply is served here: the personnel types are fixed on the screen, and the first row
        // returns the code SXS.
        PersonnelTypeActivity screen = open(PersonnelTypeActivity.class, "personnelType", "");
        ListView list = screen.findViewById(R.id.base_listview);
        confirm(screen, R.id.assign_determine_btn);
        assertEquals("请选择人员类型", Teaching.toast());

        tap(box(list, 0, R.id.personnel_type_check));
        confirm(screen, R.id.assign_determine_btn);
        Intent chosen = result(screen, 1002);
        assertEquals("实习生", chosen.getStringExtra("personnelType"));
        assertEquals("SXS", chosen.getStringExtra("personnelValue"));
    }

    @Test
    public void aTypeChosenBeforeOtherThanTheFirstComesBackChecked() {
        // An earlier choice passed by name is checked again on opening, so confirming at once
        // returns its code, ZYY.
        PersonnelTypeActivity screen = open(PersonnelTypeActivity.class, "personnelType", "住院医");
        confirm(screen, R.id.assign_determine_btn);
        assertEquals("ZYY", result(screen, 1002).getStringExtra("personnelValue"));
    }

    @Test
    public void personsAreSearchedAndTheCheckedOnesReturned() throws Exception {
        server.serve("api/app/archives/all/userList", Teaching.ok("[{\"userId\":\"u1\",\"userName\":\"张三\"},{\"userId\":\"u2\",\"userName\":\"李四\"}]"));
        // u1 starts checked because it was passed as the earlier choice.
        PartialPersonActivity screen = open(PartialPersonActivity.class, "id", "u1");
        ListView list = screen.findViewById(R.id.search_listview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(box(list, 0, R.id.partial_person_check).isChecked());

        ((EditText) screen.findViewById(R.id.search_name_edit)).setText("李");
        confirm(screen, R.id.search_btn);
        // The search sends a second user list request that carries the typed name.
        server.idleUntil(() -> server.requests().size() == 2);
        assertTrue(Teaching.decoded(server.lastRequest("userList")).contains("userName=李"));
        server.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Checking u2 after the search keeps u1 from before it, so both come back joined by
        // commas.
        tap(box(list, 1, R.id.partial_person_check));
        confirm(screen, R.id.search_submit_btn);
        Intent chosen = result(screen, 1003);
        assertEquals("u1,u2", chosen.getStringExtra("id"));
        assertEquals("张三,李四", chosen.getStringExtra("name"));
    }

    @Test
    public void oneTeacherIsChosenFromTheServedTeachers() throws Exception {
        server.serve("api/app/archives/teach/list", Teaching.ok("[{\"id\":\"t1\",\"name\":\"王老师\",\"codeNumber\":\"T001\"},"
                + "{\"id\":\"t9\",\"name\":\"赵老师\",\"codeNumber\":\"T009\"}]"));
        SelectTeacherActivity screen = open(SelectTeacherActivity.class, "teacherId", "");
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> Teaching.rows(list) == 2);
        assertTrue(Teaching.decoded(server.lastRequest("teach/list")).contains("typeId=-101"));
        confirm(screen, R.id.assign_determine_btn);
        assertEquals("请选择授课老师", Teaching.toast());

        // Checking a second teacher replaces the first, so only t9 comes back.
        tap(box(list, 1, R.id.select_thecher_check));
        tap(box(list, 2, R.id.select_thecher_check));
        confirm(screen, R.id.assign_determine_btn);
        Intent chosen = result(screen, 1001);
        assertEquals("t9", chosen.getStringExtra("teacherId"));
        assertEquals("赵老师", chosen.getStringExtra("teacherName"));
    }
}
