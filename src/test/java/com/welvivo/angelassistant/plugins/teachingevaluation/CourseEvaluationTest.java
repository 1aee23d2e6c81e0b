/*
 * Robolectric tests that drive the course-evaluation screens against a ServerRule, which answers
 * each API path with a canned JSON reply and records every request made. Each test registers its
 * replies before building the activity, because setting the activity up already sends the first
 * request, and then waits with idleUntil until the view reflects the reply. The list test checks
 * whether a row shows a score or an evaluate button, which activity each click opens with which
 * id, and the search query. The add tests check that a submission is refused until every item has
 * an option picked, and is skipped entirely when the template failed to load. Scores travel as
 * integers a hundred times the shown value; for example 8550 renders as 85.5.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.teaching.Teaching;
import com.welvivo.angelassistant.plugins.teachingevaluation.activity.AddCourseEvaluatedActivity;
import com.welvivo.angelassistant.plugins.teachingevaluation.activity.CourseEvaluationActivity;
import com.welvivo.angelassistant.plugins.teachingevaluation.activity.CourseEvaluationDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The course evaluations: the list, evaluating a course item by item, and an evaluation's detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseEvaluationTest {

    /**
     * Holds the canned replies and the recorded requests for one test; a new rule is created for
     * each test, so replies never carry over.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Three courses cover the list's three row cases: c1 is not yet scored and can be evaluated,
     * c2 has a score, and c3 is marked as the viewer's own lecture.
     */
    private static final String COURSES = "[{\"id\":\"c1\",\"courseName\":\"心电图\",\"courseAddress\":\"示教室\",\"teachName\":\"王老师\","
            + "\"isLecturer\":\"0\",\"hasScore\":\"0\",\"totalScore\":0},"
            + "{\"id\":\"c2\",\"courseName\":\"心衰\",\"teachName\":\"王老师\",\"isLecturer\":\"0\",\"hasScore\":\"1\",\"totalScore\":8550},"
            + "{\"id\":\"c3\",\"courseName\":\"查房\",\"isLecturer\":\"1\",\"totalScore\":900}]";

    /**
     * Two items with options: the first item has two options worth 1000 and 600, and the second
     * has a single option worth 500. The literal "null/null" grade is used to check how the grade
     * line handles it.
     */
    private static final String TEMPLATE = "{\"courseName\":\"心电图\",\"classCount\":\"2\",\"courseAddress\":\"示教室\","
            + "\"gradeClass\":\"null/null\",\"teachName\":\"王老师\",\"courseNote\":\"读片\",\"templateItemList\":["
            + "{\"title\":\"内容\",\"maxScore\":1000,\"templateItemOptionList\":[{\"title\":\"好\",\"val\":1000,\"itemId\":\"i1\"},"
            + "{\"title\":\"一般\",\"val\":600,\"itemId\":\"i1\"}]},"
            + "{\"title\":\"表达\",\"maxScore\":500,\"templateItemOptionList\":[{\"title\":\"好\",\"val\":500,\"itemId\":\"i2\"}]}]}";

    /**
     * Runs before every test because each screen reads the signed-in user when it builds its
     * requests.
     */
    @Before
    public void signIn() {
        Teaching.signIn();
    }

    @Test
    public void theListShowsScoresOrTheEvaluateButtonAndOpensTheDetail() throws Exception {
        server.serve("api/app/teachCourseEvaluatedResult/list", Teaching.ok(COURSES));
        CourseEvaluationActivity screen = Robolectric.buildActivity(CourseEvaluationActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        // The three courses are read from adapter positions 1 to 3 below, so position 0 is not a
        // course row.
        server.idleUntil(() -> Teaching.rows(list) == 3);

        // c1 has hasScore "0" and isLecturer "0", so its row shows the evaluate button and the
        // teacher line.
        View toRate = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, toRate.findViewById(R.id.evalua_course_btn).getVisibility());
        assertEquals("授课老师: 王老师", Teaching.text(toRate, R.id.evalua_course_teacher));
        // c2's totalScore of 8550 divided by 100 gives the "85.5分" shown.
        assertEquals("85.5分", Teaching.text(list.getAdapter().getView(2, null, list), R.id.evalua_course_score));
        // c3 has isLecturer "1", so its row hides the button and shows 900 / 100 = "9分".
        View mine = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, mine.findViewById(R.id.evalua_course_btn).getVisibility());
        assertEquals("9分", Teaching.text(mine, R.id.evalua_course_score));

        // The button starts the add screen for its own row's id, while tapping the row itself
        // starts the detail screen.
        toRate.findViewById(R.id.evalua_course_btn).performClick();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddCourseEvaluatedActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("c1", rate.getStringExtra("id"));
        list.performItemClick(mine, 3, 3);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseEvaluationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c3", detail.getStringExtra("id"));

        ((EditText) screen.findViewById(R.id.evalua_course_search_edit)).setText("心电");
        Teaching.aMomentLater();
        screen.findViewById(R.id.evalua_search_btn).performClick();
        // Two requests mean the first list load plus the search that the button triggered.
        server.idleUntil(() -> server.requests().size() == 2);
        // The search restarts at page 1 with a page size of 10, sends the typed text as
        // courseName, and sends teachName empty.
        assertTrue(Teaching.decoded(server.lastRequest("list")).contains("curPage=1&pageSize=10&courseName=心电&teachName="));
    }

    @Test
    public void aCourseIsSentOnlyWhenEveryItemIsRated() throws Exception {
        // The template reply is served for the get path and an empty string for the add path, so
        // the submit can succeed.
        server.serve("api/app/eduCourseEvaluatedResult/get", Teaching.ok(TEMPLATE));
        server.serve("api/app/teachCourseEvaluatedResult/add", Teaching.ok("\"\""));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddCourseEvaluatedActivity.class)
                .putExtra("id", "c1").putExtra("hasScore", "0");
        AddCourseEvaluatedActivity screen = Robolectric.buildActivity(AddCourseEvaluatedActivity.class, intent).setup().get();
        ExpandableListView items = screen.findViewById(R.id.expandable_listview);
        server.idleUntil(() -> items.getExpandableListAdapter() != null);
        // The intent's id and hasScore extras come back in the template request as courseId and
        // hasScore.
        assertTrue(Teaching.decoded(server.lastRequest("eduCourseEvaluatedResult/get")).contains("courseId=c1&hasScore=0"));
        // The grade line stays empty when the reply carries the literal "null/null".
        assertEquals("学生年级/班级: ", Teaching.text(screen, R.id.activity_evalua_course_grade));
        // The first item's maxScore of 1000 is shown as 1000 / 100 = "10分".
        assertEquals("10分", Teaching.text(items.getExpandableListAdapter().getGroupView(0, true, null, items), R.id.course_group_score));

        // each tap checks its option and unchecks the others of its item, as a user taps one after another
        option(items, 0, 0).performClick();
        // The looper is drained after each tap so the adapter has settled before the next option
        // view is built.
        shadowOf(Looper.getMainLooper()).idle();
        option(items, 0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.activity_evalua_course_remark)).setText("讲得清楚");
        Teaching.aMomentLater();
        // Only the first item has a choice at this point, so the submit is refused.
        screen.findViewById(R.id.evalua_submit_btn).performClick();
        assertEquals("有未评分项，请评价完后提交", Teaching.toast());
        // A refused submit sends no add request at all.
        assertNull(server.lastRequest("teachCourseEvaluatedResult/add"));

        // Picking the only option of the second item completes the form.
        option(items, 1, 0).performClick();
        Teaching.aMomentLater();
        screen.findViewById(R.id.evalua_submit_btn).performClick();
        // A successful save finishes the activity, so waiting for isFinishing also waits for the
        // server's answer.
        server.idleUntil(screen::isFinishing);
        assertEquals("保存成功", Teaching.toast());
        String sent = Teaching.decoded(server.lastRequest("teachCourseEvaluatedResult/add"));
        // totalScore 1100 is 600 + 500: the second tap on item one replaced the 1000 option, and
        // item two adds 500. Each item is sent with its option value under the key "itempId",
        // spelt as the code sends it.
        assertTrue(sent, sent.contains("\"courseId\":\"c1\"") && sent.contains("\"totalScore\":1100")
                && sent.contains("\"remark\":\"讲得清楚\"") && sent.contains("\"score\":600,\"itempId\":\"i1\"")
                && sent.contains("\"score\":500,\"itempId\":\"i2\""));
    }

    /**
     * When the template request fails, the screen has no items, and a submit must not post an
     * empty evaluation.
     */
    @Test
    public void aCourseThatDidNotLoadSendsNothing() {
        server.serve("api/app/eduCourseEvaluatedResult/get", Teaching.fail("课程不存在"));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddCourseEvaluatedActivity.class)
                .putExtra("id", "c1").putExtra("hasScore", "0");
        AddCourseEvaluatedActivity screen = Robolectric.buildActivity(AddCourseEvaluatedActivity.class, intent).setup().get();
        // Waits only until the failing get has been made, so the submit below runs after the
        // failure has been handled.
        server.idleUntil(() -> server.lastRequest("eduCourseEvaluatedResult/get") != null);
        Teaching.aMomentLater();
        screen.findViewById(R.id.evalua_submit_btn).performClick();
        assertNull(server.lastRequest("teachCourseEvaluatedResult/add"));
    }

    /**
     * Builds a new child view for the given item and option each time (the convert view is null),
     * so the checked state has to come from the adapter's data, not from an earlier view.
     */
    private static View option(ExpandableListView items, int group, int child) {
        return items.getExpandableListAdapter().getChildView(group, child, false, null, items).findViewById(R.id.course_child_check);
    }

    @Test
    public void theDetailShowsEachSubmittedEvaluationWithItsItems() {
        // One submitted evaluation with a total of 9000 and two items scored 500 and 400.
        server.serve("api/app/eduCourseEvaluatedResult/get", Teaching.ok("{\"courseName\":\"查房\",\"teachName\":\"王老师\","
                + "\"gradeClass\":\"2024/1班\",\"eduCourseEvaluatedResultList\":[{\"totalScore\":9000,\"remark\":\"很好\","
                + "\"itemList\":[{\"templateItemTitle\":\"内容\",\"score\":500},{\"templateItemTitle\":\"表达\",\"score\":400}]}]}"));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseEvaluationDetailActivity.class)
                .putExtra("id", "c3").putExtra("hasScore", "1");
        CourseEvaluationDetailActivity screen = Robolectric.buildActivity(CourseEvaluationDetailActivity.class, intent).setup().get();
        ListView results = screen.findViewById(R.id.coures_listview);
        server.idleUntil(() -> results.getAdapter() != null);
        assertEquals("学生年级/班级: 2024/1班", Teaching.text(screen, R.id.activity_evalua_course_grade));
        View result = results.getAdapter().getView(0, null, results);
        // 9000 / 100 is shown as "总分: 90", without a decimal part.
        assertEquals("总分: 90", Teaching.text(result, R.id.item_course_total_score));
        // Each result row holds its own nested list of items, reusing the coures_listview id
        // within the row.
        ListView itemsOf = result.findViewById(R.id.coures_listview);
        // Item titles are numbered from 1, so position 1 reads "2.表达" and its score of 400 shows
        // as "4分".
        assertEquals("2.表达", Teaching.text(itemsOf.getAdapter().getView(1, null, itemsOf), R.id.item_option_name));
        assertEquals("4分", Teaching.text(itemsOf.getAdapter().getView(1, null, itemsOf), R.id.item_option_score));
    }
}
