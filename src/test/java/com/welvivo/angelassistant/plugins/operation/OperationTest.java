/*
 * Exercises the surgical operation records of students, teachers and managers under Robolectric,
 * with canned ServerRule replies and the helpers of the reward package's Screens. DETAIL and
 * SITUATIONS are shared replies for one saved record; `intent` builds explicit screen intents,
 * `cstates` pulls the cstate value from every recorded record-list request to count the tabs that
 * loaded, and `listOf` finds a tab fragment's list. Tests wait with server.idleUntil, then assert
 * on texts, toasts, the next started intent and decoded request bodies. The add-screen tests share
 * `newOperation` and `chooseTheDepartment`, which must run in that order before fields are typed.
 */
package com.welvivo.angelassistant.plugins.operation;

import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.settle;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.rows;
import static com.welvivo.angelassistant.plugins.reward.Screens.swipeAndTap;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.operation.activity.AddOperationActivity;
import com.welvivo.angelassistant.plugins.operation.activity.ManageOperationActivity;
import com.welvivo.angelassistant.plugins.operation.activity.ManageOperationSituationActivity;
import com.welvivo.angelassistant.plugins.operation.activity.ModifyOperationActivity;
import com.welvivo.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.welvivo.angelassistant.plugins.operation.activity.StudentOperationActivity;
import com.welvivo.angelassistant.plugins.operation.activity.StudentOperationSituationActivity;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentExamineFragment;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentPerfectFragment;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {

    /**
     * One saved record, id 8, whose intraoperativePosition AHELP is shown as 一助 on the modify and
     * detail screens.
     */
    private static final String DETAIL = ok("{\"id\":\"8\",\"depId\":\"12\",\"depName\":\"外科\",\"surgeryTime\":\"2024-05-03\","
            + "\"patientName\":\"赵六\",\"recordNo\":\"A1\",\"surgeryName\":\"阑尾切除\",\"intraoperativePosition\":\"AHELP\","
            + "\"note\":\"顺利\",\"reviewMess\":[]}");
    /**
     * A single list row, id 8, whose position PERFORMER is shown as 术者.
     */
    private static final String SITUATIONS = ok("[{\"id\":\"8\",\"patientName\":\"赵六\",\"recordNo\":\"A1\","
            + "\"intraoperativePosition\":\"PERFORMER\",\"ctype\":\"DBL\",\"createTime\":\"2024-05-03\"}]");

    @Rule
    public ServerRule server = new ServerRule();

    private static Intent intent(Class<?> screen) {
        // An ACTION_VIEW intent with an explicit class in the app package, carrying no extras
        // until a test adds them.
        return new Intent(Intent.ACTION_VIEW).setClassName("com.welvivo.anhuiapp", screen.getName());
    }

    /**
     * Collects, in request order, the cstate value of each recorded surgeryOperationList request.
     * The greedy replaceAll keeps only the word after cstate=, e.g. "...&cstate=PASS&..." becomes
     * "PASS"; a matching line with no cstate= is added whole, since replaceAll then changes
     * nothing.
     */
    private List<String> cstates() {
        List<String> states = new ArrayList<String>();
        for (String line : server.requests()) {
            if (line.contains("surgeryOperationList")) {
                states.add(line.replaceAll(".*cstate=(\\w+).*", "$1"));
            }
        }
        return states;
    }

    /**
     * Returns the swipe_listview of the first attached fragment that is an instance of the given
     * class; with no such fragment it fails with an AssertionError naming that class.
     */
    private static ListView listOf(android.support.v4.app.FragmentActivity screen, Class<?> fragment) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.swipe_listview);
            }
        }
        throw new AssertionError(fragment.getName());
    }

    @Test
    public void theStudentOpensHisRotationsFromTheToDoListAndThenTheirRecords() {
        // allCount "10" is what the summary shows as 需要总量(10).
        server.serve("api/app/rotationProcess/surgeryOperation/pageListUser", ok("[{\"podId\":\"31\",\"depName\":\"外科\","
                + "\"teacherNames\":\"王老师\",\"allCount\":\"10\",\"passCount\":\"3\",\"auditCount\":\"2\",\"perfectCount\":\"1\"}]"));
        StudentOperationActivity screen = Robolectric.buildActivity(StudentOperationActivity.class,
                intent(StudentOperationActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        // Waits until the adapter exists and at least two children are laid out, so position 1 can
        // be clicked.
        server.idleUntil(() -> { settle(); return list.getAdapter() != null && list.getChildCount() >= 2; });
        assertEquals("需要总量(10)", text(screen, R.id.student_operation_all_num));

        // A row click with a null view must open the record screen for podId 31.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentOperationSituationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("podId"));
    }

    @Test
    public void theStudentsRecordTabsLoadEachStateAndAnUnreportedOneIsDeletedBySwipe() {
        // Every tab gets the same SITUATIONS reply; only the cstate in each request differs.
        server.serve("api/app/rotationProcess/surgeryOperation/surgeryOperationList", SITUATIONS);
        server.serve("api/app/rotationProcess/surgeryOperation/remove/8", ok("null"));
        StudentOperationSituationActivity screen = Robolectric.buildActivity(StudentOperationSituationActivity.class,
                intent(StudentOperationSituationActivity.class).putExtra("podId", "31")).setup().get();
        // The student screen loads four tabs, one list request per state; containsAll checks the
        // set of states, not their order.
        server.idleUntil(() -> cstates().size() == 4);
        assertTrue(cstates().containsAll(java.util.Arrays.asList("PASS", "SUBMIT", "REJECT", "NO_SUBMIT")));
        assertTrue(decoded(server.lastRequest("surgeryOperationList")).contains("podId=31"));
        ListView perfect = listOf(screen, StudentPerfectFragment.class);
        server.idleUntil(() -> { settle(); return perfect.getAdapter() != null && perfect.getChildCount() >= 2; });
        // The unreported tab renders the PERFORMER position as 术者.
        assertEquals("术者", ((android.widget.TextView) perfect.getChildAt(1).findViewById(R.id.operation_situation_job)).getText().toString());

        // `swipeAndTap` opens the swipe menu of row 1 and taps the item with the given label; 修改
        // opens the modify screen for record 8.
        swipeAndTap(perfect, 1, "修改");
        Intent modify = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModifyOperationActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("8", modify.getStringExtra("id"));
        swipeAndTap(perfect, 1, "删除");
        // Deleting sends DELETE to remove/8; the test waits for the success toast before checking
        // the method.
        server.idleUntil(() -> "删除成功".equals(toast()));
        assertTrue(server.lastRequest("remove/8").startsWith("DELETE "));

        // The top-right icon opens the add screen for the same podId.
        click(screen, R.id.right_top_icon);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddOperationActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("31", add.getStringExtra("podId"));
    }

    /** The add screen, its department list served and loaded; a first save gets the id 55. */
    private AddOperationActivity newOperation() {
        // One department, depId 12 on podId 31; its numeric depId comes back as the string "12" in
        // the saved body.
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable", ok("[{\"depId\":12,\"depName\":\"外科\","
                + "\"podId\":31,\"podState\":99,\"beginTime\":\"2024-01-01\"}]"));
        // The add reply is the JSON string "55", the id the screen uses afterwards for submit/55
        // and for modify.
        server.serve("api/app/rotationProcess/surgeryOperation/add", ok("\"55\""));
        AddOperationActivity screen = Robolectric.buildActivity(AddOperationActivity.class,
                intent(AddOperationActivity.class).putExtra("podId", "31")).setup().get();
        // Returns only after the department list was requested, so the popup opened next can have
        // rows.
        server.idleUntil(() -> server.lastRequest("getDepListRotaryTable") != null);
        return screen;
    }

    /**
     * Opens the department popup and retries the click until its list shows the one served
     * department, since the reply may not have been applied yet; then picks row 0 in whatever
     * popup is latest.
     */
    private void chooseTheDepartment(AddOperationActivity screen) {
        server.idleUntil(() -> {
            click(screen, R.id.add_operation_dep);
            ListView depts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.chlevel_popwind_lv_level);
            return depts.getAdapter().getCount() == 1;
        });
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chlevel_popwind_lv_level)).performItemClick(null, 0, 0);
    }

    @Test
    public void aNewOperationIsCheckedSavedAndThenReported() {
        server.serve("api/app/rotationProcess/surgeryOperation/submit/55", ok("null"));
        AddOperationActivity screen = newOperation();
        // Saving with nothing filled stops at the department check with a toast.
        click(screen, R.id.operation_preservation_btn);
        assertEquals("科室不能为空", toast());

        chooseTheDepartment(screen);
        type(screen, R.id.add_operation_name, "阑尾切除");
        type(screen, R.id.add_operation_patient, "赵六");
        type(screen, R.id.add_operation_case, "A1");
        // With department, name, patient and case filled, the next missing field reported is the
        // opinion.
        click(screen, R.id.operation_preservation_btn);
        assertEquals("意见不能为空", toast());
        type(screen, R.id.operation_detail_proposal, "顺利");
        // The typed position 一助 is sent as AHELP in the saved JSON.
        type(screen, R.id.add_operation_job, "一助");
        click(screen, R.id.operation_preservation_btn);
        server.idleUntil(() -> "保存成功".equals(toast()));
        // The save body is decoded first; all its fields are checked as JSON strings.
        String saved = decoded(server.lastRequest("surgeryOperation/add"));
        assertTrue(saved, saved.contains("\"depId\":\"12\"") && saved.contains("\"surgeryName\":\"阑尾切除\"")
                && saved.contains("\"intraoperativePosition\":\"AHELP\"") && saved.contains("\"podId\":\"31\""));

        // Reporting after a save submits the saved id 55 by POST, shows 添加成功 and finishes the
        // screen.
        click(screen, R.id.operation_report_btn);
        server.idleUntil(screen::isFinishing);
        assertEquals("添加成功", toast());
        assertTrue(server.lastRequest("submit/55").startsWith("POST "));
    }

    @Test
    public void aSavedOperationSavedAgainOrEditedAndReportedChangesTheSavedRecord() {
        server.serve("api/app/rotationProcess/surgeryOperation/modify", ok("null"));
        server.serve("api/app/rotationProcess/surgeryOperation/modifySubmit", ok("null"));
        AddOperationActivity screen = newOperation();
        chooseTheDepartment(screen);
        type(screen, R.id.add_operation_name, "阑尾切除");
        type(screen, R.id.add_operation_patient, "赵六");
        type(screen, R.id.add_operation_case, "A1");
        // No position is typed here, and the save still succeeds.
        type(screen, R.id.operation_detail_proposal, "顺利");
        click(screen, R.id.operation_preservation_btn);
        server.idleUntil(() -> "保存成功".equals(toast()));

        // The request count before the second save lets the wait detect its one new request; the
        // add count must stay at 1 and the new request is a modify of id 55.
        int before = server.requests().size();
        click(screen, R.id.operation_preservation_btn);
        server.idleUntil(() -> server.requests().size() > before);
        assertEquals(1, server.requests().stream().filter(r -> r.contains("surgeryOperation/add")).count());
        assertTrue(decoded(server.lastRequest("surgeryOperation/modify")).contains("\"id\":\"55\""));

        // Editing a saved record and reporting sends modifySubmit with id 55 and the new patient,
        // and never submit/55.
        type(screen, R.id.add_operation_patient, "钱七");
        click(screen, R.id.operation_report_btn);
        server.idleUntil(screen::isFinishing);
        String reported = decoded(server.lastRequest("surgeryOperation/modifySubmit"));
        assertTrue(reported, reported.contains("\"id\":\"55\"") && reported.contains("\"patientName\":\"钱七\""));
        assertNull(server.lastRequest("submit/55"));
    }

    @Test
    public void aSavedOperationIsModifiedFromItsDetail() {
        server.serve("api/app/rotationProcess/surgeryOperation/getDetail", DETAIL);
        server.serve("api/app/rotationProcess/surgeryOperation/modifySubmit", ok("null"));
        ModifyOperationActivity screen = Robolectric.buildActivity(ModifyOperationActivity.class,
                intent(ModifyOperationActivity.class).putExtra("id", "8").putExtra("podId", "31")).setup().get();
        // The modify screen loads record 8 through getDetail and fills the form, so the wait is on
        // the patient field.
        server.idleUntil(() -> text(screen, R.id.add_operation_patient).equals("赵六"));
        assertEquals("一助", text(screen, R.id.add_operation_job));
        assertTrue(server.lastRequest("getDetail").contains("id=8"));

        // Emptying the patient name makes report stop with a toast before any request.
        type(screen, R.id.add_operation_patient, "");
        click(screen, R.id.operation_report_btn);
        assertEquals("病人名称不能为空", toast());
        type(screen, R.id.add_operation_patient, "赵七");
        click(screen, R.id.operation_report_btn);
        server.idleUntil(() -> "上报成功".equals(toast()));
        String sent = decoded(server.lastRequest("modifySubmit"));
        // The reported body keeps the AHELP position loaded from the detail.
        assertTrue(sent, sent.contains("\"id\":\"8\"") && sent.contains("\"patientName\":\"赵七\"")
                && sent.contains("\"intraoperativePosition\":\"AHELP\""));
    }

    @Test
    public void theTeacherExaminesAnOperationWithAnOpinion() {
        server.serve("api/app/rotationProcess/surgeryOperation/getDetail", DETAIL);
        server.serve("api/app/rotationProcess/surgeryOperation/modifyState", ok("null"));
        // roleGroup "2" with roleId "0005" in examine mode shows the approval button bar, unlike
        // roleId "0011" below.
        OperationDetailActivity screen = Robolectric.buildActivity(OperationDetailActivity.class,
                intent(OperationDetailActivity.class).putExtra("id", "8").putExtra("roleGroup", "2")
                        .putExtra("roleId", "0005").putExtra("type", "examine")).setup().get();
        server.idleUntil(() -> text(screen, R.id.detail_operation_name).equals("阑尾切除"));
        assertEquals("一助", text(screen, R.id.operation_detail_job));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_ll).getVisibility());

        // Rejecting without an opinion only shows a toast; with one, modifyState carries id 8,
        // state REJECT and the opinion text.
        click(screen, R.id.operation_reject_btn);
        assertEquals("审批意见不能为空", toast());
        type(screen, R.id.operation_detail_proposal, "请补充");
        click(screen, R.id.operation_reject_btn);
        server.idleUntil(() -> "审批成功".equals(toast()));
        String sent = decoded(server.lastRequest("modifyState"));
        assertTrue(sent, sent.contains("id=8") && sent.contains("state=REJECT") && sent.contains("reviewMess=请补充"));
    }

    @Test
    public void postsThatMayNotApproveSeeNoButtons() {
        // No reply is served; visibility is checked straight after setup.
        OperationDetailActivity screen = Robolectric.buildActivity(OperationDetailActivity.class,
                intent(OperationDetailActivity.class).putExtra("id", "8").putExtra("roleGroup", "2")
                        .putExtra("roleId", "0011").putExtra("type", "examine")).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_ll).getVisibility());
    }

    @Test
    public void theManagerFiltersTheRotationsAndOpensTheirRecords() {
        // An empty allCount in the reply; the department total label shows 0.
        server.serve("api/app/rotationProcess/surgeryOperation/pageListManage", ok("[{\"podId\":\"31\",\"userName\":\"李明\","
                + "\"depName\":\"外科\",\"allCount\":\"\",\"passCount\":\"3\",\"auditCount\":\"2\"}]"));
        ManageOperationActivity screen = Robolectric.buildActivity(ManageOperationActivity.class,
                intent(ManageOperationActivity.class).putExtra("roleGroup", "1").putExtra("roleId", "0007")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> { settle(); return list.getAdapter() != null && list.getChildCount() >= 2; });
        assertEquals("科室总数(0)", text(screen, R.id.manage_operation_dep_num));
        // The typed filter labels are turned into codes: 待审核 is sent as state=NO_PASS and 进修生 as
        // studentType=JXS.
        type(screen, R.id.view_search_by_state, "待审核");
        type(screen, R.id.selection_search_for_manager_by_identfy, "进修生");
        click(screen, R.id.public_dep_search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("pageListManage")).contains("state=NO_PASS"));
        assertTrue(decoded(server.lastRequest("pageListManage")).contains("studentType=JXS"));

        // A manager's row click passes on the podId and the roleGroup.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ManageOperationSituationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("podId"));
        assertEquals("1", next.getStringExtra("roleGroup"));
    }

    @Test
    public void aTeacherListsRotationsWithoutTheManagersFilters() {
        // roleGroup "2" lists through pageListTeacher, hides the first department filter and sends
        // no depId.
        ManageOperationActivity screen = Robolectric.buildActivity(ManageOperationActivity.class,
                intent(ManageOperationActivity.class).putExtra("roleGroup", "2").putExtra("roleId", "0005")).setup().get();
        server.idleUntil(() -> server.lastRequest("pageListTeacher") != null);
        assertEquals(View.GONE, screen.findViewById(R.id.public_dep_search_first_dep).getVisibility());
        assertTrue(!server.lastRequest("pageListTeacher").contains("depId="));
    }

    @Test
    public void theTeachersRecordTabsOpenAPendingRecordForExamination() {
        server.serve("api/app/rotationProcess/surgeryOperation/surgeryOperationList", SITUATIONS);
        ManageOperationSituationActivity screen = Robolectric.buildActivity(ManageOperationSituationActivity.class,
                intent(ManageOperationSituationActivity.class).putExtra("podId", "31").putExtra("roleGroup", "2")
                        .putExtra("roleId", "0005")).setup().get();
        // The teacher's record screen loads three tabs, with no NO_SUBMIT state.
        server.idleUntil(() -> cstates().size() == 3);
        assertTrue(cstates().containsAll(java.util.Arrays.asList("PASS", "SUBMIT", "REJECT")));
        ListView pending = listOf(screen, StudentExamineFragment.class);
        server.idleUntil(() -> { settle(); return pending.getAdapter() != null && pending.getChildCount() >= 2; });

        // A pending row opens the detail screen in examine mode, passing the teacher's roleId on.
        pending.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OperationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("examine", next.getStringExtra("type"));
        assertEquals("0005", next.getStringExtra("roleId"));
    }

    @Test
    public void aPendingListThatComesBackWithoutDataOnReturnShowsTheRetryView() {
        server.serve("api/app/rotationProcess/surgeryOperation/surgeryOperationList", SITUATIONS);
        // The controller is kept so the test can pause and resume the screen.
        ActivityController<ManageOperationSituationActivity> controller = Robolectric.buildActivity(
                ManageOperationSituationActivity.class, intent(ManageOperationSituationActivity.class)
                        .putExtra("podId", "31").putExtra("roleGroup", "2").putExtra("roleId", "0005")).setup();
        ListView pending = listOf(controller.get(), StudentExamineFragment.class);
        server.idleUntil(() -> { settle(); return pending.getAdapter() != null && pending.getChildCount() >= 2; });

        // The later reply for the same path is what the reloads receive, as the zero-row check
        // relies on.
        server.serve("api/app/rotationProcess/surgeryOperation/surgeryOperationList", ok("null"));
        controller.pause().resume();
        // Pause and resume reload all three tabs, so six list requests in all are recorded.
        server.idleUntil(() -> cstates().size() == 6);
        settle();
        assertEquals(0, rows(pending));
        // The retry view with id loaded sits in the list's parent, not in the list.
        assertEquals(View.VISIBLE, ((View) pending.getParent()).findViewById(R.id.loaded).getVisibility());
    }
}
