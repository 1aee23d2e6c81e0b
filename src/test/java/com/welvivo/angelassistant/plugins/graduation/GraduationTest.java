/*
 * Robolectric tests that drive the graduation-appraisal screens against a ServerRule that serves
 * canned JSON by request path and records each request it receives. A manager loads a paged list,
 * opens a row in the detail screen and submits the department's comment. The detail screen turns
 * read-only once the reply already carries that comment. A student writes a self-appraisal, and
 * the teacher's list sets its department and status filters through dialogs without any served
 * reply.
 */
package com.welvivo.angelassistant.plugins.graduation;

import static com.welvivo.angelassistant.plugins.evaluate.Rows.intent;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.rowText;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.tapRow;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.graduation.activity.GraduationDetailActivity;
import com.welvivo.angelassistant.plugins.graduation.activity.ManageGraduationActivity;
import com.welvivo.angelassistant.plugins.graduation.activity.StudentGraduationActivity;
import com.welvivo.angelassistant.plugins.graduation.activity.TeacherGraduationActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraduationTest {

    /**
     * Deliberately left without its closing brace, so each test either closes it with "}" or first
     * appends a field such as unitComment. The student test also blanks selfComment through
     * replace before closing it.
     */
    private static final String APPRAISAL = "{\"appraisalId\":\"g1\",\"practiceSubject\":\"内科\",\"absenceDays\":\"0\","
            + "\"sickDays\":\"1\",\"personalDays\":\"2\",\"minerDays\":\"0\",\"selfComment\":\"认真学习\"";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theManagerOpensAnAppraisalAndGivesTheDepartmentsComment() {
        // One list row whose theoryScore "85" must render with the 分 suffix, giving "85分" in the
        // score column.
        server.serve("api/app/rotationProcess/graduationAppraise/pagelist", ok("[{\"appraisalId\":\"g1\",\"userName\":\"李明\","
                + "\"profession\":\"临床医学\",\"schoolName\":\"安徽医科大学\",\"theoryScore\":\"85\",\"depQualified\":\"QUALIFIED\"}]"));
        server.serve("api/app/rotationProcess/graduationAppraise/get/g1", ok(APPRAISAL + "}"));
        server.serve("api/app/rotationProcess/graduationAppraise/manageAdd/g1", ok("null"));
        ManageGraduationActivity screen = Robolectric.buildActivity(ManageGraduationActivity.class,
                intent(ManageGraduationActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        // The adapter is only attached after the pagelist reply has been handled, so the
        // assertions below must wait for it rather than run straight after setup.
        server.idleUntil(() -> list.getAdapter() != null);
        // The first page is requested as page 0 with size 10 and empty studentType and userName
        // filters; decoded makes the query readable before matching.
        assertTrue(decoded(server.lastRequest("pagelist")).contains("curPage=0&pageSize=10&studentType=&userName="));
        assertEquals("85分", rowText(list, 0, R.id.manage_graduation_score));

        // tapRow returns the Intent that the row tap started, so the detail screen is built with
        // whatever id extra the list put on it. The detail request for g1 only matches if that id
        // was passed on.
        GraduationDetailActivity detail = Robolectric.buildActivity(GraduationDetailActivity.class, tapRow(screen, list, 0))
                .setup().get();
        server.idleUntil(() -> text(detail, R.id.graduation_subject).equals("内科"));
        assertEquals("认真学习", text(detail, R.id.graduation_appraisal));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.graduation_submit).getVisibility());
        // Submitting while the department comment is still empty must be refused locally. The
        // assertNull below proves no manageAdd request went out.
        click(detail, R.id.graduation_submit);
        assertNull(server.lastRequest("manageAdd"));
        type(detail, R.id.graduation_dep_appraisal, "表现良好");
        click(detail, R.id.graduation_submit);
        server.idleUntil(() -> "保存成功".equals(toast()));
        assertTrue(detail.isFinishing());
        // The comment travels as a query parameter on a GET together with czType=SB. The toast and
        // finishing are checked first because they only happen after the reply.
        assertTrue(decoded(server.lastRequest("manageAdd")).startsWith("GET /api/app/rotationProcess/graduationAppraise/manageAdd/g1?comment=表现良好&czType=SB"));
    }

    @Test
    public void anAppraisalWithTheDepartmentsCommentIsOnlyShown() {
        // With unitComment present the screen only shows the existing verdict: submit is GONE and
        // the comment field holds the served text.
        server.serve("api/app/rotationProcess/graduationAppraise/get/g1", ok(APPRAISAL + ",\"unitComment\":\"合格\"}"));
        GraduationDetailActivity detail = Robolectric.buildActivity(GraduationDetailActivity.class,
                intent(GraduationDetailActivity.class).putExtra("id", "g1")).setup().get();
        server.idleUntil(() -> text(detail, R.id.graduation_subject).equals("内科"));
        assertEquals(View.GONE, detail.findViewById(R.id.graduation_submit).getVisibility());
        assertEquals("合格", text(detail, R.id.graduation_dep_appraisal));
    }

    @Test
    public void aStudentWritesHisSelfAppraisalOnce() {
        // selfComment is emptied, so the student has not written yet and submit stays visible.
        server.serve("api/app/rotationProcess/graduationAppraise/userGet", ok(APPRAISAL.replace("认真学习", "") + "}"));
        // Served under the exact path the student screen requests, including the underscore before
        // the appraisal id.
        server.serve("api/app/rotationProcess/graduationAppraise/userAdd/_g1", ok("null"));
        StudentGraduationActivity screen = Robolectric.buildActivity(StudentGraduationActivity.class,
                intent(StudentGraduationActivity.class)).setup().get();
        // Waits for a field filled from the userGet reply, which proves the reply has been applied
        // before the title and submit button are checked.
        server.idleUntil(() -> text(screen, R.id.graduation_matter).equals("2"));
        assertEquals("毕业鉴定", text(screen, R.id.common_titlebar_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.graduation_submit).getVisibility());
        type(screen, R.id.graduation_appraisal, "收获很多");
        click(screen, R.id.graduation_submit);
        server.idleUntil(() -> "保存成功".equals(toast()));
        assertTrue(decoded(server.lastRequest("userAdd")).startsWith("GET /api/app/rotationProcess/graduationAppraise/userAdd/_g1?comment=收获很多&czType=SB"));
    }

    @Test
    public void theTeachersListPicksADepartmentAndAStatus() {
        // No reply is served here; the screen shows its loaded view right after setup.
        TeacherGraduationActivity screen = Robolectric.buildActivity(TeacherGraduationActivity.class,
                intent(TeacherGraduationActivity.class)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loaded).getVisibility());
        click(screen, R.id.public_dep_search_first_dep);
        // Confirming the region dialog without changing it writes the three-level region text into
        // the first department field.
        click(inDialog(R.id.dialog_submit));
        assertEquals("安徽省 - 合肥市 - 瑶海区", text(screen, R.id.public_dep_search_first_dep));
        click(screen, R.id.selection_search_for_manager_by_identfy);
        // Confirming the status dialog unchanged leaves the status field reading 全部.
        click(inDialog(R.id.dialog_submit));
        assertEquals("全部", text(screen, R.id.selection_search_for_manager_by_identfy));
    }
}
