/*
 * Robolectric tests of the online-study screens: the course list and its type filter, the course
 * detail with plans, files and playback, the more-info page and its fragments, plan tests, the
 * comment room, the new-post screen and a failed request. Each test serves JSON per API path on
 * the ServerRule. It launches a screen from a Steps.tile intent or from explicit extras, and waits
 * with until or idleUntil before asserting. serveCourse serves the detail answers that several
 * tests share, and openMoreInfo builds on it. The more-info page is opened only after
 * CourseDetailActivity.courseDetail is set, because it needs the loaded course.
 */
package com.welvivo.angelassistant.plugins.onlinestudy;

import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.click;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.decoded;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.next;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.ok;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.settle;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.text;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.tile;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.toast;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseNoticeDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseStudyActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.RepublishCommentActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.TeachingPlanDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.TestWorkActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.TestSubjectEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseCommentFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseMoreWorkFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseNoticeFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseQualityEvaluateFragment;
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

@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theCourseListShowsTheServedCoursesAndOpensOne() {
        // The type tree is a group g1 holding child t1, which holds grandchild t11; the filter
        // test uses both levels.
        server.serve("api/app/criterionCourseType/tree", ok("[{\"id\":\"g1\",\"name\":\"临床\",\"children\":"
                + "[{\"id\":\"t1\",\"name\":\"内科\",\"children\":[{\"id\":\"t11\",\"name\":\"心内\"}]}]}]"));
        server.serve("api/app/course/main/query-by-type", ok("[{\"id\":\"c1\",\"title\":\"心电图判读\","
                + "\"teacher\":\"王老师\",\"viewNum\":\"12\",\"start\":\"2024-05-01\"}]"));
        CourseStudyActivity screen = Robolectric.buildActivity(CourseStudyActivity.class,
                tile(CourseStudyActivity.class, "", "0001")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        // Adapter position 0 is not a course, so a count above 1 means the served course has
        // arrived.
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        settle();
        assertEquals("心电图判读", text(list, R.id.holder_course_item_coursename));
        // The teacher name is followed by two spaces and a fixed suffix.
        assertEquals("王老师  主讲", text(list, R.id.holder_course_item_keyspeaker));
        // The first query is unfiltered: page 0, size 100, empty typeId and type.
        assertTrue(server.lastRequest("query-by-type").contains("curPage=0&pageSize=100&typeId=&type="));

        // A null view is enough here; position 1 is the first course, and its id goes into the
        // detail intent.
        list.performItemClick(null, 1, 1);
        Intent detail = next(screen);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("id"));
    }

    /**
     * Serves everything the course detail loads for c1. envs points file URLs at this rule's
     * server through the SETTING system property. The info answer holds one plan p1 with three
     * identical testing sets, two before-class videos, no in-class files and one after-class
     * document. Only video v2 has an info answer, since the playback test picks the second video.
     */
    private void serveCourse() {
        server.serve("api/envs", ok("{\"networkHttp\":\"" + System.getProperty(ServerRule.SETTING) + "/files/\"}"));
        // A null validityScore is kept on purpose so that the work list shows its placeholder
        // score text.
        String testing = "{\"expiredTime\":\"2024-06-01\",\"validityScore\":null,\"validitySubmits\":\"2\"}";
        server.serve("api/app/course/main/info/c1", ok("{\"title\":\"心电图判读\",\"remark\":\"心电图入门\","
                + "\"outline\":\"<p>第一章</p>\",\"planDtoList\":[{\"id\":\"p1\",\"no\":\"1\",\"content\":\"心电图基础\","
                + "\"duration\":\"45分钟\",\"remark\":\"导联\",\"realia\":\"心电图机\",\"testingDtoList\":{\"before\":" + testing
                + ",\"inProgress\":" + testing + ",\"after\":" + testing + "},\"wareDtoList\":{\"before\":[{\"resourceId\":\"v1\","
                + "\"resourceType\":\"VIDEO\",\"title\":\"第一讲\"},{\"resourceId\":\"v2\",\"resourceType\":\"VIDEO\","
                + "\"title\":\"第二讲\"}],\"inProgress\":[],\"after\":[{\"resourceId\":\"d1\",\"resourceType\":\"DOC\","
                + "\"title\":\"讲义\"}]}}]}"));
        // length and progress are in seconds: 600 shows as 00:10:00 and 75 as 00:01:15.
        server.serve("api/app/video/info/v2", ok("{\"id\":\"v2\",\"name\":\"第二讲\",\"length\":\"600\","
                + "\"progress\":\"75\",\"filePath\":\"v2.mp4\"}"));
    }

    @Test
    public void theCourseDetailShowsItsPlanAndPlaysAChosenFile() {
        serveCourse();
        CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("id", "c1")).setup().get();
        // The chapter row is inflated only after the info answer, so waiting for it proves the
        // plan is shown.
        until(server, () -> screen.findViewById(R.id.course_chapter_item_name) != null);
        assertEquals("心电图判读", text(screen, R.id.activity_course_detail_name));
        // The plan "no" value of "1" is shown inside a section label.
        assertEquals("第1节", text(screen, R.id.course_chapter_item_number));
        assertEquals("心电图基础", text(screen, R.id.course_chapter_item_name));
        click(screen, R.id.course_chapter_item_detail);
        TeachingPlanDetailActivity plan = Robolectric.buildActivity(TeachingPlanDetailActivity.class, next(screen))
                .setup().get();
        assertEquals("45分钟", text(plan, R.id.activity_teaching_plan_detail_lesson_time));
        assertEquals("心电图机", text(plan, R.id.activity_teaching_plan_detail_tool));

        // Switching to the teaching-file tab fills the expandable list; groups must be expanded
        // and laid out before their child lists exist.
        click(screen, R.id.activity_course_detail_teaching_file);
        ExpandableListView files = (ExpandableListView) screen.findViewById(R.id.expandListView);
        files.expandGroup(0);
        settle();
        ListView before = (ListView) screen.findViewById(R.id.holder_chapter_child_item_before_class_file_lv);
        assertEquals(2, before.getAdapter().getCount());
        // resourceType VIDEO and DOC map to different type labels, checked on the before-class and
        // after-class lists.
        assertEquals("视频", text(before.getAdapter().getView(0, null, before), R.id.holder_course_file_item_type));
        ListView after = (ListView) screen.findViewById(R.id.holder_chapter_child_item_after_class_file_lv);
        assertEquals("文档", text(after.getAdapter().getView(0, null, after), R.id.holder_course_file_item_type));
        // Clicking child 1 picks v2, which triggers video/info/v2. The end time then reads 600 s
        // as 00:10:00, and the play time reads progress 75 s as 00:01:15.
        before.performItemClick(before.getChildAt(1), 1, 1);
        server.idleUntil(() -> text(screen, R.id.activity_studio_practice_end_time).equals("00:10:00"));
        assertEquals("00:01:15", text(screen, R.id.activity_studio_practice_play_time));
    }

    /** The view of the more-info page that the fragment of that class shows. */
    private static View page(CourseMoreInfoActivity screen, Class<?> fragment) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing here, rather than returning null, names the missing fragment class in the test
        // output.
        throw new AssertionError("no page " + fragment);
    }

    /**
     * Serves the course, its notices and its comments, then walks from the detail screen to the
     * more-info screen the way a user would. It returns the screen once all six fragments exist
     * and the notice rows are drawn.
     */
    private CourseMoreInfoActivity openMoreInfo() {
        serveCourse();
        server.serve("api/app/courseNotices/query", ok("[{\"title\":\"停课通知\",\"content\":\"本周停课\","
                + "\"createTime\":\"1714521600000\"}]"));
        server.serve("api/app/comment/listPage", ok("[{\"userName\":\"李明\",\"comments\":\"讲得好\","
                + "\"createTime\":\"1714521600000\"}]"));
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("id", "c1")).setup().get();
        // courseDetail is a static field filled when the info answer loads, and the more-info
        // button needs it.
        until(server, () -> CourseDetailActivity.courseDetail != null);
        click(detail, R.id.activity_course_detail_more_info);
        Intent more = next(detail);
        assertEquals("c1", more.getStringExtra("id"));
        CourseMoreInfoActivity screen = Robolectric.buildActivity(CourseMoreInfoActivity.class, more).setup().get();
        // Six fragments must be attached, and the notice list must be inflated, before any page is
        // read.
        until(server, () -> screen.getSupportFragmentManager().getFragments().size() == 6
                && page(screen, CourseNoticeFragment.class).findViewById(R.id.holder_course_notice_name) != null);
        return screen;
    }

    @Test
    public void moreInfoListsTheNoticesAndOpensOne() {
        CourseMoreInfoActivity screen = openMoreInfo();
        View notices = page(screen, CourseNoticeFragment.class);
        assertEquals("停课通知", text(notices, R.id.holder_course_notice_name));
        // The notices are fetched for the course id passed on from the detail screen.
        assertTrue(server.lastRequest("courseNotices").contains("courseId=c1"));
        ListView list = (ListView) notices.findViewById(R.id.fragment_course_teaching_plan_lv);
        // Unlike the course list, this list has no leading entry, so position 0 is the first
        // notice.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CourseNoticeDetailActivity notice = Robolectric.buildActivity(CourseNoticeDetailActivity.class, next(screen))
                .setup().get();
        assertEquals("停课通知", text(notice, R.id.activity_course_notice_detail_name));
        assertEquals("本周停课", text(notice, R.id.activity_course_notice_detail_content));
        // createTime comes as epoch milliseconds and is shown formatted as a date string.
        assertEquals("2024-05-01", text(notice, R.id.activity_course_notice_detail_createtime));
        // the outline holds HTML and shows in a web view, the introduction as text
        View outline = screen.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(View.VISIBLE, outline.findViewById(R.id.webView).getVisibility());
        assertEquals("心电图入门", text(screen.getSupportFragmentManager().getFragments().get(2).getView(),
                R.id.fragment_course_outline_content));
    }

    @Test
    public void aCommentIsSentWithTheCourseAndAnEmptyOneIsRefused() {
        CourseMoreInfoActivity screen = openMoreInfo();
        View comments = page(screen, CourseCommentFragment.class);
        until(server, () -> comments.findViewById(R.id.holder_course_comment_item_content) != null);
        assertEquals("讲得好", text(comments, R.id.holder_course_comment_item_content));
        // An empty comment only toasts and sends nothing, which is why comment/add is served only
        // after this check.
        click(comments.findViewById(R.id.fragment_course_comment_room_send));
        assertEquals("请输入评论", toast());
        server.serve("api/app/comment/add", ok("null"));
        ((TextView) comments.findViewById(R.id.fragment_course_comment_room_ed)).setText("想再听一遍");
        click(comments.findViewById(R.id.fragment_course_comment_room_send));
        // The edit box is cleared only once the send succeeds, so an empty box signals that the
        // request finished.
        until(server, () -> text(comments, R.id.fragment_course_comment_room_ed).isEmpty());
        // The body is URL-decoded before matching, because the comment text is sent encoded.
        String sent = decoded(server.lastRequest("comment/add"));
        assertTrue(sent, sent.contains("types=COURSE&resourceId=c1&comments=想再听一遍"));
    }

    @Test
    public void theQualityScoreAddsUpTheRatingsPicked() {
        CourseMoreInfoActivity screen = openMoreInfo();
        View quality = page(screen, CourseQualityEvaluateFragment.class);
        ListView items = (ListView) quality.findViewById(R.id.fragment_course_quality_evaluate_optionlv);
        // Four rating rows are shown.
        assertEquals(4, items.getAdapter().getCount());
        ((RadioButton) items.getChildAt(0).findViewById(R.id.holder_course_quality_evaluate_ztyx_great)).setChecked(true);
        ((RadioButton) items.getChildAt(1).findViewById(R.id.holder_course_quality_evaluate_ztyx_avg)).setChecked(true);
        settle();
        // great on row 0 plus avg on row 1 totals 14. Switching row 0 to bad gives 8, so on this
        // row great and bad differ by 6 points.
        assertEquals("14分", text(quality, R.id.fragment_course_quality_evaluate_ztdf));
        ((RadioButton) items.getChildAt(0).findViewById(R.id.holder_course_quality_evaluate_ztyx_bad)).setChecked(true);
        settle();
        assertEquals("8分", text(quality, R.id.fragment_course_quality_evaluate_ztdf));
    }

    @Test
    public void aPlanTestListsItsQuestionsAndKeepsOneChoiceForSingleChoice() {
        // Served before openMoreInfo so that the test screen opened later finds its questions.
        // RADIO and CHECKBOX decide single or multiple choice.
        server.serve("api/app/courseTestingQuestions/query", ok("{\"questionsDtoList\":[{\"subject\":\"窦性心律的频率\","
                + "\"types\":\"RADIO\",\"optionScore\":\"5\",\"optionsDtoList\":[{\"options\":\"A\",\"content\":\"60-100\"},"
                + "{\"options\":\"B\",\"content\":\"100-150\"}]},{\"subject\":\"心电图的导联\",\"types\":\"CHECKBOX\","
                + "\"optionScore\":\"5\",\"optionsDtoList\":[{\"options\":\"A\",\"content\":\"I\"},"
                + "{\"options\":\"B\",\"content\":\"aVR\"}]}]}"));
        CourseMoreInfoActivity more = openMoreInfo();
        View work = page(more, CourseMoreWorkFragment.class);
        ((ExpandableListView) work.findViewById(R.id.expandListView)).expandGroup(0);
        settle();
        // A null validityScore is shown with a placeholder instead of a number.
        assertEquals("有效分数：暂无", text(work, R.id.holder_chapter_child_item_before_class_work_validityscore));
        click(work.findViewById(R.id.holder_chapter_child_item_after_class_test));
        Intent open = next(more);
        // The after-class test button passes type AFTER, which reaches the query together with the
        // course and plan ids.
        assertEquals("AFTER", open.getStringExtra("type"));
        TestWorkActivity screen = Robolectric.buildActivity(TestWorkActivity.class, open).setup().get();
        ListView questions = (ListView) screen.findViewById(R.id.activity_test_work_subjectlv);
        until(server, () -> questions.getChildCount() == 2);
        assertTrue(server.lastRequest("courseTestingQuestions").contains("courseId=c1&planId=p1&type=AFTER"));
        assertEquals("单选题", text(questions.getChildAt(0), R.id.holder_test_work_subject_item_type));

        ListView single = (ListView) questions.getChildAt(0).findViewById(R.id.holder_test_work_subject_item_optionlv);
        ListView multiple = (ListView) questions.getChildAt(1).findViewById(R.id.holder_test_work_subject_item_optionlv);
        // Options 0 and then 1 are tapped in both questions. A single-choice question keeps only
        // the last tap, while a multiple-choice question keeps both, and tapping option 0 again
        // clears it.
        for (ListView options : new ListView[]{single, multiple}) {
            click(options.getChildAt(0).findViewById(R.id.holder_subject_single_chioce_item_layout));
            click(options.getChildAt(1).findViewById(R.id.holder_subject_single_chioce_item_layout));
        }
        assertEquals("single choice keeps only the last", "[false, true]", checked(single));
        assertEquals("[true, true]", checked(multiple));
        click(multiple.getChildAt(0).findViewById(R.id.holder_subject_single_chioce_item_layout));
        assertEquals("[false, true]", checked(multiple));
    }

    /**
     * Reads isChecked from each option entity in adapter order and returns it as a list string
     * such as "[false, true]".
     */
    private static String checked(ListView options) {
        List<Boolean> states = new ArrayList<Boolean>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            states.add(((TestSubjectEntity) options.getAdapter().getItem(i)).isChecked());
        }
        return states.toString();
    }

    @Test
    public void theCourseTypesFilterTheListByGroupOrChild() {
        // The tree has two levels below the group, so the header picks t1 and the grid picks t11.
        server.serve("api/app/criterionCourseType/tree", ok("[{\"id\":\"g1\",\"name\":\"临床\",\"children\":"
                + "[{\"id\":\"t1\",\"name\":\"内科\",\"children\":[{\"id\":\"t11\",\"name\":\"心内\"}]}]}]"));
        server.serve("api/app/course/main/query-by-type", ok("[]"));
        CourseStudyActivity screen = Robolectric.buildActivity(CourseStudyActivity.class,
                tile(CourseStudyActivity.class, "", "0001")).setup().get();
        // the groups come with the second answer; until then a tap only says there are none
        until(server, () -> screen.findViewById(R.id.activity_course_study_select_course).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        settle();
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("内科", text(types, R.id.coruse_type_child_header_item_name));
        click(types.findViewById(R.id.coruse_type_child_header_item_name));
        // The "&" after the id keeps "typeId=t1" from also matching a "typeId=t11" request.
        until(server, () -> server.lastRequest("query-by-type").contains("typeId=t1&"));

        click(screen, R.id.activity_course_study_select_course);
        types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView children = (GridView) types.findViewById(R.id.course_type_child_body_item_gv);
        // Grid item 0 is the grandchild t11, and picking it narrows the query to that id.
        children.performItemClick(children.getChildAt(0), 0, 0);
        until(server, () -> server.lastRequest("query-by-type").contains("typeId=t11&"));
    }

    @Test
    public void aVideoPlaysOnlyOnceAFileIsChosenAndTheRoomTakesMessages() {
        serveCourse();
        CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("id", "c1")).setup().get();
        until(server, () -> screen.findViewById(R.id.fragment_course_comment_room_send) != null);
        // Starting playback before any file is chosen only toasts.
        click(screen, R.id.activity_studio_practice_start_play);
        assertEquals("请先选择课件进行播放...", toast());

        // Switching to the comment room shows its input; a sent message appears as a row with the
        // sender label and the typed text at the end.
        click(screen, R.id.activity_course_detail_comment_room);
        Steps.type(screen, R.id.fragment_course_comment_room_ed, "老师好");
        click(screen, R.id.fragment_course_comment_room_send);
        assertEquals("王小明：", text(screen, R.id.holder_course_comment_room_item_name));
        assertTrue(text(screen, R.id.holder_course_comment_room_item_content).endsWith("老师好"));
    }

    @Test
    public void aNewPostOpensFromItsTileWithThePublishButton() {
        // Launched through tile like the list screens; the title bar must show the title and a
        // visible publish button.
        RepublishCommentActivity screen = Robolectric.buildActivity(RepublishCommentActivity.class,
                tile(RepublishCommentActivity.class, "", "0001")).setup().get();
        assertEquals("新建帖子", text(screen, R.id.common_titlebar_title));
        assertEquals("发布", text(screen, R.id.common_titlebar_assistant));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.common_titlebar_assistant).getVisibility());
    }

    @Test
    public void aFailedRequestSaysSo() {
        Robolectric.buildActivity(CourseStudyActivity.class, tile(CourseStudyActivity.class, "", "0001")).setup();
        until(server, () -> "请求失败, 请重试!".equals(toast()));
    }
}
