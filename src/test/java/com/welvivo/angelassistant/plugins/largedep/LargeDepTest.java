/*
 * Robolectric tests for the large-department exit appraisal, run against a ServerRule with canned
 * replies under one common path prefix. A student's list shows and opens an exam, passing its
 * identifying extras on to the detail screen. The detail screen's type extra selects the view: "3"
 * lets the education office give an opinion and verdict, and "2" lets the student write a summary.
 * Each submit refuses empty text before sending anything, and it shows the server's refusal
 * message without closing the screen.
 */
package com.welvivo.angelassistant.plugins.largedep;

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

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welvivo.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.welvivo.angelassistant.plugins.largedep.activity.StudentLargeDepActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LargeDepTest {

    /**
     * Common prefix of every large-department appraisal endpoint used below.
     */
    private static final String BIG = "api/app/rotationProcess/outBigDepAppraise/";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Serves a detail whose leave days are 1 minor, 2 sick and 3 personal, which the screen adds
     * up to the "6" the tests wait for. A deficit ratio of 5 shows as "5%", and theoryExamIsMakeup
     * "1" shows as 是. The trainee's name is served on a separate archives call.
     */
    private void serveDetail() {
        server.serve(BIG + "get", ok("{\"examinationId\":\"E1\",\"greatName\":\"大内科\",\"beginTime\":\"2024-01-01\","
                + "\"endTime\":\"2024-06-30\",\"minerDays\":\"1\",\"sickDays\":\"2\",\"personalDays\":\"3\","
                + "\"deficitRatio\":\"5\",\"eduComment\":\"\",\"theoryExamScore\":\"88\",\"theoryExamIsMakeup\":\"1\","
                + "\"subDepAppraise\":[{\"depName\":\"心内科\",\"depQualified\":\"QUALIFIED\"}]}"));
        server.serve("api/app/archives/get/basic-by-self", ok("{\"name\":\"李四\"}"));
    }

    /**
     * Carries the exam id, rotation id, group number and user id that the detail screen sends back
     * to the server. type chooses whose view is shown.
     */
    private static Intent detailOf(String type) {
        return new Intent().putExtra("examinationId", "E1").putExtra("rtId", "R1").putExtra("groupNo", "G1")
                .putExtra("userId", "7").putExtra("type", type);
    }

    @Test
    public void aStudentListsTheLargeDepartmentExamsAndOpensOne() {
        server.serve(BIG + "pagelist", ok("[{\"examinationId\":\"E1\",\"groupNo\":\"G1\",\"rtId\":\"R1\",\"userId\":\"7\","
                + "\"greatName\":\"大内科\",\"rotaryBeginTime\":\"2024-01-01\",\"rotaryEndTime\":\"2024-06-30\","
                + "\"depQualified\":\"QUALIFIED\",\"state\":\"EDU_REPORT\"}]"));
        // Role group 3 with role 0003 opens the student's own exam list.
        StudentLargeDepActivity screen = open(StudentLargeDepActivity.class,
                new Intent().putExtra("roleGroup", "3").putExtra("roleId", "0003"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 1);
        assertEquals("大科出科考核", text(screen, R.id.common_titlebar_title));
        assertEquals("大内科", text(row(list, 0), R.id.student_large_dep_name));
        // The list shows rotation dates as yyyy/MM/dd joined by a hyphen, while the detail screen
        // joins them with a tilde.
        assertEquals("2024/01/01-2024/06/30", text(row(list, 0), R.id.student_large_date));
        assertEquals("合格", text(row(list, 0), R.id.large_student_examin_state));
        // Unlike the detail request, the list request is a POST.
        assertTrue(server.lastRequest(BIG + "pagelist").startsWith("POST "));

        tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LargeDepDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E1", next.getStringExtra("examinationId"));
        // A row opened from the student list always starts the detail screen with type "1".
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void theEducationOfficeGivesItsOpinionOnTheServedExam() {
        serveDetail();
        // The office view also requests this rotary configuration key, so it is served here.
        server.serve("api/rotaryConfig/getByKey/rotary_givenDdep_markRatio-SXS", ok("{\"configValue\":\"50,30,20\"}"));
        server.serve(BIG + "addManageComment/E1", ok("null"));
        LargeDepDetailActivity screen = open(LargeDepDetailActivity.class, detailOf("3"));
        server.idleUntil(() -> "6".equals(text(screen, R.id.activity_large_dep_detail_leave_days)));
        assertEquals("2024/01/01~2024/06/30", text(screen, R.id.activity_large_dep_detail_rotary_time));
        assertEquals("5%", text(screen, R.id.activity_large_dep_detail_deficitratio));
        assertEquals("88", text(screen, R.id.theory_score));
        assertEquals("是", text(screen, R.id.theory_exam));
        assertEquals(1, ((ListView) screen.findViewById(R.id.dep_lv)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.examin_dep_ll).getVisibility());
        // The detail request passes rtId, groupNo and examinationId from the Intent extras as
        // query parameters.
        assertTrue(decoded(server.lastRequest(BIG + "get")).contains("rtId=R1&groupNo=G1&examinationId=E1"));
        // beside the trainee's photo stands his own name
        server.idleUntil(() -> "李四".equals(text(screen, R.id.user_name)));
        // The name beside the photo is fetched for the exam's trainee through the userId extra,
        // not for the signed-in user.
        assertTrue(server.lastRequest("basic-by-self").endsWith("userId=7"));

        // An empty office comment is refused with a toast, and no addManageComment request is
        // sent.
        click(screen, R.id.examin_preserve_btn);
        assertEquals("教育处意见不能为空", toast());
        assertNull(server.lastRequest("addManageComment"));
        type(screen, R.id.examin_detail_dep_comments, "同意出科");
        // Choosing the unqualified button makes the request carry depQualified=NO_QUALIFIED; the
        // served theory score 88 is sent back with it.
        screen.findViewById(R.id.examin_unqualified_rbtn).performClick();
        click(screen, R.id.examin_preserve_btn);
        server.idleUntil(screen::isFinishing);
        assertEquals("添加成功", toast());
        String sent = decoded(server.lastRequest("addManageComment/E1"));
        assertTrue(sent, sent.contains("comment=同意出科") && sent.contains("depQualified=NO_QUALIFIED")
                && sent.contains("theoryExamScore=88"));
    }

    @Test
    public void theEducationOfficeOpensAnExamWhoseScoreHasADecimalPart() {
        // Only the fields this test needs are served, and the theory score has a decimal part.
        server.serve(BIG + "get", ok("{\"examinationId\":\"E1\",\"theoryExamScore\":\"88.5\",\"skillExamScore\":\"90\","
                + "\"userSummary\":\"收获很大\",\"depQualified\":\"NO_QUALIFIED\"}"));
        server.serve("api/app/archives/get/basic-by-self", ok("{\"name\":\"李四\"}"));
        server.serve("api/rotaryConfig/getByKey/rotary_givenDdep_markRatio-SXS", ok("{\"configValue\":\"50,30,20\"}"));
        LargeDepDetailActivity screen = open(LargeDepDetailActivity.class, detailOf("3"));
        server.idleUntil(() -> "90".equals(text(screen, R.id.skill_score)));
        // A decimal score is shown unchanged and the screen stays open, as checked below.
        assertEquals("88.5", text(screen, R.id.theory_score));
        // the trainee's summary and the verdict given before are shown
        assertEquals("收获很大", text(screen, R.id.examin_detail_summary));
        // The depQualified of NO_QUALIFIED already served preselects the unqualified button.
        assertTrue(((RadioButton) screen.findViewById(R.id.examin_unqualified_rbtn)).isChecked());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aStudentWritesASummaryAndSeesTheServersRefusal() {
        serveDetail();
        // The server refuses the summary with code 225 and a message, and the screen must toast
        // that message.
        server.serve(BIG + "addUserComment", refused("225", "考核已结束"));
        LargeDepDetailActivity screen = open(LargeDepDetailActivity.class, detailOf("2"));
        server.idleUntil(() -> "6".equals(text(screen, R.id.activity_large_dep_detail_leave_days)));
        // Type "2" hides the department-comments block and leaves only the student's summary to
        // fill.
        assertEquals(View.GONE, screen.findViewById(R.id.dep_comments_ll).getVisibility());

        click(screen, R.id.examin_preserve_btn);
        assertEquals("个人小结不能为空", toast());
        type(screen, R.id.examin_detail_summary, "收获很大");
        click(screen, R.id.examin_preserve_btn);
        server.idleUntil(() -> "考核已结束".equals(toast()));
        // A refused summary leaves the screen open so the text can be sent again; the request
        // still carried groupNo, rtId and the summary.
        assertFalse(screen.isFinishing());
        String sent = decoded(server.lastRequest(BIG + "addUserComment"));
        assertTrue(sent, sent.contains("groupNo=G1") && sent.contains("rtId=R1") && sent.contains("comment=收获很大"));
    }
}
