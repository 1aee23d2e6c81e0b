/*
 * Drives the advanced-study and learning-meeting screens under Robolectric, with helpers shared
 * with other plug-ins' tests for clicks, swipes and decoding logged requests. The roleGroup extra
 * chooses the view: group 3 lists its own meetings with swipe actions, while group 1 searches the
 * examine list and audits. A meeting is created on CreateMeetingActivity, whose members come back
 * from MeetingMemberActivity as an activity result. The detail screen then reports or audits the
 * meeting, depending on its status and roleGroup.
 */
package com.welvivo.angelassistant.plugins.advanceapply;

import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.researchwork.Research.with;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.settle;
import static com.welvivo.angelassistant.plugins.reward.Screens.swipeAndTap;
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.advanceapply.activity.AdvanceApplicationActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.CreateMeetingActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.LearningMeetingActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.MeetingDetailActivity;
import com.welvivo.angelassistant.plugins.advanceapply.activity.MeetingMemberActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Advanced-study applications and learning meetings: list, create, members, detail. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceStudyTest {

    /**
     * Two meetings: m1 is not yet reported (NOT_SUBMIT) and m2 is already waiting for audit
     * (NOT_AUDIT). The delete and edit checks rely on that difference.
     */
    private static final String MEETINGS = ok("[{\"id\":\"m1\",\"name\":\"学术年会\",\"applicantName\":\"张三\","
            + "\"hosdeptName\":\"内科\",\"status\":\"NOT_SUBMIT\"},"
            + "{\"id\":\"m2\",\"name\":\"病例讨论\",\"status\":\"NOT_AUDIT\"}]");
    /**
     * Dictionary answers for sponsor and meeting type, each with one child. The screens send the
     * child code (01, T1) and show its value.
     */
    private static final String SPONSORS = ok("{\"code\":\"XSHY_ZBDW\",\"child\":[{\"code\":\"01\",\"value\":\"本院\"}]}");
    private static final String TYPES = ok("{\"code\":\"XSHY_HYLX\",\"child\":[{\"code\":\"T1\",\"value\":\"国际会议\"}]}");

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theOutgoingStudyReviewShowsItsApplicationsAndPicksATitle() {
        // type 1 sets the outgoing-study review title. No answer is served in this test, yet five
        // rows with fixed dates are expected straight after setup.
        AdvanceApplicationActivity screen = Robolectric.buildActivity(AdvanceApplicationActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals("外出进修审核", text(screen, R.id.common_titlebar_title));
        ListView list = screen.findViewById(R.id.base_listview);
        assertEquals(5, rows(list));
        View row = list.getChildAt(1);
        assertEquals("已审核", ((TextView) row.findViewById(R.id.holder_auditing_record_item_status)).getText());
        assertEquals("主治医师", ((TextView) row.findViewById(R.id.holder_auditing_record_item_specialty)).getText());
        assertEquals("2017/05/26 - 2017/05/27", ((TextView) row.findViewById(R.id.holder_auditing_record_item_date)).getText());

        // Submitting the job dialog untouched keeps its default entry, so the field only has to be
        // non-empty.
        click(screen, R.id.job_selection_tv);
        click(latestDialog().findViewById(R.id.dialog_submit));
        assertTrue(text(screen, R.id.job_selection_tv).length() > 0);
    }

    @Test
    public void aStudentDeletesOrEditsOnlyUnreportedMeetings() {
        server.serve("api/app/AcademicConference/conferenceApplicationList", MEETINGS);
        server.serve("api/app/AcademicConference/delete", ok("null"));
        // roleGroup 3 hides the search bar and loads conferenceApplicationList; the office's group
        // 1 loads conferenceExamineList instead.
        LearningMeetingActivity screen = Robolectric.buildActivity(LearningMeetingActivity.class, with("roleGroup", "3"))
                .setup().get();
        ListView list = screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> rows(list) == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.search_layout).getVisibility());

        // Deleting m2, which is already NOT_AUDIT, is refused with a toast. m1 can be edited,
        // which opens CreateMeetingActivity with id m1, and deleted, which sends ids=m1.
        swipeAndTap(list, 2, "删除");
        assertEquals("只能删除未上报的记录", toast());
        swipeAndTap(list, 1, "修改");
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateMeetingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("m1", edit.getStringExtra("id"));
        swipeAndTap(list, 1, "删除");
        server.idleUntil(() -> "删除成功".equals(toast()));
        assertTrue(server.lastRequest("Conference/delete").endsWith("?ids=m1"));

        // Position 2 opens m2, so record positions start at 1.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m2", detail.getStringExtra("id"));
    }

    @Test
    public void theOfficeFiltersTheMeetingsByState() {
        server.serve("api/app/AcademicConference/conferenceExamineList", MEETINGS);
        LearningMeetingActivity screen = Robolectric.buildActivity(LearningMeetingActivity.class, with("roleGroup", "1"))
                .setup().get();
        server.idleUntil(() -> server.lastRequest("conferenceExamineList") != null);
        type(screen, R.id.public_name_search_edit, "年会");
        // Submitting the state dialog untouched picks its first entry, 未审核, which the search sends
        // as status=NOT_AUDIT after the typed name.
        click(screen, R.id.state_selection_tv);
        click(latestDialog().findViewById(R.id.dialog_submit));
        assertEquals("未审核", text(screen, R.id.state_selection_tv));
        click(screen, R.id.public_dep_search_btn);
        // decoded undoes the URL encoding, so the Chinese name can be compared as typed.
        server.idleUntil(() -> decoded(server.lastRequest("conferenceExamineList")).endsWith("&name=年会&status=NOT_AUDIT"));
    }

    @Test
    public void aMeetingIsCheckedThenSavedWithTheChosenMembers() {
        // The signed-in user's department d1 prefills the department field, is sent as hosdeptId
        // and is the department whose users list-by-dept returns.
        signIn("{\"name\":\"张三\",\"dept\":{\"id\":\"d1\",\"name\":\"内科\"}}");
        server.serve("api/dictionary/getByCode/XSHY_ZBDW", SPONSORS);
        server.serve("api/dictionary/getByCode/XSHY_HYLX", TYPES);
        server.serve("api/user/list-by-dept/d1", ok("{\"u1\":\"李四\",\"u2\":\"王五\"}"));
        server.serve("api/app/AcademicConference/save", ok("null"));
        CreateMeetingActivity screen = Robolectric.buildActivity(CreateMeetingActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals("内科", text(screen, R.id.activity_create_meeting_depname));
        server.idleUntil(() -> server.lastRequest("XSHY_HYLX") != null);
        // Each submit below stops at the first missing field, in the order name, sponsor, place,
        // members, and shows that field's toast.
        click(screen, R.id.activity_create_meeting_submit);
        assertEquals("请填写完会议名称再提交", toast());
        type(screen, R.id.activity_create_meeting_name, "学术年会");
        click(screen, R.id.activity_create_meeting_submit);
        assertEquals("请选择主办单位再提交", toast());
        // The loop keeps tapping the type field, resetting the toast each time, until a tap shows
        // none. That tap leaves the type dialog open for the next click.
        server.idleUntil(() -> {
            ShadowToast.reset();
            click(screen, R.id.activity_create_meeting_type);
            return toast() == null;
        });
        click(latestDialog().findViewById(R.id.dialog_submit));
        click(screen, R.id.activity_create_meeting_sponsor);
        click(latestDialog().findViewById(R.id.dialog_submit));
        // Date and time are typed in separate fields and sent joined by a space in startTime.
        type(screen, R.id.activity_create_meeting_starttime_ymd, "2024-07-01");
        type(screen, R.id.activity_create_meeting_starttime_hms, "09:00");
        type(screen, R.id.activity_create_meeting_endtime_ymd, "2024-07-01");
        type(screen, R.id.activity_create_meeting_endtime_hms, "12:00");
        click(screen, R.id.activity_create_meeting_submit);
        assertEquals("请填写完会议地点再提交", toast());
        type(screen, R.id.activity_create_meeting_place, "报告厅");
        click(screen, R.id.activity_create_meeting_submit);
        assertEquals("请选择完参加人员再提交", toast());

        click(screen, R.id.activity_create_meeting_selectpeople);
        // The member picker is started for a result. The test builds it from that intent, ticks
        // the first user and hands its result back to the meeting screen through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        MeetingMemberActivity people = Robolectric.buildActivity(MeetingMemberActivity.class, pick.intent).setup().get();
        ListView list = people.findViewById(R.id.activity_meeting_member_lv);
        // Waits until both users of d1 from list-by-dept are laid out as rows.
        server.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        CheckBox box = list.getChildAt(0).findViewById(R.id.holder_meeting_member_item_checkbox);
        box.setChecked(true);
        settle();
        // The chosen name is read from the ticked row, and the meeting screen must then show
        // exactly that name.
        String chosen = ((TextView) list.getChildAt(0).findViewById(R.id.holder_meeting_member_item_username)).getText().toString();
        click(people, R.id.common_titlebar_assistant);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertEquals(chosen, text(screen, R.id.activity_create_meeting_people));

        click(screen, R.id.activity_create_meeting_submit);
        server.idleUntil(() -> "提交成功".equals(toast()));
        String sent = decoded(server.lastRequest("Conference/save"));
        // The saved JSON must carry the dictionary codes rather than their values, the joined
        // start time, the user's department and the chosen member, and the new meeting must start
        // as NOT_SUBMIT.
        assertTrue(sent, sent.contains("\"name\":\"学术年会\"") && sent.contains("\"sponsor\":\"01\"")
                && sent.contains("\"conferenceType\":\"T1\"") && sent.contains("\"startTime\":\"2024-07-01 09:00\"")
                && sent.contains("\"hosdeptId\":\"d1\"") && sent.contains("\"userName\":\"" + chosen + "\"")
                && sent.contains("\"status\":\"NOT_SUBMIT\""));
        // AppUtils.selectedPositions is static selection state, and after the save it must be
        // empty so the next picker starts with nothing ticked.
        assertTrue(AppUtils.selectedPositions.isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDepartmentWithoutUsersOffersNoMembers() {
        // An empty user map leaves nothing to tick, so confirming asks for at least one member.
        server.serve("api/user/list-by-dept", ok("{}"));
        MeetingMemberActivity people = Robolectric.buildActivity(MeetingMemberActivity.class).setup().get();
        server.idleUntil(() -> server.lastRequest("list-by-dept") != null);
        click(people, R.id.common_titlebar_assistant);
        assertEquals("请添加至少一个人员", toast());
    }

    @Test
    public void aMeetingDetailIsReportedByItsApplicantAndAuditedByTheOffice() {
        // One detail answer with %s for its status. Member names are joined with 、, the codes
        // resolve through the two dictionaries, and hisProcess gives the task id t7 for the audit
        // and the history for the record layout.
        String detail = ok("{\"id\":\"m1\",\"name\":\"学术年会\",\"sponsor\":\"01\",\"conferenceType\":\"T1\",\"status\":\"%s\","
                + "\"startTime\":\"2024-07-01 09:00\",\"endTime\":\"2024-07-01 12:00\",\"applicantName\":\"张三\","
                + "\"conferenceUserList\":[{\"userId\":\"u1\",\"userName\":\"李四\"},{\"userId\":\"u2\",\"userName\":\"王五\"}],"
                + "\"hisProcess\":{\"taskId\":\"t7\",\"hasSp\":\"true\",\"listHisTaskLog\":[{\"spUserName\":\"张三\",\"status\":\"上报\"}]}}");
        server.serve("api/dictionary/getByCode/XSHY_ZBDW", SPONSORS);
        server.serve("api/dictionary/getByCode/XSHY_HYLX", TYPES);
        server.serve("api/app/AcademicConference/conferenceDetail", String.format(detail, "NOT_SUBMIT"));
        server.serve("api/app/AcademicConference/submit", ok("null"));
        MeetingDetailActivity mine = Robolectric.buildActivity(MeetingDetailActivity.class, with("id", "m1", "roleGroup", "3"))
                .setup().get();
        server.idleUntil(() -> text(mine, R.id.activity_meeting_detail_sponsor).equals("本院"));
        assertEquals("国际会议", text(mine, R.id.activity_meeting_detail_conferencetype));
        assertEquals("李四、王五", text(mine, R.id.activity_meeting_detail_members));
        assertEquals("2024-07-01 09:00 至 2024-07-01 12:00", text(mine, R.id.activity_meeting_detail_meeting_time));
        // For the applicant's group 3 and NOT_SUBMIT, the button reads 上报 and sends the meeting id
        // in the submit query.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.activity_meeting_detail_record_layout).getVisibility());
        assertEquals("上报", text(mine, R.id.activity_meeting_detail_submit));
        click(mine, R.id.activity_meeting_detail_submit);
        server.idleUntil(() -> "上报成功".equals(toast()));
        assertTrue(server.lastRequest("Conference/submit").endsWith("?id=m1"));

        server.serve("api/app/AcademicConference/conferenceDetail", String.format(detail, "NOT_AUDIT"));
        server.serve("api/app/AcademicConference/audit/t7", ok("null"));
        // The office's group 1 sees the approve layout for a NOT_AUDIT meeting. Submitting before
        // choosing agree or reject shows a toast, and no audit request is logged.
        MeetingDetailActivity office = Robolectric.buildActivity(MeetingDetailActivity.class,
                with("id", "m1", "roleGroup", "1")).setup().get();
        server.idleUntil(() -> office.findViewById(R.id.activity_meeting_detail_approve_layout).getVisibility() == View.VISIBLE);
        click(office, R.id.activity_meeting_detail_submit);
        assertEquals("请审核完再提交", toast());
        assertNull(server.lastRequest("audit/t7"));
        ((RadioButton) office.findViewById(R.id.activity_meeting_detail_agree_approve)).setChecked(true);
        type(office, R.id.activity_meeting_detail_approve_suggestion, "同意 参加");
        click(office, R.id.activity_meeting_detail_submit);
        server.idleUntil(() -> "审核成功".equals(toast()));
        // The audit is a GET to the task's path, with taskId, the status text for agree and the
        // suggestion, including its space, in the query.
        assertEquals("GET /api/app/AcademicConference/audit/t7?taskId=t7&status=通过&content=同意 参加",
                decoded(server.lastRequest("audit/t7")));
    }
}
