/*
 * Robolectric tests drive the in-study screens against canned server replies. They cover the month
 * exam list, detail and save, the examinee picker and new-exam form, the department-filtered
 * summary, ending a study and filling its report, and the receipt list and detail. Each test
 * registers a reply per endpoint path with ServerRule.serve and builds the activity with extras
 * from Research.with or from the intent the previous screen started. It then waits with idleUntil
 * until views or recorded requests match. Requests are compared as text, often after decoded so
 * Chinese query values match literally. In these lists the first served record sits at position 1.
 */
package com.welvivo.angelassistant.plugins.advanceapply;

import static com.welvivo.angelassistant.plugins.Replies.fail;
import static com.welvivo.angelassistant.plugins.Replies.mainScreen;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.pullDown;
import static com.welvivo.angelassistant.plugins.Replies.pulledHeight;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.researchwork.Research.with;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.advanceapply.activity.CreateMonthExamActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.EndingStudyActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.EndingStudyDetailActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.ExamPersonActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.ExamSummaryActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.MonthExamActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.MonthExamDetailActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.ReceiptDetailActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.SearchReceiptActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Month exams (list, detail, examinees, form, summary), ending study and its report, receipts. */
@RunWith(RobolectricTestRunner.class)
public class MonthExamTest {

    /**
     * A submitted record with red envelope N and rebate Y (count 1, amount 50); the save tests
     * check that these loaded values go back in the request unless the user changes them.
     */
    private static final String REVIEW = "{\"userName\":\"张三\",\"depName\":\"内科\",\"reviewTime\":\"2024-05\","
            + "\"lateArrivalTimes\":\"1\",\"hasRedEnvelope\":\"N\",\"hasRebate\":\"Y\",\"rebateCount\":\"1\",\"rebateAmount\":\"50\","
            + "\"attitudeTowardPatient\":\"GOOD\",\"inspectionLevel\":\"OPTIMAL\",\"state\":\"SUBMIT\"}";

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh ServerRule whose
     * served replies and recorded requests never carry over.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theMonthExamsAreSearchedAndOpenTheirDetailOrTheExaminees() {
        // Two records: r1 in state SUBMIT and r2 in state PASS, which the rows must show as 待审核
        // and 完成; r2 carries no other fields.
        server.serve("api/app/inStudy/monthlyReview/pageListManage", ok("[{\"monthlyReviewId\":\"r1\",\"userName\":\"张三\","
                + "\"reviewTime\":\"2024-05\",\"courseNames\":\"内科\",\"state\":\"SUBMIT\"},"
                + "{\"monthlyReviewId\":\"r2\",\"userName\":\"李四\",\"state\":\"PASS\"}]"));
        MonthExamActivity screen = Robolectric.buildActivity(MonthExamActivity.class,
                with("roleGroup", "2", "roleId", "0016")).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);
        // Exactly one pageListManage request means setup loads the list once, not twice.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("pageListManage")).count());
        assertEquals("待审核", ((TextView) list.getChildAt(1).findViewById(R.id.holder_month_exam_item_status)).getText());
        assertEquals("完成", ((TextView) list.getChildAt(2).findViewById(R.id.holder_month_exam_item_status)).getText());

        type(screen, R.id.public_name_search_edit, "张");
        type(screen, R.id.activity_month_exam_date_edit, "2024-05");
        click(screen, R.id.activity_month_exam_searchbtn);
        // The search request is decoded so the Chinese name compares literally; it must end with
        // reviewTime then userName, in that order, and the list must refill with two rows.
        server.idleUntil(() -> decoded(server.lastRequest("pageListManage")).endsWith("&reviewTime=2024-05&userName=张")
                && rows(list) == 2);

        // Position 2 is the second served record, so the detail intent carries id r2 and passes on
        // the roleId this screen was given.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MonthExamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r2", detail.getStringExtra("id"));
        assertEquals("0016", detail.getStringExtra("roleId"));
        // The title bar's assistant button opens the examinee picker.
        click(screen, R.id.common_titlebar_assistant);
        assertEquals(ExamPersonActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReviewerChangesASubmittedMonthExamAndTheOfficeOnlyReadsIt() {
        // The record id is joined to the path as get-r1 and review-r1; the save reply is a JSON
        // null.
        server.serve("api/app/inStudy/monthlyReview/get-r1", ok(REVIEW));
        server.serve("api/app/inStudy/monthlyReview/review-r1", ok("null"));
        MonthExamDetailActivity screen = Robolectric.buildActivity(MonthExamDetailActivity.class,
                with("id", "r1", "roleId", "0016")).setup().get();
        server.idleUntil(() -> text(screen, R.id.activity_month_exam_detail_username).equals("张三"));
        assertEquals("1", text(screen, R.id.activity_month_exam_detail_late_num));
        // With hasRebate Y the rebate row is shown while the money row stays gone, and for roleId
        // 0016 the save button is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.month_exam_detail_rebate_rl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.month_exam_detail_money_rl).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_month_exam_detail_btn).getVisibility());

        // Late arrivals become 2 and the attitude_difference radio is picked, which must go out as
        // lateArrivalTimes=2 and attitudeTowardPatient=BAD.
        type(screen, R.id.activity_month_exam_detail_late_num, "2");
        ((android.widget.RadioButton) screen.findViewById(R.id.activity_month_exam_detail_attitude_difference)).setChecked(true);
        click(screen, R.id.activity_month_exam_detail_btn);
        server.idleUntil(() -> "修改成功".equals(toast()));
        String sent = decoded(server.lastRequest("review-r1"));
        // Untouched fields go back as loaded: red envelope N with an empty count, rebate Y with 1
        // and 50, inspection OPTIMAL; the whole request is the failure message.
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("lateArrivalTimes=2&") && sent.contains("hasRedEnvelope=N&redEnvelopeCount=&")
                && sent.contains("hasRebate=Y&rebateCount=1&rebateAmount=50&") && sent.contains("attitudeTowardPatient=BAD&")
                && sent.contains("inspectionLevel=OPTIMAL&"));

        // The same record opened with roleId 0007 loads the same data but hides the save button.
        MonthExamDetailActivity office = Robolectric.buildActivity(MonthExamDetailActivity.class,
                with("id", "r1", "roleId", "0007")).setup().get();
        server.idleUntil(() -> text(office, R.id.activity_month_exam_detail_username).equals("张三"));
        assertEquals(View.GONE, office.findViewById(R.id.activity_month_exam_detail_btn).getVisibility());
    }

    @Test
    public void untickingTheRebateSendsNoRebate() {
        server.serve("api/app/inStudy/monthlyReview/get-r1", ok(REVIEW));
        server.serve("api/app/inStudy/monthlyReview/review-r1", ok("null"));
        MonthExamDetailActivity screen = Robolectric.buildActivity(MonthExamDetailActivity.class,
                with("id", "r1", "roleId", "0016")).setup().get();
        server.idleUntil(() -> text(screen, R.id.activity_month_exam_detail_username).equals("张三"));

        ((android.widget.CheckBox) screen.findViewById(R.id.month_exam_detail_rebate_check)).setChecked(false);
        // Unticking hides the rebate row at once, before any save.
        assertEquals(View.GONE, screen.findViewById(R.id.month_exam_detail_rebate_rl).getVisibility());
        click(screen, R.id.activity_month_exam_detail_btn);
        server.idleUntil(() -> "修改成功".equals(toast()));
        String sent = decoded(server.lastRequest("review-r1"));
        // Though the record was loaded with count 1 and amount 50, unticking sends hasRebate=N
        // with both values empty.
        assertTrue(sent, sent.contains("hasRebate=N&rebateCount=&rebateAmount=&"));
    }

    @Test
    public void anExamineeOpensTheMonthExamForm() {
        server.serve("api/app/traineeRotary/arrangeRotary/dep/getRotaryUsers", ok("[{\"userName\":\"王五\"}]"));
        ExamPersonActivity screen = Robolectric.buildActivity(ExamPersonActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        assertEquals("王五", ((TextView) list.getChildAt(1).findViewById(R.id.holder_exam_person_item_username)).getText());
        type(screen, R.id.public_name_search_edit, "王");
        click(screen, R.id.public_dep_search_btn);
        // This screen searches through public_dep_search_btn, and the name goes last in the query.
        server.idleUntil(() -> decoded(server.lastRequest("getRotaryUsers")).endsWith("&userName=王"));
        list.performItemClick(null, 1, 1);

        // The form is built from the intent the picker started, so it gets whatever extras the row
        // click put there.
        CreateMonthExamActivity form = Robolectric.buildActivity(CreateMonthExamActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((CheckBox) form.findViewById(R.id.activity_create_month_exam_hasred_ck)).setChecked(true);
        // Ticking the red envelope box switches its label to 是 and shows the red envelope layout;
        // unticking switches the label back to 否.
        assertEquals("是", text(form, R.id.activity_create_month_exam_hasred_tv));
        assertEquals(View.VISIBLE, form.findViewById(R.id.activity_create_month_exam_hasred_layout).getVisibility());
        ((CheckBox) form.findViewById(R.id.activity_create_month_exam_hasred_ck)).setChecked(false);
        assertEquals("否", text(form, R.id.activity_create_month_exam_hasred_tv));
    }

    @Test
    public void aRefreshThatFindsNoOneEndsTheRefreshAndListsNoOne() {
        server.serve("api/app/traineeRotary/arrangeRotary/dep/getRotaryUsers", ok("[{\"userName\":\"王五\"}]"));
        ExamPersonActivity screen = Robolectric.buildActivity(ExamPersonActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);

        // Serving the same path again replaces the reply, so the pull-down refresh receives an
        // empty list.
        server.serve("api/app/traineeRotary/arrangeRotary/dep/getRotaryUsers", ok("[]"));
        pullDown(list);
        // While the refresh runs, the pulled header has a height above 0.
        assertTrue(pulledHeight(list) > 0);
        // The loaded view turning visible marks the refresh as done; the header must then collapse
        // to 0 with no rows left, so an empty result still ends the refresh.
        server.idleUntil(() -> screen.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
        assertEquals(0, pulledHeight(list));
        assertEquals(0, rows(list));
    }

    @Test
    public void theSummaryIsFilteredByDepartment() {
        // mainScreen gets one department, d2 外科, which the selection dialog later offers at
        // position 1.
        mainScreen(server, "[{\"id\":\"d2\",\"name\":\"外科\"}]");
        server.serve("api/app/inStudy/monthlyReview/staticPageList", ok("[{\"userName\":\"张三\",\"courseDepName\":\"外科\","
                + "\"redEnvelopeCount\":\"2\",\"redEnvelopeAmount\":\"300\",\"attitudeTowardPatientGood\":\"4\"}]"));
        ExamSummaryActivity screen = Robolectric.buildActivity(ExamSummaryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        View row = list.getChildAt(1);
        // Count and amount merge into one text, e.g. 2 and 300 give 2次，300元; the bad-level count
        // is absent from the reply and still shows 0次.
        assertEquals("2次，300元", ((TextView) row.findViewById(R.id.holder_exam_summary_item_redenvelope)).getText());
        assertEquals("4次", ((TextView) row.findViewById(R.id.holder_exam_summary_item_goodattitude_num)).getText());
        assertEquals("0次", ((TextView) row.findViewById(R.id.holder_exam_summary_item_badlevel_num)).getText());

        click(screen, R.id.dep_selection_tv);
        ListView deps = (ListView) inDialog(R.id.dialog_select_room_lv);
        // Picking position 1 only shows 外科; nothing is sent until search is clicked, which appends
        // depId=d2.
        deps.performItemClick(null, 1, 1);
        assertEquals("外科", text(screen, R.id.dep_selection_tv));
        click(screen, R.id.search_btn);
        server.idleUntil(() -> server.lastRequest("staticPageList").endsWith("&depId=d2"));
        click(screen, R.id.dep_selection_tv);
        ((ListView) inDialog(R.id.dialog_select_room_lv)).performItemClick(null, 0, 0);
        click(screen, R.id.search_btn);
        server.idleUntil(() -> server.lastRequest("staticPageList").endsWith("&depId="));
    }

    @Test
    public void theOfficeEndsAStudyAndTheListReloads() {
        // p1 has rtState 0 and a subjectsId; p2 has rtState 1 and no subjectsId.
        server.serve("api/app/inStudy/endStudy/pageList", ok("[{\"reportId\":\"p1\",\"subjectsId\":\"s1\",\"userName\":\"张三\","
                + "\"rtState\":\"0\"},{\"reportId\":\"p2\",\"userName\":\"李四\",\"rtState\":\"1\"}]"));
        server.serve("api/app/inStudy/endStudy/add", ok("null"));
        EndingStudyActivity screen = Robolectric.buildActivity(EndingStudyActivity.class, with("roleGroup", "1"))
                .setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);
        // rtState 1 shows 已结束 and hides the end button as INVISIBLE, which keeps its space in the
        // row.
        assertEquals("已结束", ((TextView) list.getChildAt(2).findViewById(R.id.ending_state)).getText());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.ending_tv).getVisibility());

        // Ending p1 posts its subjectsId s1, not its reportId, as subjectsIds.
        click(list.getChildAt(1).findViewById(R.id.ending_tv));
        server.idleUntil(() -> "结束成功".equals(toast()));
        assertEquals("POST /api/app/inStudy/endStudy/add subjectsIds=s1", server.lastRequest("endStudy/add"));
        // A second pageList request shows the list reloads after the end succeeds.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains("endStudy/pageList")).count() == 2
                && rows(list) == 2);

        type(screen, R.id.ending_study_name_edit, "张");
        type(screen, R.id.ending_study_course_edit, "内科");
        click(screen, R.id.public_search_btn);
        // Name and course go out as userName and courseNames, followed by an empty title.
        server.idleUntil(() -> decoded(server.lastRequest("endStudy/pageList")).contains("&userName=张&courseNames=内科&title=&")
                && rows(list) == 2);
        // Position 2 opens the report detail with reportId p2.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(EndingStudyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p2", detail.getStringExtra("reportId"));
    }

    @Test
    public void aStudentWritesHisSelfAssessmentOnce() {
        // No reportId extra is given here; with roleGroup 3 the save button is shown.
        server.serve("api/app/inStudy/endStudy/getReport", ok("{\"id\":\"e1\",\"userName\":\"张三\",\"sickDays\":\"2\"}"));
        server.serve("api/app/inStudy/endStudy/userAddReport-e1", ok("null"));
        EndingStudyDetailActivity screen = Robolectric.buildActivity(EndingStudyDetailActivity.class, with("roleGroup", "3"))
                .setup().get();
        server.idleUntil(() -> text(screen, R.id.detail_ending_user_name).equals("张三"));
        assertEquals("2", text(screen, R.id.detail_ending_illness_num));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ending_study_btn).getVisibility());
        // An empty self-assessment is refused with a toast before any request.
        click(screen, R.id.ending_study_btn);
        assertEquals("请填写自我鉴定", toast());
        type(screen, R.id.ending_study_firm, "认真学习");
        click(screen, R.id.ending_study_btn);
        server.idleUntil(() -> "保存成功".equals(toast()));
        // minerDays is absent from the loaded report so it is sent empty, while sickDays 2 is
        // carried over; after saving the screen finishes.
        assertTrue(decoded(server.lastRequest("userAddReport-e1")).contains("?selfAssessment=认真学习&minerDays=&sickDays=2&"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDepartmentNeedsEveryCountAndItsOpinion() {
        // The report already holds a self-assessment and the day counts, but no punish count.
        server.serve("api/app/inStudy/endStudy/getReport", ok("{\"id\":\"e1\",\"userName\":\"张三\",\"minerDays\":\"0\","
                + "\"sickDays\":\"1\",\"personalDays\":\"0\",\"rewardNum\":\"0\",\"selfAssessment\":\"认真学习\"}"));
        server.serve("api/app/inStudy/endStudy/userEditReport-e1", ok("null"));
        EndingStudyDetailActivity screen = Robolectric.buildActivity(EndingStudyDetailActivity.class,
                with("roleGroup", "2", "reportId", "p1")).setup().get();
        server.idleUntil(() -> text(screen, R.id.ending_study_firm).equals("认真学习"));
        // The reportId extra p1 becomes the getReport query.
        assertTrue(server.lastRequest("getReport").endsWith("?reportId=p1"));
        // Checks run in order, punish count first and then the department opinion; neither refusal
        // sends userEditReport, as assertNull confirms.
        click(screen, R.id.ending_study_btn);
        assertEquals("请填写惩罚次数", toast());
        type(screen, R.id.detail_ending_punish, "0");
        click(screen, R.id.ending_study_btn);
        assertEquals("请填写科室鉴定", toast());
        assertNull(server.lastRequest("userEditReport"));
        type(screen, R.id.ending_study_dep_firm, "合格");
        click(screen, R.id.ending_study_btn);
        server.idleUntil(() -> "保存成功".equals(toast()));
        // The department's save sends eduExpertOpinion first, then the loaded counts such as
        // minerDays=0 and sickDays=1.
        assertTrue(decoded(server.lastRequest("userEditReport-e1")).contains("?eduExpertOpinion=合格&minerDays=0&sickDays=1&"));

        // A failed getReport shows the server's own message in the no-data view instead of the
        // report.
        server.serve("api/app/inStudy/endStudy/getReport", fail("暂无出科报告"));
        EndingStudyDetailActivity none = Robolectric.buildActivity(EndingStudyDetailActivity.class,
                with("roleGroup", "2", "reportId", "p9")).setup().get();
        server.idleUntil(() -> none.findViewById(R.id.detail_ending_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无出科报告", text(none, R.id.detail_ending_no_data));
    }

    @Test
    public void receiptsAreSearchedByDateAndShowTheirDetail() {
        // The list reply uses HALF_YEAR and the detail reply uses ONE_YEAR and CASH, so each
        // screen's mapping is checked on its own.
        server.serve("api/app/inStudy/returnReceipt/pageList", ok("[{\"userId\":\"u5\",\"userName\":\"王五\",\"title\":\"主治医师\","
                + "\"checkInTime\":\"2024-03-01\",\"studyTime\":\"HALF_YEAR\"}]"));
        server.serve("api/app/inStudy/returnReceipt/get", ok("{\"userName\":\"王五\",\"workName\":\"县医院\","
                + "\"studyTime\":\"ONE_YEAR\",\"paymentAmount\":\"3000\",\"parymentMethods\":\"CASH\"}"));
        SearchReceiptActivity screen = Robolectric.buildActivity(SearchReceiptActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        // The title gets the prefix 职称：, and HALF_YEAR becomes 半年 after the label and three
        // spaces.
        assertEquals("职称：主治医师", ((TextView) list.getChildAt(1).findViewById(R.id.holder_receipt_item_title)).getText());
        assertEquals("进修时长   半年", ((TextView) list.getChildAt(1).findViewById(R.id.holder_receipt_item_advancetime)).getText());
        type(screen, R.id.join_dep_start_time_ed, "2024-01-01");
        click(screen, R.id.public_dep_search_btn);
        // Only the start date was typed, so checkInTimeEnd goes out empty at the end of the query.
        server.idleUntil(() -> server.lastRequest("returnReceipt/pageList").endsWith("&checkInTimeBegin=2024-01-01&checkInTimeEnd="));
        list.performItemClick(null, 1, 1);

        // The started intent carries the row's userId u5, which the detail sends as ?userId=u5.
        ReceiptDetailActivity detail = Robolectric.buildActivity(ReceiptDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        server.idleUntil(() -> text(detail, R.id.activity_receipt_detail_person).equals("王五"));
        assertTrue(server.lastRequest("returnReceipt/get").endsWith("?userId=u5"));
        // ONE_YEAR maps to 一年 and CASH to 现金.
        assertEquals("一年", text(detail, R.id.activity_receipt_detail_reporttime));
        assertEquals("现金", text(detail, R.id.activity_receipt_detail_paymethods));
        assertEquals("县医院", text(detail, R.id.activity_receipt_detail_hospital));
    }
}
