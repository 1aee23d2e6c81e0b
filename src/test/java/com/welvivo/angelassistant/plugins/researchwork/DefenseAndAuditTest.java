/*
 * Robolectric tests for the research-work screens: defense applications with their results and
 * summary, a tutor's audit of a defense, metaphase exam scoring, the train plan and graduation
 * audits. Each test serves replies through ServerRule, builds the activity from the extras given
 * by with and waits with idleUntil. It then drives wheels, radio buttons and buttons, and checks
 * labels, toasts and the exact decoded request. In these lists child 1 holds the first served
 * entry, and item position 1 opens it.
 */
package com.welvivo.angelassistant.plugins.researchwork;

import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.spinTo;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.researchwork.Research.with;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.researchwork.activity.AnswerApplicationActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.AuditingDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.AuditingRecordActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.DefenseApplicationDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.DefenseSummaryDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.MetaphaseExamActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.TrainPlanActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Defense applications, results and summary; metaphase exams; the train plan; graduation audits. */
@RunWith(RobolectricTestRunner.class)
public class DefenseAndAuditTest {

    /**
     * One defense in status DSDSH with resultStatus 1. It is served to both list endpoints, so
     * each of the three pages gets one row.
     */
    private static final String DEFENSES = ok("[{\"id\":\"3\",\"applicantName\":\"张三\",\"defenseSpecialist\":\"神经病学\","
            + "\"defenseTime\":\"2024-06-18 09:00\",\"defensePlace\":\"三楼会议室\",\"isPreDefense\":\"1\",\"status\":\"DSDSH\","
            + "\"resultStatus\":\"1\"}]");

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theTutorFiltersApplicationsAndSeesResultsAndTheSummary() {
        server.serve("api/app/defense/application/list", DEFENSES);
        server.serve("api/app/defense/application/jycAudit/list", DEFENSES);
        AnswerApplicationActivity screen = Robolectric.buildActivity(AnswerApplicationActivity.class,
                with("roleGroup", "2", "roleId", "0012")).setup().get();
        // The fragments come in page order: applications, results, summary.
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        ListView applies = pages.get(0).getView().findViewById(R.id.base_listview);
        ListView results = pages.get(1).getView().findViewById(R.id.base_listview);
        ListView summary = pages.get(2).getView().findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(applies) == 1 && rows(results) == 1 && rows(summary) == 1);
        // The DSDSH entry must show 导师待审核 with its status layout hidden. The results page must
        // show 通过 for resultStatus 1, and the summary page must show day 18 from 2024-06-18.
        View row = applies.getChildAt(1);
        assertEquals("导师待审核", ((TextView) row.findViewById(R.id.holder_defense_apply_item_status)).getText());
        assertEquals(View.GONE, row.findViewById(R.id.holder_defense_apply_item_status_layout).getVisibility());
        assertEquals("通过", ((TextView) results.getChildAt(1).findViewById(R.id.holder_defense_apply_item_result_status)).getText());
        assertEquals("18", ((TextView) summary.getChildAt(1).findViewById(R.id.holder_defense_summary_item_day)).getText());

        // Submitting the wheel unmoved picks 导师待审核, so the search sends status=DSDSH, then
        // curPage, pageSize and the typed name in that order.
        click(pages.get(0).getView().findViewById(R.id.status_selection_tv));
        click(latestDialog().findViewById(R.id.dialog_submit));
        assertEquals("导师待审核", ((TextView) pages.get(0).getView().findViewById(R.id.status_selection_tv)).getText());
        ((TextView) pages.get(0).getView().findViewById(R.id.public_name_search_edit)).setText("张");
        click(pages.get(0).getView().findViewById(R.id.answertime_search_btn));
        server.idleUntil(() -> decoded(server.lastRequest("application/list")).contains("status=DSDSH&curPage=1&pageSize=10&applicantName=张"));
        // the wheel's fourth entry, 导师通过, asks for what waits for the teaching office
        click(pages.get(0).getView().findViewById(R.id.status_selection_tv));
        spinTo(latestDialog().findViewById(R.id.wheel_view_wv), 3);
        click(latestDialog().findViewById(R.id.dialog_submit));
        assertEquals("导师通过", ((TextView) pages.get(0).getView().findViewById(R.id.status_selection_tv)).getText());
        click(pages.get(0).getView().findViewById(R.id.answertime_search_btn));
        server.idleUntil(() -> decoded(server.lastRequest("application/list")).contains("status=JYSDSH&"));

        // Only the applications and summary pages open a screen; a tap on the results page starts
        // nothing.
        applies.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DefenseApplicationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        results.performItemClick(null, 1, 1);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        summary.performItemClick(null, 1, 1);
        DefenseSummaryDetailActivity summaryDetail = Robolectric.buildActivity(DefenseSummaryDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("答辩汇总详情", text(summaryDetail, R.id.common_titlebar_title));

        ((RadioButton) screen.findViewById(R.id.radio_vote)).setChecked(true);
        // Checking radio_vote moves the pager to page 1, and setting page 2 directly takes effect.
        assertEquals(1, screen.viewPager.getCurrentItem());
        screen.viewPager.setCurrentItem(2);
        assertEquals(2, screen.viewPager.getCurrentItem());
    }

    @Test
    public void theTutorPassesADefenseWaitingForHimAndTheOfficeCannot() {
        // MASTER must show as 硕士 in the speciallist field and isPreDefense 1 as 是; the single
        // member fills the member list.
        String detail = ok("{\"defenseSpecialist\":\"神经病学\",\"defenseTime\":\"2024-06-18\",\"isPreDefense\":\"1\","
                + "\"degreeType\":\"MASTER\",\"tutorName\":\"王导师\",\"status\":\"DSDSH\","
                + "\"memberList\":[{\"name\":\"赵教授\",\"positionalTitle\":\"主任医师\",\"company\":\"省医院\"}]}");
        server.serve("api/app/defense/application/get/3", detail);
        server.serve("api/app/defense/application/audit/3", ok("null"));
        DefenseApplicationDetailActivity screen = Robolectric.buildActivity(DefenseApplicationDetailActivity.class,
                with("id", "3", "roleGroup", "2", "roleId", "0012")).setup().get();
        server.idleUntil(() -> text(screen, R.id.activity_defense_application_detail_tutorname).equals("王导师"));
        assertEquals("是", text(screen, R.id.activity_defense_application_detail_ispredefense));
        assertEquals("硕士", text(screen, R.id.activity_defense_application_detail_speciallist));
        assertEquals(1, ((ListView) screen.findViewById(R.id.activity_defense_application_detail_memberlv)).getAdapter().getCount());
        // Role 2/0012 with status DSDSH sees the audit layout. Submitting before choosing is
        // refused with a toast.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_defense_application_detail_uncross_layout).getVisibility());

        click(screen, R.id.activity_defense_application_detail_submit);
        assertEquals("请审核完再提交", toast());
        ((RadioButton) screen.findViewById(R.id.activity_defense_application_detail_agree)).setChecked(true);
        type(screen, R.id.activity_defense_application_detail_suggestion, "同意答辩");
        click(screen, R.id.activity_defense_application_detail_submit);
        server.idleUntil(() -> "提交成功".equals(toast()));
        // Agreeing moves DSDSH to JYSDSH, POSTed with the id and the typed opinion.
        assertEquals("POST /api/app/defense/application/audit/3 id=3&status=JYSDSH&auditOpinion=同意答辩",
                decoded(server.lastRequest("audit/3")));

        // Role 1/0007 opening the same DSDSH record must get no submit button.
        DefenseApplicationDetailActivity office = Robolectric.buildActivity(DefenseApplicationDetailActivity.class,
                with("id", "3", "roleGroup", "1", "roleId", "0007")).setup().get();
        server.idleUntil(() -> text(office, R.id.activity_defense_application_detail_tutorname).equals("王导师"));
        assertEquals(View.GONE, office.findViewById(R.id.activity_defense_application_detail_submit).getVisibility());
    }

    @Test
    public void aTeacherScoresAStudentOnlyWithScoreAndGrade() {
        // 张三 has no score, so his row gets the input fields; 李四's conclusion 2 must show as 良.
        server.serve("api/app/midterm/examination/list", ok("[{\"userId\":\"21\",\"name\":\"张三\",\"specialtyName\":\"内科\"},"
                + "{\"userId\":\"22\",\"name\":\"李四\",\"score\":\"88\",\"conclusion\":\"2\"}]"));
        server.serve("api/app/midterm/examination/add", ok("null"));
        MetaphaseExamActivity screen = Robolectric.buildActivity(MetaphaseExamActivity.class, with("roleGroup", "2"))
                .setup().get();
        // A popup opens along with the screen and has to be closed first.
        click(latestDialog().findViewById(R.id.metaphase_popup_close));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);
        // The list request carries createTimeBegin even though no filter was set.
        assertTrue(server.lastRequest("examination/list").contains("createTimeBegin="));
        assertEquals("良", ((TextView) list.getChildAt(2).findViewById(R.id.metaphase_score_grade)).getText());

        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.metaphase_input_score_rl).getVisibility());
        // The score is checked before the grade. Grade 优 is sent as conclusion=1, together with
        // the row's userId and name.
        click(row.findViewById(R.id.metaphase_submit));
        assertEquals("请输入评分", toast());
        ((TextView) row.findViewById(R.id.metaphase_input_score)).setText("90");
        click(row.findViewById(R.id.metaphase_submit));
        assertEquals("请输入评级", toast());
        ((TextView) row.findViewById(R.id.metaphase_input_score_grade)).setText("优");
        click(row.findViewById(R.id.metaphase_submit));
        server.idleUntil(() -> "保存成功".equals(toast()));
        assertEquals("POST /api/app/midterm/examination/add userId=21&userName=张三&score=90&conclusion=1",
                decoded(server.lastRequest("examination/add")));
        // After a save the list must be requested again, which makes two list requests in total.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains("examination/list")).count() == 2);
    }

    @Test
    public void theTrainPlanListsThePlansAndPicksAStatus() {
        // No reply is served, yet the list holds five rows right after setup. The state wheel
        // submitted unmoved must show 全部.
        TrainPlanActivity screen = Robolectric.buildActivity(TrainPlanActivity.class, with()).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        assertEquals(5, rows(list));
        assertEquals("王小明", ((TextView) list.getChildAt(1).findViewById(R.id.holder_train_plan_item_username)).getText());
        click(screen, R.id.state_selection_tv);
        click(latestDialog().findViewById(R.id.dialog_submit));
        assertEquals("全部", text(screen, R.id.state_selection_tv));
    }

    @Test
    public void theTutorPassesAGraduationApplicationFromTheAuditList() {
        // boundary 2024 must show as 2024届, and status DSH as 待审核.
        server.serve("api/app/graduation/application/audit/list", ok("[{\"id\":\"5\",\"name\":\"张三\",\"boundary\":\"2024\","
                + "\"specialtyName\":\"内科\",\"status\":\"DSH\"}]"));
        server.serve("api/app/graduation/application/get/5", ok("{\"id\":\"5\",\"name\":\"张三\",\"studentId\":\"S01\","
                + "\"boundary\":\"2024\",\"status\":\"DSH\",\"fileList\":[{\"id\":\"f9\",\"name\":\"论文.doc\"}],"
                + "\"userReviewList\":[{\"createUserName\":\"李秘书\",\"spState\":\"TG\",\"createTime\":\"2024-05-01\"}]}"));
        server.serve("api/app/graduation/application/tutorAudit/5", ok("null"));
        AuditingRecordActivity records = Robolectric.buildActivity(AuditingRecordActivity.class,
                with("roleGroup", "2", "roleId", "0012")).setup().get();
        ListView list = records.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        assertEquals("2024届", ((TextView) list.getChildAt(1).findViewById(R.id.holder_auditing_record_item_graduate_year)).getText());
        assertEquals("待审核", ((TextView) list.getChildAt(1).findViewById(R.id.holder_auditing_record_item_status)).getText());
        type(records, R.id.public_name_search_edit, "张");
        click(records, R.id.activity_auditing_record_search);
        // A search with only a name typed ends the query with name=张.
        server.idleUntil(() -> decoded(server.lastRequest("audit/list")).endsWith("name=张"));
        // Both wheels submitted unmoved pick 2023届 and 外科学. These go out as boundary=2023 and
        // specialtyName=外科学, ahead of the name.
        click(records, R.id.continuous_selection_tv);
        click(latestDialog().findViewById(R.id.dialog_submit));
        assertEquals("2023届", text(records, R.id.continuous_selection_tv));
        click(records, R.id.major_selection_tv);
        click(latestDialog().findViewById(R.id.dialog_submit));
        click(records, R.id.activity_auditing_record_search);
        server.idleUntil(() -> decoded(server.lastRequest("audit/list")).endsWith("&boundary=2023&specialtyName=外科学&name=张"));
        // The detail screen is built from the intent that the row tap started, so it receives that
        // row's extras.
        list.performItemClick(null, 1, 1);

        AuditingDetailActivity screen = Robolectric.buildActivity(AuditingDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        server.idleUntil(() -> text(screen, R.id.activity_auditing_detail_apply_name).equals("张三"));
        assertEquals("论文.doc", text(screen, R.id.activity_auditing_detail_file));
        assertEquals(1, ((ListView) screen.findViewById(R.id.activity_leave_detail_audit_list)).getAdapter().getCount());
        // The detail must show the file name, one review entry and the approval layout. Submitting
        // before choosing is refused.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_leave_detail_approved_layout).getVisibility());
        click(screen, R.id.activity_leave_detail_approved_submit);
        assertEquals("请审核完再提交", toast());
        ((RadioButton) screen.findViewById(R.id.activity_leave_detail_approved_operation_agree)).setChecked(true);
        type(screen, R.id.activity_leave_detail_approved_suggestion, "ok");
        click(screen, R.id.activity_leave_detail_approved_submit);
        server.idleUntil(() -> "审核成功".equals(toast()));
        // Agreeing sends status=DSTG. Unlike the POSTs elsewhere, this request is a GET with its
        // fields in the query string.
        assertEquals("GET /api/app/graduation/application/tutorAudit/5?id=5&status=DSTG&auditOpinion=ok",
                server.lastRequest("tutorAudit/5"));
    }
}
