/*
 * Walks the disease case and skill screens under Robolectric with the reward Screens helpers. It
 * covers teacher and manager student lists, a student's own list, the add and edit form, the
 * per-status tabs and the case detail with its review, delete and correct actions. Screens start
 * from intent() with role and title extras that decide endpoints and button labels; the
 * functionTitle for skills leads to technique paths where the others use disease paths. Each test
 * serves the paths it needs, waits with idleUntil on adapters, texts or toasts, and checks the
 * decoded request next to the view.
 */
package com.welvivo.angelassistant.plugins.disease;

import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.settle;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.disease.activity.AddDiseaseSituationActivity;
import com.welvivo.angelassistant.plugins.disease.activity.DiseaseSituationActivity;
import com.welvivo.angelassistant.plugins.disease.activity.DiseaseSituationDetailActivity;
import com.welvivo.angelassistant.plugins.disease.activity.ManageDiseaseActivity;
import com.welvivo.angelassistant.plugins.disease.activity.StudentDiseaseActivity;
import com.welvivo.angelassistant.plugins.disease.activity.TeacherDiseaseActivity;
import com.welvivo.angelassistant.plugins.disease.situation.DiseaseSituationFragment;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiseaseTest {

    /**
     * Shared case reply for the review and delete tests. isDirect yes and isRescue no come out as
     * the two opposite yes/no labels.
     */
    private static final String DETAIL = ok("{\"caseId\":\"c1\",\"depName\":\"内科\",\"date\":\"2024-05-03\",\"patientName\":\"赵六\","
            + "\"medicalRecordNum\":\"A1\",\"diseaseName\":\"肺炎\",\"mainDiagnosis\":\"肺炎\",\"secondaryDiagnosis\":\"发热\","
            + "\"isDirect\":\"yes\",\"isRescue\":\"no\",\"outcome\":\"好转\"}");

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Names the component by package and class name, with ACTION_VIEW. Each test adds the role,
     * title and id extras it needs.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.welvivo.anhuiapp", screen.getName());
    }

    @Test
    public void theTeacherSeesEachStudentsDiseasesAndOpensOnesCases() {
        server.serve("api/app/disease/teachingDisease/diseaseRecordsList", ok("[{\"userId\":\"7\",\"userName\":\"李明\","
                + "\"studentType\":\"SXS\",\"teachersName\":\"王老师\",\"diseaseList\":[{\"diseaseId\":\"d1\",\"diseaseName\":\"肺炎\","
                + "\"requireCounts\":\"4\",\"passCounts\":\"1\"}]}]"));
        TeacherDiseaseActivity screen = Robolectric.buildActivity(TeacherDiseaseActivity.class,
                intent(TeacherDiseaseActivity.class).putExtra("roleGroup", "2").putExtra("functionTitle", "病种审核")
                        .putExtra("identfy", "DJLS").putExtra("userId", "0")).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView);
        // The expandable adapter appears once the teacher list reply has been handled.
        server.idleUntil(() -> list.getExpandableListAdapter() != null);
        String query = decoded(server.lastRequest("teachingDisease"));
        // Empty studentType and state filters are sent, and the identfy extra goes out as
        // userIdentity.
        assertTrue(query, query.contains("studentType=&state=&userIdentity=DJLS"));
        assertEquals("李明", text(screen, R.id.disease_teacher_group_item_username));

        // Expanding group 0 exposes its one disease as a child.
        list.expandGroup(0);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // With group 0 expanded, flat position 1 is its first child. Clicking it opens the case
        // tabs with the disease id and the student's userId.
        assertTrue(list.performItemClick(null, 1, 1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiseaseSituationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d1", next.getStringExtra("diseaseId"));
        assertEquals("7", next.getStringExtra("userId"));
    }

    @Test
    public void aStudentListsHisOwnSkillsAndMayAddOne() {
        // Sets the signed-in id before the screen is built.
        AppUtils.current.id = 7L;
        TeacherDiseaseActivity screen = Robolectric.buildActivity(TeacherDiseaseActivity.class,
                intent(TeacherDiseaseActivity.class).putExtra("roleGroup", "3").putExtra("functionTitle", "技能操作")).setup().get();
        // This title with role 3 makes the screen ask a studentTechnique path. No reply is served;
        // only the request is awaited.
        server.idleUntil(() -> server.lastRequest("studentTechnique") != null);
        assertEquals(View.GONE, screen.findViewById(R.id.student_disappear_layout).getVisibility());
        click(screen, R.id.right_top_icon);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDiseaseSituationActivity.class.getName(), add.getComponent().getClassName());
        // The add screen is started with type 1.
        assertEquals(1, add.getIntExtra("type", 0));
    }

    @Test
    public void aStudentRecordsADiseaseCaseOnceEveryFieldIsFilled() {
        // The rotation reply gives podId 31, which both the case list request and the submit body
        // carry.
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable", ok("[{\"depId\":12,\"depName\":\"内科\","
                + "\"podId\":31,\"podState\":99}]"));
        server.serve("api/app/disease/fillDisease/requestCaseList", ok("[{\"diseaseId\":\"d1\",\"diseaseName\":\"肺炎\"}]"));
        server.serve("api/app/disease/diseaseRecords/submitCaseDetails", ok("null"));
        AddDiseaseSituationActivity screen = Robolectric.buildActivity(AddDiseaseSituationActivity.class,
                intent(AddDiseaseSituationActivity.class).putExtra("functionTitle", "病种登记").putExtra("type", 1)).setup().get();
        server.idleUntil(() -> text(screen, R.id.activity_add_disease_name).equals("肺炎"));
        assertEquals("内科", text(screen, R.id.activity_add_disease_dep));
        assertTrue(decoded(server.lastRequest("requestCaseList")).contains("podId=31"));

        // Each submit with a field missing shows a toast for the first one missing: patient name,
        // then main diagnosis, then outcome. Nothing is submitted until all are filled.
        click(screen, R.id.activity_add_disease_submit);
        assertEquals("请输入病人姓名", toast());
        type(screen, R.id.activity_add_disease_patient_name, "赵六");
        type(screen, R.id.activity_add_disease_illness_num, "A1");
        click(screen, R.id.activity_add_disease_submit);
        assertEquals("请输入主要诊断", toast());
        type(screen, R.id.activity_add_disease_main_diagnosis, "肺炎");
        type(screen, R.id.activity_add_disease_secondary_diagnosis, "发热");
        click(screen, R.id.activity_add_disease_submit);
        assertEquals("请输入转归情况", toast());
        type(screen, R.id.activity_add_disease_outcome, "好转");
        ((android.widget.RadioButton) screen.findViewById(R.id.activity_add_disease_isnot_direct)).setChecked(true);
        // The not-direct radio button sends isDirect no, and diseaseNum carries d1, the disease
        // picked by default.
        click(screen, R.id.activity_add_disease_submit);
        server.idleUntil(() -> "添加成功".equals(toast()));
        String sent = decoded(server.lastRequest("submitCaseDetails"));
        assertTrue(sent, sent.contains("\"podId\":\"31\"") && sent.contains("\"diseaseNum\":\"d1\"")
                && sent.contains("\"patientName\":\"赵六\"") && sent.contains("\"isDirect\":\"no\"")
                && sent.contains("\"outcome\":\"好转\""));
    }

    /**
     * Picking a second disease from the dialog adds it to the first, and both ids go out
     * comma-joined as d1,d2.
     */
    @Test
    public void aSecondDiseasePickedIsSentApartFromTheFirst() {
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable", ok("[{\"depId\":12,\"depName\":\"内科\","
                + "\"podId\":31,\"podState\":99}]"));
        server.serve("api/app/disease/fillDisease/requestCaseList", ok("[{\"diseaseId\":\"d1\",\"diseaseName\":\"肺炎\"},"
                + "{\"diseaseId\":\"d2\",\"diseaseName\":\"哮喘\"}]"));
        server.serve("api/app/disease/diseaseRecords/submitCaseDetails", ok("null"));
        AddDiseaseSituationActivity screen = Robolectric.buildActivity(AddDiseaseSituationActivity.class,
                intent(AddDiseaseSituationActivity.class).putExtra("functionTitle", "病种登记").putExtra("type", 1)).setup().get();
        server.idleUntil(() -> text(screen, R.id.activity_add_disease_name).equals("肺炎"));
        click(screen, R.id.activity_add_disease_name);
        ((ListView) inDialog(R.id.dialog_select_room_lv)).performItemClick(null, 1, 1);
        type(screen, R.id.activity_add_disease_patient_name, "赵六");
        type(screen, R.id.activity_add_disease_illness_num, "A1");
        type(screen, R.id.activity_add_disease_main_diagnosis, "哮喘");
        type(screen, R.id.activity_add_disease_secondary_diagnosis, "发热");
        type(screen, R.id.activity_add_disease_outcome, "好转");
        click(screen, R.id.activity_add_disease_submit);
        server.idleUntil(() -> "添加成功".equals(toast()));
        String sent = decoded(server.lastRequest("submitCaseDetails"));
        assertTrue(sent, sent.contains("\"diseaseNum\":\"d1,d2\""));
    }

    @Test
    public void theCaseTabsLoadEachStateAndOpenACaseForReview() {
        // One reply serves all three tab requests.
        server.serve("api/app/disease/diseaseFillRecords/personalDiseaseStatus", ok("[{\"caseId\":\"c1\",\"caseNum\":\"A1\","
                + "\"caseName\":\"肺炎\",\"patientName\":\"赵六\",\"createTime\":\"2024-05-03\"}]"));
        DiseaseSituationActivity screen = Robolectric.buildActivity(DiseaseSituationActivity.class,
                intent(DiseaseSituationActivity.class).putExtra("userId", "7").putExtra("roleGroup", "2")
                        .putExtra("diseaseId", "d1").putExtra("functionTitle", "病种审核")).setup().get();
        // Rebuilt on every poll: the status value of each request line is collected, and the wait
        // ends once three requests have been seen.
        List<String> states = new ArrayList<String>();
        server.idleUntil(() -> {
            states.clear();
            for (String line : server.requests()) {
                // The regex keeps the word after status= in the query. A line without a status
                // match is returned whole by replaceAll.
                states.add(line.replaceAll(".*[?&]status=(\\w+).*", "$1"));
            }
            return states.size() == 3;
        });
        // One request for each tab: PASS, NO_PASS and REJECT.
        assertTrue(states.containsAll(Arrays.asList("PASS", "NO_PASS", "REJECT")));
        assertTrue(server.lastRequest("personalDiseaseStatus").contains("diseaseId=d1"));
        ListView pending = null;
        // Finds the NO_PASS tab through getStatus. Every fragment is cast, so each one must be a
        // DiseaseSituationFragment.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if ("NO_PASS".equals(((DiseaseSituationFragment) f).getStatus())) {
                pending = (ListView) f.getView().findViewById(R.id.base_listview);
            }
        }
        // Copied to a new local because pending is reassigned in the loop, so the lambda below can
        // only capture this effectively final copy.
        ListView list = pending;
        server.idleUntil(() -> list.getAdapter() != null);

        // Position 1 is the c1 row. The tab's status goes along with the case id.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiseaseSituationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("caseId"));
        assertEquals("NO_PASS", next.getStringExtra("status"));
    }

    @Test
    public void theTeacherPassesAPendingCase() {
        server.serve("api/app/disease/diseaseRecords/caseDetails", DETAIL);
        server.serve("api/app/disease/diseaseRecords/examineCase", ok("null"));
        DiseaseSituationDetailActivity screen = Robolectric.buildActivity(DiseaseSituationDetailActivity.class,
                intent(DiseaseSituationDetailActivity.class).putExtra("caseId", "c1").putExtra("functionTitle", "病种审核")
                        .putExtra("status", "NO_PASS").putExtra("roleGroup", "2")).setup().get();
        server.idleUntil(() -> text(screen, R.id.situation_detail_patient_name).equals("赵六"));
        assertEquals("是", text(screen, R.id.situation_detail_executive_director));
        assertEquals("否", text(screen, R.id.situation_detail_rescue));
        // With NO_PASS and role 2, the agree button is labelled pass.
        assertEquals("通过", text(screen, R.id.activity_disease_detail_agree));

        click(screen, R.id.activity_disease_detail_agree);
        server.idleUntil(() -> "审批成功".equals(toast()));
        String sent = decoded(server.lastRequest("examineCase"));
        // The review goes out as form fields: caseId and examineResult=PASS.
        assertTrue(sent, sent.contains("caseId=c1") && sent.contains("examineResult=PASS"));
    }

    @Test
    public void aStudentDeletesARejectedCase() {
        server.serve("api/app/disease/diseaseRecords/caseDetails", DETAIL);
        server.serve("api/app/disease/diseaseRecords/deleteCase", ok("null"));
        DiseaseSituationDetailActivity screen = Robolectric.buildActivity(DiseaseSituationDetailActivity.class,
                intent(DiseaseSituationDetailActivity.class).putExtra("caseId", "c1").putExtra("functionTitle", "病种登记")
                        .putExtra("status", "REJECT").putExtra("roleGroup", "3")).setup().get();
        server.idleUntil(() -> text(screen, R.id.situation_detail_patient_name).equals("赵六"));
        // With REJECT and role 3, the reject button becomes a delete.
        assertEquals("删除", text(screen, R.id.activity_disease_detail_reject));
        click(screen, R.id.activity_disease_detail_reject);
        server.idleUntil(() -> "删除成功".equals(toast()));
        // Delete goes out as an HTTP DELETE with caseId in the query.
        assertTrue(server.lastRequest("deleteCase").startsWith("DELETE /api/app/disease/diseaseRecords/deleteCase?caseId=c1"));
    }

    @Test
    public void aStudentCorrectsARejectedFailedSkillAndKeepsItsDateAndReason() {
        // Technique case c2 failed and has a failure reason; with the skill title the detail uses
        // the technique paths.
        server.serve("api/app/technique/techniqueRecords/caseDetails", ok("{\"caseId\":\"c2\",\"depId\":\"12\","
                + "\"depName\":\"内科\",\"date\":\"2024-05-03\",\"patientName\":\"赵六\",\"medicalRecordNum\":\"A1\","
                + "\"techniqueId\":\"t1\",\"techniqueName\":\"腰穿\",\"isSuccess\":\"no\",\"failureSeason\":\"未穿刺成功\"}"));
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable", ok("[{\"depId\":12,\"depName\":\"内科\","
                + "\"podId\":31,\"podState\":99}]"));
        server.serve("api/app/technique/fillTechnique/requestCaseList", ok("[{\"techniqueId\":\"t1\",\"techniqueName\":\"腰穿\"}]"));
        server.serve("api/app/technique/techniqueRecords/modifyCaseDetails", ok("null"));
        DiseaseSituationDetailActivity detail = Robolectric.buildActivity(DiseaseSituationDetailActivity.class,
                intent(DiseaseSituationDetailActivity.class).putExtra("caseId", "c2").putExtra("functionTitle", "技能操作")
                        .putExtra("status", "REJECT").putExtra("roleGroup", "3")).setup().get();
        server.idleUntil(() -> text(detail, R.id.situation_detail_patient_name).equals("赵六"));
        // With REJECT and role 3, the agree button starts the edit form. That form is built by
        // hand from the started intent.
        click(detail, R.id.activity_disease_detail_agree);
        AddDiseaseSituationActivity edit = Robolectric.buildActivity(AddDiseaseSituationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        server.idleUntil(() -> server.lastRequest("requestCaseList") != null);
        // settle() lets the form finish filling from the case before its fields are read.
        settle();
        assertEquals("2024-05-03", text(edit, R.id.activity_add_disease_date));
        // For a failed skill, the outcome field holds failureSeason.
        assertEquals("未穿刺成功", text(edit, R.id.activity_add_disease_outcome));

        // Submitting without changes sends modifyCaseDetails with the date, isSuccess and
        // failureSeason kept.
        click(edit, R.id.activity_add_disease_submit);
        server.idleUntil(() -> server.lastRequest("modifyCaseDetails") != null);
        String sent = decoded(server.lastRequest("modifyCaseDetails"));
        assertTrue(sent, sent.contains("\"date\":\"2024-05-03\"") && sent.contains("\"isSuccess\":\"no\"")
                && sent.contains("\"failureSeason\":\"未穿刺成功\""));
    }

    @Test
    public void theManagerListsStudentsAndOpensOnesDiseases() {
        // unfilledCounts 2 shows in the pending counter.
        server.serve("api/app/disease/educationDisease/diseaseRecordsList", ok("[{\"userId\":\"7\",\"userName\":\"李明\","
                + "\"studentType\":\"SXS\",\"depName\":\"内科\",\"requireCounts\":\"4\",\"passCounts\":\"1\",\"unfilledCounts\":\"2\"}]"));
        ManageDiseaseActivity screen = Robolectric.buildActivity(ManageDiseaseActivity.class,
                intent(ManageDiseaseActivity.class).putExtra("roleGroup", "1").putExtra("functionTitle", "病种管理")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        // settle() runs inside the poll so the list lays out its children. At least two drawn
        // children means the row exists for the text check.
        server.idleUntil(() -> { settle(); return list.getAdapter() != null && list.getChildCount() >= 2; });
        assertEquals("待审核(2)", text(screen, R.id.item_student_disease_unfilledCounts));
        // The default filter studentType=SXS is sent.
        assertTrue(decoded(server.lastRequest("educationDisease")).contains("studentType=SXS"));

        // Opens the teacher disease screen for that student and passes the title on.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherDiseaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("userId"));
        assertEquals("病种管理", next.getStringExtra("functionTitle"));
    }

    @Test
    public void aSearchThatFindsNoStudentEmptiesTheManagersList() {
        server.serve("api/app/disease/educationDisease/diseaseRecordsList", ok("[{\"userId\":\"7\",\"userName\":\"李明\",\"studentType\":\"SXS\"}]"));
        ManageDiseaseActivity screen = Robolectric.buildActivity(ManageDiseaseActivity.class,
                intent(ManageDiseaseActivity.class).putExtra("roleGroup", "1").putExtra("functionTitle", "病种管理")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        // The same path is served again with an empty array before the search.
        server.serve("api/app/disease/educationDisease/diseaseRecordsList", ok("[]"));
        click(screen, R.id.search_btn);
        server.idleUntil(() -> screen.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
        // The data count is the adapter count minus headers and footers; it is zero after the
        // empty reply.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void theStudentsDiseaseOverviewShowsItsRows() {
        // Built with no intent extras and no path served, yet seven data rows show.
        StudentDiseaseActivity screen = Robolectric.buildActivity(StudentDiseaseActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
