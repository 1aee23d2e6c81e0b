/*
 * Tests the department report screens under Robolectric against a stubbed server, using the
 * RotationScreens helpers to open screens, type, click and read rows. A manager's department list
 * leads to a detail screen that asks once for each register state. A department's own list leads
 * to a trainee detail, a teacher assignment screen and a QR-code screen. Most tests serve paths
 * under SIGN, wait with idleUntil on row counts, toasts or requests, and then check both the view
 * text and the decoded query or JSON body the screen sent.
 */
package com.welvivo.angelassistant.plugins.depreport;

import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.click;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.decoded;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.inDialog;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.items;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.ok;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.open;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.row;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.tapRow;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.text;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.toast;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.depreport.activity.AssignTeacherActivity;
import com.welvivo.angelassistant.plugins.depreport.activity.ManageReportActivity;
import com.welvivo.angelassistant.plugins.depreport.activity.ManageReportDetailActivity;
import com.welvivo.angelassistant.plugins.depreport.activity.ReportQRcodeActivity;
import com.welvivo.angelassistant.plugins.depreport.activity.TeacherReportActivity;
import com.welvivo.angelassistant.plugins.depreport.activity.TeacherReportDetailActivity;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepReportTest {

    /**
     * Common prefix of the rotaryDepSign endpoints. Replies are served with the prefix plus the
     * last segment, while lastRequest is matched on the segment alone.
     */
    private static final String SIGN = "api/app/rotationProcess/rotaryDepSign/";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds one trainee report as JSON. podId and isRegister change per row, and teachers fills
     * both teacherNames and teacherUserNames; the tests pass an empty string for a row with no
     * teacher. The rotary begin and end dates are the ones the detail test reads back as the turn
     * time.
     */
    private static String report(String podId, String isRegister, String teachers) {
        return "{\"podId\":\"" + podId + "\",\"depId\":\"5\",\"depName\":\"心内科\",\"userName\":\"李四\","
                + "\"mobile\":\"13800000000\",\"podClass\":\"ZYY\",\"isRegister\":\"" + isRegister + "\","
                + "\"registerTime\":\"2024-03-01 08:00\",\"beginTime\":\"2024-03-01\",\"endTime\":\"2024-04-30\","
                + "\"rotaryBeginTime\":\"2024-03-01\",\"rotaryEndTime\":\"2024-04-30\",\"ts\":\"2\","
                + "\"teacherNames\":\"" + teachers + "\",\"teacherUserNames\":\"" + teachers + "\"}";
    }

    @Test
    public void aManagerSeesTheDepartmentsReportCountsAndOpensOne() {
        server.serve(SIGN + "managePageList", ok("[{\"depId\":\"5\",\"depName\":\"心内科\",\"userSumCount\":\"10\","
                + "\"registerCount\":\"8\",\"noRegisterCount\":\"2\"}]"));
        ManageReportActivity screen = open(ManageReportActivity.class, new Intent().putExtra("roleGroup", "1"));
        ListView list = screen.findViewById(R.id.base_listview);
        // items counts the data rows; one department comes back.
        server.idleUntil(() -> items(list) == 1);
        assertEquals("入科报到", text(screen, R.id.common_titlebar_title));
        View first = row(list, 0);
        assertEquals("心内科", text(first, R.id.manage_report_dep));
        // The row shows userSumCount and noRegisterCount, each with a fixed label and unit;
        // registerCount is not checked.
        assertEquals("应到  10人", text(first, R.id.manage_report_should));
        assertEquals("未到  2人", text(first, R.id.manage_report_not));

        // The dates typed before the tap go along to the detail screen as extras; only endTime is
        // checked here.
        type(screen, R.id.view_search_by_starttime1, "2024-03-01");
        type(screen, R.id.view_search_by_endtime1, "2024-03-31");
        tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ManageReportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2024-03-31", next.getStringExtra("endTime"));
        // The whole row entity travels as a Serializable extra under DepReportEntity.
        assertNotNull(next.getSerializableExtra("DepReportEntity"));

        click(screen, R.id.public_dep_search_btn);
        // The search button asks managePageList again, sending the typed start date as
        // searchBeginTime.
        server.idleUntil(() -> decoded(server.lastRequest("managePageList")).contains("searchBeginTime=2024-03-01"));
    }

    @Test
    public void theReportDetailListsTheReportedAndTheMissingTrainees() {
        server.serve(SIGN + "manageDepUserPageList", ok("[" + report("31", "REGISTER", "王老师") + "]"));
        // The entity comes straight from Gson rather than from a list row, with only depId and
        // depName set.
        ManageReportDetailActivity screen = open(ManageReportDetailActivity.class, new Intent()
                .putExtra("DepReportEntity", new Gson().fromJson("{\"depId\":\"5\",\"depName\":\"心内科\"}",
                        com.welvivo.angelassistant.plugins.depreport.bean.DepReportEntity.class))
                .putExtra("startTime", "2024-03-01").putExtra("endTime", "2024-03-31"));
        assertEquals("心内科", text(screen, R.id.report_detail_dep));
        // The two date extras are shown with slashes and joined by a tilde.
        assertEquals("2024/03/01~2024/03/31", text(screen, R.id.report_detail_time));
        // Exactly two requests: one with isRegister=REGISTER and one with NO_REGISTER, both
        // carrying the department id as depId_3.
        server.idleUntil(() -> server.requests().size() == 2);
        String all = decoded(String.join("\n", server.requests()));
        assertTrue(all, all.contains("isRegister=REGISTER") && all.contains("isRegister=NO_REGISTER") && all.contains("depId_3=5"));

        // Reads the first fragment's list. Both requests got the same one-row reply, so this list
        // gets one row.
        ListView reported = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.base_listview);
        server.idleUntil(() -> items(reported) == 1);
        assertEquals("李四", text(row(reported, 0), R.id.reoprted_name));
        assertEquals("王老师", text(row(reported, 0), R.id.reoprted_teacher));
        tapRow(reported, 0);
        // Tapping a reported row opens a dialog whose title joins a fixed prefix with the
        // trainee's userName.
        assertEquals("报到信息-李四", ((android.widget.TextView) inDialog(R.id.dialog_report_title)).getText().toString());
    }

    @Test
    public void aDepartmentFiltersItsReportsAndOpensOne() {
        // Two rows, pod 31 registered and pod 32 not, both with an empty teacher list.
        server.serve(SIGN + "teacherPageList", ok("[" + report("31", "REGISTER", "") + "," + report("32", "NO_REGISTER", "") + "]"));
        // roleGroup 2 with roleId 0006; with these extras the screen sends searchUserType=dep.
        TeacherReportActivity screen = open(TeacherReportActivity.class,
                new Intent().putExtra("roleGroup", "2").putExtra("roleId", "0006"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 2);
        // Row 0 shows the branch layout, whose button is used below to assign teachers.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.branch_ll).getVisibility());
        assertEquals("未报到", text(row(list, 1), R.id.teacher_no_report));
        assertTrue(decoded(server.lastRequest("teacherPageList")).contains("searchUserType=dep"));

        tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherReportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", ((ReportEntity) next.getSerializableExtra("ReportEntity")).getPodId());
        // The assistant button in the title bar opens the QR-code screen.
        click(screen, R.id.common_titlebar_assistant);
        assertEquals(ReportQRcodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        server.serve(SIGN + "addRotaryTeachers", ok("null"));
        // The branch button on a row sends addRotaryTeachers straight away, with that row's podId
        // in a JSON body.
        click(row(list, 0).findViewById(R.id.teacher_report_branch));
        server.idleUntil(() -> "分配成功".equals(toast()));
        assertTrue(decoded(server.lastRequest("addRotaryTeachers")).contains("\"podId\":\"31\""));

        ((android.widget.TextView) screen.findViewById(R.id.view_search_by_type)).setText("已报到");
        type(screen, R.id.public_name_search_edit, "李四");
        click(screen, R.id.public_dep_search_btn);
        // The type filter is set by writing its text. The search maps that text to
        // isRegister=REGISTER and adds the typed name as userName.
        server.idleUntil(() -> decoded(server.lastRequest("teacherPageList")).contains("isRegister=REGISTER"));
        assertTrue(decoded(server.lastRequest("teacherPageList")).contains("userName=李四"));
    }

    @Test
    public void theReportDetailShowsTheTraineeAndLeadsToTheTeacherAssignment() {
        // The entity is built from the same JSON as a list row, so this screen needs no request.
        ReportEntity report = new Gson().fromJson(report("31", "REGISTER", "王老师"), ReportEntity.class);
        TeacherReportDetailActivity screen = open(TeacherReportDetailActivity.class, new Intent().putExtra("ReportEntity", report));
        assertEquals("李四", text(screen, R.id.detail_report_name));
        // The turn time joins rotaryBeginTime and rotaryEndTime with a tilde, as written, unlike
        // the slashes on the manager detail.
        assertEquals("2024-03-01~2024-04-30", text(screen, R.id.detail_report_turn_time));
        assertEquals("13800000000", text(screen, R.id.detail_report_number));
        // A drawable on detail_report_code shows that an image was made for this report.
        assertNotNull(((ImageView) screen.findViewById(R.id.detail_report_code)).getDrawable());

        click(screen, R.id.detail_report_teacher);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AssignTeacherActivity.class.getName(), next.getComponent().getClassName());
        // Only the podId is passed on to the assignment screen.
        assertEquals("31", next.getStringExtra("podId"));
    }

    @Test
    public void theDepartmentAssignsTheCheckedTeachers() {
        // The second teacher has a null codeNumber, so its row shows the number label with nothing
        // after it.
        server.serve(SIGN + "getRotaryTeachers", ok("[{\"id\":\"21\",\"name\":\"王老师\",\"codeNumber\":\"T01\"},"
                + "{\"id\":\"22\",\"name\":\"李老师\",\"codeNumber\":null}]"));
        server.serve(SIGN + "addRotaryTeachers", ok("null"));
        AssignTeacherActivity screen = open(AssignTeacherActivity.class, new Intent().putExtra("podId", "31"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 2);
        assertEquals("工号:T01", text(row(list, 0), R.id.assign_thecher_num));
        assertEquals("工号:", text(row(list, 1), R.id.assign_thecher_num));

        // Confirming with nothing ticked only shows a toast; no request goes out.
        click(screen, R.id.assign_determine_btn);
        assertEquals("您还没有选择", toast());
        assertNull(server.lastRequest("addRotaryTeachers"));

        // Both rows are ticked. The ids and names are sent comma-joined in list order: ids 21,22
        // and both names.
        tapCheck(list, 0);
        tapCheck(list, 1);
        click(screen, R.id.assign_determine_btn);
        // The screen finishes after a successful assignment; the toast and the sent body are
        // checked after that.
        server.idleUntil(screen::isFinishing);
        assertEquals("分配成功", toast());
        String sent = decoded(server.lastRequest("addRotaryTeachers"));
        assertTrue(sent, sent.contains("\"podId\":\"31\"") && sent.contains("\"teacherIds\":\"21,22\"")
                && sent.contains("\"teacherNames\":\"王老师,李老师\""));
    }

    /** Ticks the box of a teacher row as the user does. */
    private static void tapCheck(ListView list, int index) {
        // Turns an adapter index into a child index. Header views come first, and getChildAt
        // counts only visible children; for example, one header, index 1 and first visible 0 give
        // child 2.
        click(list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition())
                .findViewById(R.id.assign_thecher_check));
    }

    @Test
    public void theReportQrCodesOfTheDepartmentsAreShown() {
        // Sets the signed-in user id before the screen is built; the screen sends it as userId.
        AppUtils.current.id = 3L;
        server.serve("api/hospital/dept/query/byUserType", ok("[{\"id\":\"5\",\"name\":\"心内科\"},{\"id\":\"6\",\"name\":\"神经内科\"}]"));
        ReportQRcodeActivity screen = open(ReportQRcodeActivity.class, null);
        GridView grid = screen.findViewById(R.id.qrcode_gridview);
        server.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The second cell is read to check that each department gets its own name and code image.
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("神经内科", text(second, R.id.report_qrcode_dep));
        assertNotNull(((ImageView) second.findViewById(R.id.report_qrcode_img)).getDrawable());
        assertTrue(decoded(server.lastRequest("byUserType")).contains("userId=3"));

        // Tapping a cell opens a dialog that holds a code image.
        grid.performItemClick(second, 1, 1);
        assertNotNull(((ImageView) inDialog(R.id.dialog_report_qrcode_img)).getDrawable());
    }
}
