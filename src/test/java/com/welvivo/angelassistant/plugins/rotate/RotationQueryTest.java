/*
 * Drives the rotation screens under Robolectric against served replies, and checks both what each
 * screen shows and which request it sends. Each test opens a screen with intent extras and waits
 * on the rule's server until a view or request appears. It then clicks or taps through and
 * inspects the next started Intent. Three flows are chained: the manager's counts lead to the
 * person list, a department's person list leads to a trainee's rotation info, and a teacher's
 * department list leads to the teacher rotation screen. The last test round-trips a DepList
 * through Gson and the class's own JSON methods.
 */
package com.welvivo.angelassistant.plugins.rotate;

import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.click;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.decoded;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.inDialog;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.items;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.ok;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.open;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.row;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.tapRow;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.text;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.rotate.activity.DepartmentListActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.RotateInfoActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.RotatePersonActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.RotateSelectionActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.TeacherRotateActivity;
import com.welvivo.angelassistant.plugins.rotate.bean.DepList;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric simulates the activities, dialogs and main looper in the JVM, which the click and
 * wait steps rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class RotationQueryTest {

    /**
     * Common prefix of the arrangement endpoints; the served paths below are built on it and must
     * match the paths the screens request.
     */
    private static final String ARRANGE = "api/app/traineeRotary/arrangeRotary/";

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh rule and replies
     * served in one test do not leak into another.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aManagerCountsTheTraineesFiltersByStateAndOpensThePersons() {
        // The four counts add up to 2 + 3 + 1 + 4 = 10, which is the value the total view must
        // reach.
        server.serve(ARRANGE + "manage/getSumRotaryUser", ok("{\"sxs\":2,\"zyy\":3,\"jxs\":1,\"yjs\":4}"));
        RotateSelectionActivity screen = open(RotateSelectionActivity.class,
                new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0001"));
        // Waits for the total to read 10, so the field checks that follow see bound values rather
        // than the layout's initial text.
        server.idleUntil(() -> "10".equals(text(screen, R.id.activity_rotate_selection_totalnums)));
        // The sxs and yjs fields each show their own count from the reply, 2 and 4.
        assertEquals("2", text(screen, R.id.activity_rotate_selection_sxs));
        assertEquals("4", text(screen, R.id.activity_rotate_selection_yjs));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sumlayout).getVisibility());

        // Opens the state picker and submits it without moving the selection; the field then reads
        // 暂停, and the search below sends rotaryState=-1 for it.
        click(screen, R.id.view_search_by_state);
        click(inDialog(R.id.dialog_submit));
        assertEquals("暂停", text(screen, R.id.view_search_by_state));
        // Dates are typed straight into the edit fields, and the search sends them as startTime
        // and endTime.
        type(screen, R.id.join_dep_start_time_ed, "2024-03-01");
        type(screen, R.id.join_dep_end_time_ed, "2024-03-31");
        click(screen, R.id.public_dep_search_btn);
        // The trailing ? in the lookup matches only a request that carries a query string, i.e.
        // the GET search.
        server.idleUntil(() -> server.lastRequest("getSumRotaryUser?") != null);
        String sent = decoded(server.lastRequest("getSumRotaryUser?"));
        // userType=SXS is expected even though no type was picked in this test.
        assertTrue(sent, sent.startsWith("GET ") && sent.contains("rotaryState=-1") && sent.contains("userType=SXS")
                && sent.contains("startTime=2024-03-01") && sent.contains("endTime=2024-03-31"));

        // The detail button passes the chosen filter on as extras, so the person screen receives
        // state -1 and the start date.
        click(screen, R.id.activity_rotate_selection_see_detailbtn);
        Intent persons = shadowOf(screen).getNextStartedActivity();
        assertEquals(RotatePersonActivity.class.getName(), persons.getComponent().getClassName());
        assertEquals("-1", persons.getStringExtra("rotaryState"));
        assertEquals("2024-03-01", persons.getStringExtra("startTime"));
    }

    @Test
    public void aDepartmentOpensATraineeFromThePersonsAndSeesTheRotation() {
        // Sets the current user's id to 3; the asserted parameter depId_3=5 pairs this id with the
        // depId extra 5.
        AppUtils.current.id = 3L;
        // One person at state 99; the row must show 轮转中 for that state.
        server.serve(ARRANGE + "dep/getRotaryUsers", ok("[{\"userId\":7,\"userName\":\"李四\",\"userType\":\"ZYY\","
                + "\"mobile\":\"13800000000\",\"rotaryBeginTime\":\"2024-03-01\",\"rotaryEndTime\":\"2024-04-30\","
                + "\"rotaryPodState\":\"99\"}]"));
        // The one entry in the rotation table becomes the single list item that is checked on the
        // info screen.
        server.serve(ARRANGE + "getRotaryTable", ok("[{\"podId\":1,\"depId\":5,\"depName\":\"心内科\",\"ts\":\"2\","
                + "\"beginTime\":\"2024-03-01\",\"endTime\":\"2024-04-30\",\"podState\":99,\"isRegister\":\"REGISTER\"}]"));
        // The in-progress rotation is asked for by user id 7 in the path, the userId of the person
        // row that is tapped.
        server.serve(ARRANGE + "getUserRotaryIng/7", ok("{\"ts\":\"2\",\"rotaryIngDepName\":\"心内科\","
                + "\"rotaryIngBeginTime\":\"2024-03-01\",\"rotaryIngEndTime\":\"2024-04-30\",\"oldRotaryDepNum\":\"3\","
                + "\"allRotaryDepTotalCount\":\"8\"}"));
        // Start and end times are passed as empty strings rather than left out.
        RotatePersonActivity persons = open(RotatePersonActivity.class, new Intent().putExtra("roleGroup", "2")
                .putExtra("roleId", "0006").putExtra("rotaryState", "99").putExtra("userType", "ZYY")
                .putExtra("depId", "5").putExtra("startTime", "").putExtra("endTime", ""));
        ListView list = persons.findViewById(R.id.base_listview);
        // Waits for exactly one item, with header and footer rows not counted.
        server.idleUntil(() -> items(list) == 1);
        assertEquals("李四", text(row(list, 0), R.id.holder_rotate_person_item_username));
        // The row joins rotaryBeginTime and rotaryEndTime with " ~ ".
        assertEquals("2024-03-01 ~ 2024-04-30", text(row(list, 0), R.id.holder_rotate_person_item_time));
        assertEquals("轮转中", text(row(list, 0), R.id.holder_rotate_person_item_statustv));
        String sent = decoded(server.lastRequest("getRotaryUsers"));
        // The person list is fetched with POST, unlike the GET count query the manager sends.
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("depId_3=5") && sent.contains("rotaryState=99"));

        tapRow(list, 0);
        Intent next = shadowOf(persons).getNextStartedActivity();
        assertEquals(RotateInfoActivity.class.getName(), next.getComponent().getClassName());
        // Replaying the started Intent builds the info screen with exactly the extras the person
        // list set.
        RotateInfoActivity info = open(RotateInfoActivity.class, next);
        // Waits on the department line from getUserRotaryIng before the other header fields are
        // read.
        server.idleUntil(() -> text(info, R.id.activity_rotate_info_depname).equals("当前轮转  心内科"));
        // Neither reply of this screen holds a name or mobile, so these come from the person row
        // passed along in the extras.
        assertEquals("李四   13800000000", text(info, R.id.activity_rotate_info_username));
        // ts 2 is shown as a period in months.
        assertEquals("轮转周期  2  月", text(info, R.id.activity_rotate_info_ts));
        assertEquals("2024-03-01 至 2024-04-30", text(info, R.id.activity_rotate_info_date));
        assertEquals(1, items(info.findViewById(R.id.base_listview)));
        // The table request names the same user, 7.
        assertTrue(server.lastRequest("getRotaryTable").contains("userId=7"));
    }

    @Test
    public void aTeacherPicksADepartmentToSeeItsRotation() {
        // The department request embeds this id as dbParams={"userId":3}.
        AppUtils.current.id = 3L;
        // This reply is served raw rather than through ok(), with the departments under
        // result.depList.
        server.serve("interfaces/hospital/rotaryDept/getDepId.action", "{\"result\":{\"userType\":2,\"depList\":["
                + "{\"depId\":5,\"depName\":\"心内科\"},{\"depId\":6,\"depName\":\"神经内科\"}]}}");
        DepartmentListActivity screen = open(DepartmentListActivity.class, null);
        ListView list = screen.findViewById(R.id.department_listview);
        server.idleUntil(() -> items(list) == 2);
        assertEquals("神经内科", text(row(list, 1), R.id.rotate_dep_item_name));
        assertTrue(decoded(server.lastRequest("getDepId.action")).contains("dbParams={\"userId\":3}"));

        // Taps the second department, so the depId check proves that the tapped row's id 6 is
        // passed on, not the first row's.
        tapRow(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherRotateActivity.class.getName(), next.getComponent().getClassName());
        // Flag is 2, the same value as the reply's userType.
        assertEquals(2, next.getIntExtra("Flag", 0));
        assertEquals(6L, next.getLongExtra("depId", 0));
    }

    @Test
    public void aDepartmentListWrittenAsJsonIsReadBackWithItsDepartments() {
        // Gson parses the JSON, ClassToJSON writes it and JsonToClass reads it back, so the two
        // hand-written methods must agree on field names.
        DepList deps = new Gson().fromJson("{\"userType\":2,\"depList\":[{\"depId\":5,\"depName\":\"心内科\"}]}",
                DepList.class);
        DepList read = new DepList();
        read.JsonToClass(deps.ClassToJSON().toString());
        assertEquals(2, read.getUserType());
        assertEquals(5, read.getDepList().get(0).getDepId());
        assertEquals("心内科", read.getDepList().get(0).getDepName());
    }
}
