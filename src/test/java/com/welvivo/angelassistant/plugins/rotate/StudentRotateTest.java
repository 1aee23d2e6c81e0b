/*
 * Checks the trainee's own rotation table and the department introduction it opens, against served
 * replies. The dept helper builds one table entry as JSON, varying its state and its teacher and
 * secretary names. The tests assert how each entry's state and names are laid out in its row. One
 * test follows a tap into the detail screen, whose WebView must receive the HTML from the
 * introduction reply; another checks that a userId extra selects whose table is asked for.
 */
package com.welvivo.angelassistant.plugins.rotate;

import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.items;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.ok;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.open;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.row;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.tapRow;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.rotate.activity.StudentRotateActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.StudentRotateDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentRotateTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds one rotation entry in which ts, the times, podClass and isRegister stay fixed;
     * teachers and secretaries are comma-separated names, empty for none. For example, dept(2, 6,
     * name, 0, "", s) gives an entry at podState 0 with no teacher and one secretary.
     */
    private static String dept(int podId, int depId, String name, int state, String teachers, String secretaries) {
        return "{\"podId\":" + podId + ",\"depId\":" + depId + ",\"depName\":\"" + name + "\",\"ts\":\"2\","
                + "\"beginTime\":\"2024-03-01\",\"endTime\":\"2024-04-30\",\"podState\":" + state + ","
                + "\"podClass\":\"ZYY\",\"isRegister\":\"REGISTER\",\"teacherNames\":\"" + teachers + "\","
                + "\"djmsNames\":\"" + secretaries + "\"}";
    }

    @Test
    public void aStudentSeesTheRotationTableAndOpensADepartment() {
        // Two entries: one at state 99 with two teachers, and one at state 0 with a secretary
        // only.
        server.serve("api/app/traineeRotary/arrangeRotary/getRotaryTable", ok("[" + dept(1, 5, "心内科", 99, "王老师,李老师", "")
                + "," + dept(2, 6, "神经内科", 0, "", "赵秘书") + "]"));
        // The introduction path ends in _5, the depId of the first entry, and its reply is a JSON
        // string that holds HTML.
        server.serve("api/hospital/dept/queryHospitalDepIntroduce_5", ok("\"<p>心内科简介</p>\""));
        StudentRotateActivity screen = open(StudentRotateActivity.class, null);
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 2);

        View first = row(list, 0);
        assertEquals("心内科", text(first, R.id.layout_listitem_student_rotate_depname));
        assertEquals("2024-03-01 至 2024-04-30", text(first, R.id.layout_listitem_student_rotate_time));
        // ts 2 is shown as 2月.
        assertEquals("2月", text(first, R.id.layout_listitem_student_rotate_ts));
        assertEquals("轮转中", text(first, R.id.layout_listitem_student_rotate_state));
        // Teacher names are split on commas, one per line under a heading line.
        assertEquals("带教老师\n王老师\n李老师", text(first, R.id.layout_listitem_student_rotate_teacher));
        View second = row(list, 1);
        assertEquals("未开始", text(second, R.id.layout_listitem_student_rotate_state));
        // With no teachers, the row starts with the registration line and then shows the secretary
        // heading and name; the first row, which has teachers, has no registration line.
        assertEquals("已报到\n教学秘书\n赵秘书", text(second, R.id.layout_listitem_student_rotate_teacher));
        assertTrue(server.lastRequest("getRotaryTable").startsWith("GET "));
        // With no userId extra, the query still carries userId but with an empty value, seen as
        // userId=&.
        assertTrue(server.lastRequest("getRotaryTable").contains("userId=&"));

        tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentRotateDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the tapped entry's depId 5 as a long extra.
        assertEquals(5L, next.getLongExtra("depId", 0));

        StudentRotateDetailActivity detail = open(StudentRotateDetailActivity.class, next);
        WebView page = detail.findViewById(R.id.rotate_detail_webview);
        // Waits until the WebView has loaded; the loaded data must be the HTML taken out of the
        // JSON string.
        server.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>心内科简介</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("科室介绍", text(detail, R.id.common_titlebar_title));
    }

    @Test
    public void theTableAskedForIsThatOfTheUserHandedIn() {
        server.serve("api/app/traineeRotary/arrangeRotary/getRotaryTable", ok("[]"));
        // Passes userId 12 as a long extra.
        open(StudentRotateActivity.class, new Intent().putExtra("userId", 12L));
        server.idleUntil(() -> server.lastRequest("getRotaryTable") != null);
        // The trailing & shows that another parameter follows, so a longer id that merely starts
        // with 12 would not match.
        assertTrue(server.lastRequest("getRotaryTable").contains("userId=12&"));
    }

    @Test
    public void aStudentNotYetReportedGetsTheReportCode() {
        // Reuses the builder and switches only isRegister to NO_REGISTER by string replacement.
        server.serve("api/app/traineeRotary/arrangeRotary/getRotaryTable", ok("[" + dept(3, 7, "普外科", 0, "", "")
                .replace("\"REGISTER\"", "\"NO_REGISTER\"") + "]"));
        StudentRotateActivity screen = open(StudentRotateActivity.class, null);
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 1);
        assertEquals("未报到", text(row(list, 0), R.id.layout_listitem_student_rotate_teacher));
        // An entry that has not been reported shows the report code view.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.layout_listitem_student_rotate_report_code).getVisibility());
    }
}
