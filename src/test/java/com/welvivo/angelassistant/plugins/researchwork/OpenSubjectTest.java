/*
 * Drives the open-subject screens under Robolectric against the scripted server of ServerRule.
 * Each test registers canned replies by API path with serve, builds an activity from an intent,
 * and polls with idleUntil until rows, text or toasts appear. It then checks the requests the
 * server recorded through lastRequest. The audit screen holds three fragment tabs (notices,
 * applications, reports) that open the notice, application and report detail screens. The
 * add-notice form hands off to a personnel picker whose result is fed back by hand. The tests
 * share only the reply constants below.
 */
package com.welvivo.angelassistant.plugins.researchwork;

import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.researchwork.Research.loadMore;
import static com.welvivo.angelassistant.plugins.researchwork.Research.with;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.swipeAndTap;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.researchwork.activity.AddOpenSubjectNoticeActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectApplyDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectAuditActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectNoticeDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectPersonnelActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectReportDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Open subject: notices (list, detail, add), applications and reports with their audits. */
@RunWith(RobolectricTestRunner.class)
public class OpenSubjectTest {

    /**
     * Two notices: the first has every field filled and is published, and the detail test reads
     * it; the second carries only id, type and publish status, and it is the row deleted by swipe.
     */
    private static final String NOTICES = ok("[{\"id\":\"n1\",\"title\":\"开题报告安排\",\"noticeType\":\"REPORT\","
            + "\"graduateName\":\"张三,李四\",\"graduateId\":\"5,9\",\"requirement\":\"带论文\",\"notice\":\"周五开会\",\"publishStatus\":\"PUBLISH\"},"
            + "{\"id\":\"n2\",\"title\":\"答辩安排\",\"noticeType\":\"DEFENSE\",\"publishStatus\":\"UNPUBLISH\"}]");
    /**
     * A single application in status DSDSH, which the tutor's applications tab renders as the
     * state label checked in the first test.
     */
    private static final String APPLIES = ok("[{\"id\":\"7\",\"name\":\"张三\",\"specialtyName\":\"神经病学\","
            + "\"thesisTitle\":\"卒中康复\",\"researchDirection\":\"康复\",\"status\":\"DSDSH\"}]");
    /**
     * A single report in status JYCDSH; it only has to fill one row of the reports tab.
     */
    private static final String REPORTS = ok("[{\"id\":\"8\",\"applicantName\":\"李四\",\"specialtyName\":\"内科学\","
            + "\"topicName\":\"糖尿病\",\"researchDirection\":\"代谢\",\"status\":\"JYCDSH\"}]");

    /**
     * JUnit makes a new test instance for every test method, so each test starts with its own
     * server and an empty request log.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Looks up the fragment at the given position in the fragment manager and returns its root
     * view. The tests rely on the order 0 for notices, 1 for applications and 2 for reports. Call
     * it only after setup(), once the fragments have built their views.
     */
    private static View page(OpenSubjectAuditActivity screen, int index) {
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        return pages.get(index).getView();
    }

    @Test
    public void theTutorSeesNoticesApplicationsAndReportsOnTheirTabs() {
        // Every path the audit screen reaches with these extras is served, including the removal
        // of n2 that the swipe further down triggers.
        server.serve("api/app/open/topic/notice/list", NOTICES);
        server.serve("api/app/open/topic/application/tutor/list", APPLIES);
        server.serve("api/app/open/topic/report/tutor/list", REPORTS);
        server.serve("api/app/open/topic/notice/remove/n2", ok("null"));
        // With roleGroup 2 and roleId 0012 the screen requests the tutor/list paths; the next test
        // shows roleId 0011 switching to the jysAudit/list paths.
        OpenSubjectAuditActivity screen = Robolectric.buildActivity(OpenSubjectAuditActivity.class,
                with("roleGroup", "2", "roleId", "0012")).setup().get();
        ListView notices = page(screen, 0).findViewById(R.id.swipe_listview);
        ListView applies = page(screen, 1).findViewById(R.id.swipe_listview);
        ListView reports = page(screen, 2).findViewById(R.id.swipe_listview);
        // Waits until all three tabs have filled: two notice rows, and one row each for
        // applications and reports.
        server.idleUntil(() -> rows(notices) == 2 && rows(applies) == 1 && rows(reports) == 1);
        // The top-right add icon is hidden for this role, so a tutor cannot create notices from
        // here.
        assertEquals(View.GONE, screen.findViewById(R.id.right_top_icon).getVisibility());
        // Child 1, not child 0, holds the first record; the item click at position 1 below opens
        // notice n1 in the same way.
        assertEquals("导师未审核", ((TextView) applies.getChildAt(1).findViewById(R.id.open_subject_report_state)).getText());

        // Position 1 is notice n1. Its started intent is replayed into a separately built detail
        // activity, whose fields must show n1's values.
        notices.performItemClick(null, 1, 1);
        Intent shown = shadowOf(screen).getNextStartedActivity();
        OpenSubjectNoticeDetailActivity detail = Robolectric.buildActivity(OpenSubjectNoticeDetailActivity.class, shown)
                .setup().get();
        assertEquals("开题报告安排", text(detail, R.id.open_subject_notice_detail_title));
        // The stored noticeType REPORT is shown as this label rather than as the raw code.
        assertEquals("开题报告通知", text(detail, R.id.open_subject_notice_detail_type));
        assertEquals("张三,李四", text(detail, R.id.open_subject_notice_detail_identify));
        assertEquals("周五开会", text(detail, R.id.open_subject_notice_detail_notice));

        // Swipes the second notice row (n2) and taps its delete action; the success toast only
        // appears after the served remove/n2 reply.
        swipeAndTap(notices, 2, "删除");
        server.idleUntil(() -> "删除成功".equals(toast()));
        // Removing a notice is sent as a POST, not a DELETE.
        assertTrue(server.lastRequest("notice/remove/n2").startsWith("POST "));

        ((RadioButton) screen.findViewById(R.id.open_subject_report)).setChecked(true);
        // Checking the reports radio button moves the pager to item 2.
        assertEquals(2, screen.viewPager.getCurrentItem());
        // The refreshed application list holds two rows instead of one, so the wait below can tell
        // the search reply apart from the first load.
        server.serve("api/app/open/topic/application/tutor/list", ok("[{\"id\":\"7\",\"status\":\"DSBH\"},{\"id\":\"17\"}]"));
        ((TextView) page(screen, 1).findViewById(R.id.open_subject_state)).setText("导师驳回");
        // Searching with the filter label "导师驳回" must send status=DSBH; the wait needs both that
        // request and the two rows of the new reply.
        click(page(screen, 1).findViewById(R.id.open_subject_search_btn));
        server.idleUntil(() -> server.lastRequest("application/tutor/list").contains("status=DSBH") && rows(applies) == 2);
        // Position 1 is application 7 from the refreshed reply. The detail intent must carry its
        // id and the roleId the audit screen was opened with.
        applies.performItemClick(null, 1, 1);
        Intent apply = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenSubjectApplyDetailActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("7", apply.getStringExtra("id"));
        assertEquals("0012", apply.getStringExtra("roleId"));
    }

    @Test
    public void theTeachingOfficeFiltersByItsOwnStatusNames() {
        // Builds a reply of exactly ten notices, n0 to n9, which is the page size seen in the
        // load-more request.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            // A comma goes before every element except the first, so the joined string is a valid
            // JSON array.
            page.append(i == 0 ? "" : ",").append("{\"id\":\"n").append(i).append("\",\"title\":\"通知\"}");
        }
        server.serve("api/app/open/topic/notice/list", ok(page + "]"));
        server.serve("api/app/open/topic/application/jysAudit/list", APPLIES);
        server.serve("api/app/open/topic/report/jysAudit/list", REPORTS);
        // roleId 0011 makes the screen use the jysAudit list paths for applications and reports.
        OpenSubjectAuditActivity screen = Robolectric.buildActivity(OpenSubjectAuditActivity.class,
                with("roleGroup", "2", "roleId", "0011")).setup().get();
        ListView notices = page(screen, 0).findViewById(R.id.swipe_listview);
        server.idleUntil(() -> rows(notices) == 10);
        // loadMore taps the adapter's last view, the list footer, which asks for the next page.
        loadMore(notices);
        // The footer tap must request curPage=2 with pageSize=10.
        server.idleUntil(() -> server.lastRequest("notice/list").contains("curPage=2&pageSize=10"));
        ((TextView) page(screen, 1).findViewById(R.id.open_subject_state)).setText("教育处驳回");
        // The same label is typed into the state filter of both the applications and the reports
        // tab, and each tab is searched on its own.
        click(page(screen, 1).findViewById(R.id.open_subject_search_btn));
        ((TextView) page(screen, 2).findViewById(R.id.open_subject_state)).setText("教育处驳回");
        click(page(screen, 2).findViewById(R.id.open_subject_search_btn));
        // Both tabs map "教育处驳回" to JYCBH. The trailing & proves the parameter ends there, so a
        // longer code starting with JYCBH would not pass.
        server.idleUntil(() -> server.lastRequest("application/jysAudit/list").contains("status=JYCBH&")
                && server.lastRequest("report/jysAudit/list").contains("status=JYCBH&"));
    }

    @Test
    public void aNoticeIsCheckedThenReportedToTheChosenStudents() {
        // Three candidate students with ids 5, 6 and 9; the test checks the first and third.
        server.serve("api/app/open/topic/notice/userListOfYJS", ok("[{\"userId\":\"5\",\"userName\":\"张三\"},"
                + "{\"userId\":\"6\",\"userName\":\"王五\"},{\"userId\":\"9\",\"userName\":\"李四\"}]"));
        server.serve("api/app/open/topic/notice/addPublish", ok("null"));
        // pageType 1 opens an empty form for a new notice; the edit test uses pageType 2 with an
        // entity.
        AddOpenSubjectNoticeActivity screen = Robolectric.buildActivity(AddOpenSubjectNoticeActivity.class,
                with("pageType", "1")).setup().get();
        // Validation stops at the first missing field: title first, then personnel, and later the
        // type.
        click(screen, R.id.add_open_subject_notice_report);
        assertEquals("标题不能为空", toast());
        type(screen, R.id.add_open_subject_notice_title, "开题通知一");
        click(screen, R.id.add_open_subject_notice_report);
        assertEquals("请选择人员", toast());

        click(screen, R.id.add_open_subject_notice_name_btn);
        // The personnel button starts the picker for a result. Its intent is reused to build the
        // picker and later to route the result back.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        OpenSubjectPersonnelActivity people = Robolectric.buildActivity(OpenSubjectPersonnelActivity.class, pick.intent)
                .setup().get();
        ListView list = people.findViewById(R.id.base_listview);
        // Waits for the three people from userListOfYJS to be listed.
        server.idleUntil(() -> rows(list) == 3);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.open_subject_personnel_box)).setChecked(true);
        ((CheckBox) list.getChildAt(3).findViewById(R.id.open_subject_personnel_box)).setChecked(true);
        // Confirming the choice finishes the picker with a result code and intent.
        click(people, R.id.open_subject_personnel_btn);
        assertTrue(people.isFinishing());
        // The form and the picker are built as separate Robolectric activities, so the picker's
        // result is delivered to the form by hand.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        // Children 1 and 3 were checked, the people with ids 5 and 9. Their names come back
        // comma-joined in list order, and their ids are sent as graduateId=5,9.
        assertEquals("张三,李四", text(screen, R.id.add_open_subject_notice_identify));

        click(screen, R.id.add_open_subject_notice_report);
        assertEquals("请选择类型", toast());
        // Typing the label "开题通知" into the type field is sent as noticeType=OPENTOPIC.
        type(screen, R.id.add_open_subject_notice_type, "开题通知");
        type(screen, R.id.add_open_subject_notice_require, "准备开题报告");
        click(screen, R.id.add_open_subject_notice_report);
        server.idleUntil(() -> "上报成功".equals(toast()));
        // The report button publishes at once, with publishStatus=PUBLISH and every typed field in
        // the request.
        String sent = decoded(server.lastRequest("notice/addPublish"));
        assertTrue(sent, sent.contains("publishStatus=PUBLISH") && sent.contains("title=开题通知一")
                && sent.contains("noticeType=OPENTOPIC") && sent.contains("graduateId=5,9")
                && sent.contains("graduateName=张三,李四") && sent.contains("requirement=准备开题报告"));
        // A successful report closes the form.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSavedNoticeIsEditedWithItsRecipientsKept() {
        server.serve("api/app/open/topic/notice/modify/n1", ok("null"));
        // The entity is parsed with Gson from the same field names the server uses, with a single
        // recipient.
        OpenSubjectNoticeEntity notice = new com.google.gson.Gson().fromJson("{\"id\":\"n1\",\"title\":\"开题报告安排\","
                + "\"noticeType\":\"REPORT\",\"graduateName\":\"张三\",\"graduateId\":\"5\"}", OpenSubjectNoticeEntity.class);
        AddOpenSubjectNoticeActivity screen = Robolectric.buildActivity(AddOpenSubjectNoticeActivity.class,
                with("pageType", "2").putExtra("OpenSubjectNoticeEntity", notice)).setup().get();
        assertEquals("开题报告通知", text(screen, R.id.add_open_subject_notice_type));
        // Saving instead of reporting sends a PUT to modify/n1 with publishStatus=UNPUBLISH. It
        // keeps the type code and recipient id taken from the entity.
        click(screen, R.id.add_open_subject_notice_preserve);
        server.idleUntil(() -> "修改成功".equals(toast()));
        String sent = decoded(server.lastRequest("notice/modify/n1"));
        assertTrue(sent, sent.startsWith("PUT ") && sent.contains("publishStatus=UNPUBLISH")
                && sent.contains("noticeType=REPORT") && sent.contains("graduateId=5"));
    }

    @Test
    public void theTutorRejectsAnApplicationOnlyWithAnOpinion() {
        // The application detail comes from audit/get/7 in status DSDSH, the state a tutor can
        // audit.
        server.serve("api/app/open/topic/application/audit/get/7", ok("{\"id\":\"7\",\"name\":\"张三\",\"studentId\":\"S01\","
                + "\"specialtyName\":\"神经病学\",\"thesisTitle\":\"卒中康复\",\"status\":\"DSDSH\"}"));
        server.serve("api/app/open/topic/application/tutorAudit", ok("null"));
        OpenSubjectApplyDetailActivity screen = Robolectric.buildActivity(OpenSubjectApplyDetailActivity.class,
                with("id", "7", "roleGroup", "2", "roleId", "0012")).setup().get();
        server.idleUntil(() -> text(screen, R.id.detail_open_subject_apply_people).equals("张三"));
        assertEquals("卒中康复", text(screen, R.id.detail_open_subject_apply_paper));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_open_subject_audit_ll).getVisibility());

        // Submitting with neither a choice nor an opinion is refused with the empty-opinion toast,
        // and nothing is sent.
        click(screen, R.id.detail_open_subject_apply_submit);
        assertEquals("审核意见不能为空", toast());
        ((RadioButton) screen.findViewById(R.id.detail_open_subject_apply_reject)).setChecked(true);
        type(screen, R.id.detail_open_subject_apply_suggestion, "重写综述");
        click(screen, R.id.detail_open_subject_apply_submit);
        server.idleUntil(() -> "审核成功".equals(toast()));
        // Rejecting is sent as a GET whose query carries ids, status DSBH and the opinion, in
        // exactly this order. DSBH is the same code the tutor filter sent for its rejected label.
        assertEquals("GET /api/app/open/topic/application/tutorAudit/?ids=7&status=DSBH&auditOpinion=重写综述",
                decoded(server.lastRequest("tutorAudit")));
    }

    @Test
    public void theEducationOfficePassesAReportAndSeesTheEarlierAudits() {
        // The report names two earlier auditors, and the detail lists both; the sex code BOY is
        // shown as "男".
        server.serve("api/app/open/topic/report/audit/get/8", ok("{\"name\":\"李四\",\"sex\":\"BOY\",\"birthDate\":\"19950101\","
                + "\"topicName\":\"糖尿病\",\"status\":\"JYCDSH\",\"auditName\":\"王导师\",\"auditOpinion\":\"同意\","
                + "\"jysAuditName\":\"赵主任\"}"));
        server.serve("api/app/open/topic/report/jycAudit", ok("null"));
        // With roleGroup 1 and roleId 0007 the screen audits for the education office and posts to
        // report/jycAudit.
        OpenSubjectReportDetailActivity screen = Robolectric.buildActivity(OpenSubjectReportDetailActivity.class,
                with("id", "8", "roleGroup", "1", "roleId", "0007")).setup().get();
        server.idleUntil(() -> text(screen, R.id.detail_open_subject_report_apply_people).equals("李四"));
        assertEquals("男", text(screen, R.id.detail_open_subject_report_sex));
        assertEquals(2, ((ListView) screen.findViewById(R.id.detail_open_subject_report_lsit)).getAdapter().getCount());

        // Only the opinion is typed and no choice is made, yet the request carries status=TG.
        type(screen, R.id.detail_open_subject_report_suggestion, "通过");
        click(screen, R.id.detail_open_subject_report_submit);
        server.idleUntil(() -> "审核成功".equals(toast()));
        // The query must end with ids, status and the opinion sent as jycAuditOpinion.
        assertTrue(decoded(server.lastRequest("report/jycAudit")).endsWith("?ids=8&status=TG&jycAuditOpinion=通过"));
        // No recorded request matches tutorAudit, so this role never uses the tutor's audit path.
        assertNull(server.lastRequest("tutorAudit"));
    }
}
