/*
 * Robolectric tests for the exit-exam screens: a student's list, the detail screen in its four
 * modes, a teacher's list, a manager's list and the summary form. Each test serves canned replies
 * through the ServerRule for paths under OUT. It opens a screen with open and waits with idleUntil
 * until the reply reaches the views. It then drives the screen with type and click and checks
 * toasts, visibility and the decoded request the screen sent. The detail screen's mode comes from
 * the int "type" extra built by detailOf: 1 hides the save button, 2 is the student's summary, 3
 * the teacher's scoring and 4 the department's verdict.
 */
package com.welvivo.angelassistant.plugins.outdep;

import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.click;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.decoded;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.items;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.ok;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.open;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.refused;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.row;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.tapRow;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.text;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.toast;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.activity.AutographActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.MessageDialog;
import com.welvivo.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.ExaminSummaryActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.ManageExaminActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.StudentExaminActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.TeacherExaminActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExaminTest {

    /**
     * Path prefix for every endpoint these tests serve, except the mark-ratio config read in the
     * teacher test.
     */
    private static final String OUT = "api/app/rotationProcess/outDepAppraise/";

    /**
     * JUnit builds a new test instance for each test method, so served replies and recorded
     * requests are not shared between tests. lastRequest gives null for a path that was never
     * requested.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A full exam record with every score and a single statistics entry;
     * theDetailShowsTheServedExam reads these fields back from the views.
     */
    private static String detail() {
        return ok("{\"userName\":\"李四\",\"depName\":\"心内科\",\"minerDays\":\"0\",\"sickDays\":\"1\",\"personalDays\":\"2\","
                + "\"rewardNum\":\"1\",\"theoryExamScore\":\"80\",\"skillExamScore\":\"90\",\"dailyExamScore\":\"70\","
                + "\"coligateScore\":\"81\",\"userSummary\":\"轮转顺利\",\"teacherComment\":\"表现良好\","
                + "\"statisticsResult\":{\"sscz\":{\"yqnum\":\"5\",\"ywcnum\":\"3\",\"wcbl\":\"60\"}}}");
    }

    /**
     * The ids "41" and "31" form the served path get/41_31. Saves go to different ids:
     * userAddComment/31 uses podId, while teacherAddComment/41 and depAddComment/41 use
     * depExaminationId.
     */
    private static Intent detailOf(int type) {
        return new Intent().putExtra("depExaminationId", "41").putExtra("podId", "31").putExtra("type", type);
    }

    @Test
    public void aStudentSeesTheExitExamsAndOpensOne() {
        // The first entry carries isQualified QUALIFIED and must show 合格. The second has no
        // isQualified and must show 待审核.
        server.serve(OUT + "user/graduateExaminerList", ok("[{\"depName\":\"心内科\",\"podId\":\"31\","
                + "\"depExaminationId\":\"41\",\"rotaryStartTime\":\"2024-01-01\",\"isQualified\":\"QUALIFIED\"},"
                + "{\"depName\":\"神经内科\",\"podId\":\"32\",\"depExaminationId\":\"42\",\"rotaryStartTime\":\"2024-03-01\"}]"));
        StudentExaminActivity screen = open(StudentExaminActivity.class, null);
        ListView list = screen.findViewById(R.id.base_listview);
        // Waits until both rows are bound; the first load is expected to ask for curPage=1.
        server.idleUntil(() -> items(list) == 2);
        assertEquals("心内科", text(row(list, 0), R.id.student_examin_dep));
        assertEquals("合格", text(row(list, 0), R.id.student_examin_state));
        assertEquals("待审核", text(row(list, 1), R.id.student_examin_state));
        assertTrue(decoded(server.lastRequest("graduateExaminerList")).contains("curPage=1"));

        // Tapping the second row must pass that entry's own ids, 42 and 32, and not the first
        // row's.
        tapRow(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExaminDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("depExaminationId"));
        assertEquals("32", next.getStringExtra("podId"));
    }

    @Test
    public void theDetailShowsTheServedExam() {
        // In mode 1 every field is filled from the reply and the save button is hidden.
        server.serve(OUT + "get/41_31", detail());
        ExaminDetailActivity screen = open(ExaminDetailActivity.class, detailOf(1));
        server.idleUntil(() -> "李四".equals(text(screen, R.id.user_name)));
        assertEquals("心内科", text(screen, R.id.user_dep));
        assertEquals("奖励: 1次", text(screen, R.id.examin_reward));
        assertEquals("80", text(screen, R.id.theory_score));
        assertEquals("81", text(screen, R.id.heald_score));
        assertEquals("轮转顺利", text(screen, R.id.examin_detail_summary));
        // Eight rows are expected here, although statisticsResult carries only one entry.
        assertEquals(8, ((ListView) screen.findViewById(R.id.case_record_list)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.examin_preserve_btn).getVisibility());
    }

    @Test
    public void aStudentMustWriteASummaryBeforeSaving() {
        // A bare record is enough here. The first save must fail on the empty summary without
        // sending anything; the second must POST the summary and delay note to userAddComment/31.
        server.serve(OUT + "get/41_31", ok("{\"userName\":\"李四\"}"));
        server.serve(OUT + "userAddComment/31", ok("null"));
        // delayCheck "yes" makes the delay row visible, and examin_detail_delay inside it is typed
        // into below.
        ExaminDetailActivity screen = open(ExaminDetailActivity.class, detailOf(2).putExtra("delayCheck", "yes"));
        server.idleUntil(() -> "李四".equals(text(screen, R.id.user_name)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delay_ll).getVisibility());

        click(screen, R.id.examin_preserve_btn);
        assertEquals("个人小结不能为空", toast());
        assertNull(server.lastRequest("userAddComment"));

        type(screen, R.id.examin_detail_summary, "按要求完成轮转");
        type(screen, R.id.examin_detail_delay, "病假补足");
        click(screen, R.id.examin_preserve_btn);
        // A successful save finishes the screen, so isFinishing shows that the reply has arrived.
        server.idleUntil(screen::isFinishing);
        assertEquals("保存成功", toast());
        String sent = decoded(server.lastRequest("userAddComment/31"));
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("comment=按要求完成轮转")
                && sent.contains("extensionInstructions=病假补足"));
    }

    @Test
    public void aTeacherScoresWithTheConfiguredWeightsAndSignsBeforeSaving() {
        // the privacy protocol was agreed to, so the image loader runs
        ((AppContext) RuntimeEnvironment.getApplication()).initSdks();
        // A blank signature makes the first complete save open the signature screen instead of
        // posting.
        AppUtils.current.sign = "";
        // Weights for studentType SXS. With theory 80, skill 90 and daily 70 the combined score is
        // 0.5×80 + 0.3×90 + 0.2×70 = 40 + 27 + 14 = 81.0, which the screen shows and later sends
        // as coligateScore.
        server.serve("api/rotaryConfig/getByKey/rotary_givenDdep_markRatio-SXS", ok("{\"configValue\":\"50,30,20\"}"));
        server.serve(OUT + "get/41_31", ok("{\"userName\":\"李四\"}"));
        server.serve(OUT + "teacherAddComment/41", ok("null"));
        ExaminDetailActivity screen = open(ExaminDetailActivity.class, detailOf(3).putExtra("studentType", "SXS"));
        // Waits for both the ratio request and the record, since the combined score needs the
        // weights.
        server.idleUntil(() -> server.lastRequest("markRatio-SXS") != null && "李四".equals(text(screen, R.id.user_name)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.teacher_comments_ll).getVisibility());

        // Validation reports one field at a time. Theory is reported first; once theory and skill
        // are typed, daily is the one reported.
        click(screen, R.id.examin_preserve_btn);
        assertEquals("理论考核分数不能为空", toast());
        type(screen, R.id.theory_score, "80");
        type(screen, R.id.skill_score, "90");
        click(screen, R.id.examin_preserve_btn);
        assertEquals("日常考核分数不能为空", toast());
        type(screen, R.id.daily_score, "70");
        assertEquals("81.0", text(screen, R.id.heald_score));

        click(screen, R.id.examin_preserve_btn);
        // With all scores present but no signature, saving opens AutographActivity and posts
        // nothing.
        Intent sign = shadowOf(screen).getNextStartedActivity();
        assertEquals(AutographActivity.class.getName(), sign.getComponent().getClassName());
        assertNull(server.lastRequest("teacherAddComment"));
        // leaving the signature screen unsigned brings nothing back
        shadowOf(screen).receiveResult(sign, Activity.RESULT_CANCELED, null);
        assertEquals("", AppUtils.current.sign);

        // Once a signature path is set, the same save posts signUrl with the comment, the sick
        // days and all four scores to teacherAddComment/41.
        AppUtils.current.sign = "/sign/7.png";
        type(screen, R.id.examin_detail_teacher_comments, "基础扎实");
        type(screen, R.id.examin_sick_leave, "1");
        click(screen, R.id.examin_preserve_btn);
        server.idleUntil(screen::isFinishing);
        String sent = decoded(server.lastRequest("teacherAddComment/41"));
        assertTrue(sent, sent.contains("comment=基础扎实") && sent.contains("sickDays=1") && sent.contains("signUrl=/sign/7.png")
                && sent.contains("coligateScore=81.0") && sent.contains("theoryExamScore=80")
                && sent.contains("skillExamScore=90") && sent.contains("dailyExamScore=70"));
    }

    @Test
    public void theDepartmentsFinalScoreStaysWithinZeroToAHundred() {
        // Mode 4 shows examin_dep_ll. The final-score field clamps as it is typed: 120 becomes 100
        // and -5 becomes 0, each with its own toast, while 85.5 is kept with its decimal.
        server.serve(OUT + "get/41_31", ok("{\"userName\":\"李四\"}"));
        ExaminDetailActivity screen = open(ExaminDetailActivity.class, detailOf(4));
        server.idleUntil(() -> "李四".equals(text(screen, R.id.user_name)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.examin_dep_ll).getVisibility());

        type(screen, R.id.examin_coligate_core, "120");
        assertEquals("出科成绩不能大于100", toast());
        assertEquals("100", text(screen, R.id.examin_coligate_core));
        type(screen, R.id.examin_coligate_core, "-5");
        assertEquals("出科成绩不能小于0", toast());
        assertEquals("0", text(screen, R.id.examin_coligate_core));
        type(screen, R.id.examin_coligate_core, "85.5");
        assertEquals("85.5", text(screen, R.id.examin_coligate_core));
    }

    @Test
    public void theDepartmentFailsATraineeWhoMustRotateAgain() {
        // The record's theory score of 60 must be sent back unchanged along with the department's
        // verdict.
        server.serve(OUT + "get/41_31", ok("{\"userName\":\"李四\",\"theoryExamScore\":\"60\"}"));
        server.serve(OUT + "depAddComment/41", ok("null"));
        ExaminDetailActivity screen = open(ExaminDetailActivity.class, detailOf(4));
        server.idleUntil(() -> "李四".equals(text(screen, R.id.user_name)));

        // The department comment is checked before the final score.
        click(screen, R.id.examin_preserve_btn);
        assertEquals("科室评语不能为空", toast());
        type(screen, R.id.examin_detail_dep_comments, "操作不熟练");
        click(screen, R.id.examin_preserve_btn);
        assertEquals("出科成绩不能为空", toast());
        type(screen, R.id.examin_coligate_core, "55");
        // Choosing unqualified shows the make-up rotation row. The POST then carries
        // depQualified=NO_QUALIFIED and isMakeupRotary=1.
        screen.findViewById(R.id.examin_unqualified_rbtn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.examin_rotate_ll).getVisibility());
        click(screen, R.id.examin_preserve_btn);
        server.idleUntil(screen::isFinishing);
        String sent = decoded(server.lastRequest("depAddComment/41"));
        assertTrue(sent, sent.contains("depQualified=NO_QUALIFIED") && sent.contains("isMakeupRotary=1")
                && sent.contains("coligateScore=55") && sent.contains("comment=操作不熟练")
                && sent.contains("theoryExamScore=60"));
    }

    @Test
    public void aDepartmentWhoseTraineeHasNotEvaluatedItIsSentToTheEvaluation() {
        server.serve(OUT + "get/41_31", ok("{\"userName\":\"李四\"}"));
        // A refusal with code 240 must leave the screen open and show a MessageDialog instead of
        // finishing.
        server.serve(OUT + "depAddComment/41", refused("240", "学生未评价"));
        ExaminDetailActivity screen = open(ExaminDetailActivity.class, detailOf(4));
        server.idleUntil(() -> "李四".equals(text(screen, R.id.user_name)));
        type(screen, R.id.examin_detail_dep_comments, "良好");
        type(screen, R.id.examin_coligate_core, "90");
        click(screen, R.id.examin_preserve_btn);
        server.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);
        assertFalse(screen.isFinishing());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("MessageDialog") instanceof MessageDialog);
    }

    @Test
    public void aTeacherSearchesTheirTraineesExitExams() {
        // A row in state TEC_NOT_REPORT shows teacher_examin_tv, the button that opens the detail
        // in teacher mode.
        server.serve(OUT + "teacher/graduateExaminerList", ok("[{\"teachName\":\"李四\",\"applyTime\":\"2024-04-28\","
                + "\"studentType\":\"ZYY\",\"depExaminationId\":\"41\",\"podId\":\"31\",\"graduateAppraisalState\":\"TEC_NOT_REPORT\"}]"));
        TeacherExaminActivity screen = open(TeacherExaminActivity.class,
                new Intent().putExtra("roleGroup", "2").putExtra("roleId", "0005"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 1);
        View first = row(list, 0);
        assertEquals("李四", text(first, R.id.teacher_examin_student_name));
        assertEquals("申请时间: 2024-04-28", text(first, R.id.teacher_examin_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.teacher_examin_tv).getVisibility());

        // The name and both dates go out as userName, graduateStartTime and graduateEndTime.
        // Waiting on userName tells the search request apart from the first load.
        type(screen, R.id.public_name_search_edit, "李四");
        type(screen, R.id.view_search_by_starttime, "2024-04-01");
        type(screen, R.id.view_search_by_endtime, "2024-04-30");
        click(screen, R.id.public_dep_search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("teacher/graduateExaminerList")).contains("userName=李四"));
        String sent = decoded(server.lastRequest("teacher/graduateExaminerList"));
        assertTrue(sent, sent.contains("graduateStartTime=2024-04-01") && sent.contains("graduateEndTime=2024-04-30"));

        // The row's button passes type 3 and the row's studentType ZYY to the detail screen.
        click(row(list, 0).findViewById(R.id.teacher_examin_tv));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals("ZYY", next.getStringExtra("studentType"));
    }

    @Test
    public void aManagerListsTheExitExamsOfADepartment() {
        // isQualified NO_QUALIFIED must show as 不合格.
        server.serve(OUT + "manager/graduateExaminerList", ok("[{\"userName\":\"李四\",\"depName\":\"心内科\","
                + "\"applyTime\":\"2024-04-28\",\"isQualified\":\"NO_QUALIFIED\",\"depExaminationId\":\"41\",\"podId\":\"31\"}]"));
        ManageExaminActivity screen = open(ManageExaminActivity.class, new Intent().putExtra("roleGroup", "1"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 1);
        assertEquals("李四", text(row(list, 0), R.id.manage_examin_name));
        assertEquals("不合格", text(row(list, 0), R.id.manage_examin_state));
        // The first load asks for studentType=SXS before any choice is made.
        assertTrue(decoded(server.lastRequest("manager/graduateExaminerList")).contains("studentType=SXS"));
        click(screen, R.id.public_dep_search_btn);
        // A search with nothing typed sends a second list request. The same reply is served again,
        // so the list still has one row.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains("manager/graduateExaminerList")).count() == 2);
        assertEquals(1, items(list));
        tapRow(list, 0);
        assertEquals("41", shadowOf(screen).getNextStartedActivity().getStringExtra("depExaminationId"));
    }

    @Test
    public void theExitSummaryIsSubmitted() {
        // No reply is served here; submitting must show 提交成功 and finish the screen.
        ExaminSummaryActivity screen = open(ExaminSummaryActivity.class, null);
        assertEquals("出科小结", text(screen, R.id.common_titlebar_title));
        type(screen, R.id.summary_edit, "总结");
        click(screen, R.id.summary_btn);
        assertEquals("提交成功", toast());
        assertTrue(screen.isFinishing());
    }
}
