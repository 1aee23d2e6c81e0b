/*
 * Drives the teaching-statistics screens under Robolectric against the ServerRule's fake server.
 * Each test registers a canned reply for an endpoint path and builds the screen. It then waits
 * with idleUntil until the reply has been rendered, and checks the shown texts and the request the
 * screen sent. The by-teacher test walks three screens in order, building each one from the Intent
 * the previous one started. This lets the codes and ids served on one screen be found in the next
 * screen's query.
 */
package com.welvivo.angelassistant.plugins.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.teaching.activity.StatisticTeacherActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.StatisticTeacherDetailActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.StatisticTeacherDetailTipsActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingStatisticActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingStatisticDetailsActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Teaching statistics by teacher (with details and the students' summaries) and one's own statistics. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own rule and its
     * own served replies and recorded requests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        // Teaching.signIn starts the app's SDKs and sets AppUtils.current to a user with a token,
        // before any screen is built.
        Teaching.signIn();
    }

    @Test
    public void theStatisticsByTeacherLeadToTheDetailsAndTheSummaries() throws Exception {
        // The reply is registered before buildActivity because the list loads during setup() with
        // no further action from the test.
        server.serve("api/app/TeachStudyStatic/queryTeachActivityHostUserStaticByDepsPage", Teaching.ok(
                "[{\"hostUserCode\":\"T009\",\"hostUserName\":\"王老师\",\"count\":\"4\",\"ids\":\"a1,a2\"}]"));
        StatisticTeacherActivity byTeacher = Robolectric.buildActivity(StatisticTeacherActivity.class).setup().get();
        ListView teachers = byTeacher.findViewById(R.id.mylistView);
        // The reply arrives asynchronously, so the test idles until the adapter holds the one
        // served teacher instead of checking right after setup.
        server.idleUntil(() -> Teaching.rows(teachers) == 1);
        // A null convertView makes the adapter inflate a fresh row, whose texts are then read
        // directly.
        View row = teachers.getAdapter().getView(0, null, teachers);
        // The served hostUserCode T009 shows with the 工号 prefix, and count "4" becomes "授课次数4次".
        assertEquals("工号：T009", Teaching.text(row, R.id.tvGroup));
        assertEquals("授课次数4次", Teaching.text(row, R.id.tvCount));

        ((EditText) byTeacher.findViewById(R.id.public_name_search_edit)).setText("王");
        ((EditText) byTeacher.findViewById(R.id.public_name_search_code)).setText("T009");
        // The search button sends a second query carrying the typed name and code.
        byTeacher.findViewById(R.id.public_dep_search_btn).performClick();
        // The first request was the load during setup, so a count of two means the search has gone
        // out.
        server.idleUntil(() -> server.requests().size() == 2);
        String search = Teaching.decoded(server.lastRequest("queryTeachActivityHostUserStaticByDepsPage"));
        // The expected start time is read back from the screen's own date field, so the check
        // holds whatever default the screen fills in.
        assertTrue(search, search.contains("hostUserCode=T009&hostUserName=王")
                && search.contains("activityBeginTime=" + Teaching.text(byTeacher, R.id.view_search_by_starttime)));

        // Clicking row 0 starts the detail screen. getNextStartedActivity takes that Intent
        // without running the screen.
        teachers.performItemClick(row, 0, 0);
        Intent toDetail = shadowOf(byTeacher).getNextStartedActivity();
        assertEquals(StatisticTeacherDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The detail reply is served only now because the detail screen sends its request when it
        // is set up.
        server.serve("api/app/TeachStudyStatic/queryTeachActivityStaticByHostUserCodeAndDeps", Teaching.ok("{\"userName\":\"王老师\","
                + "\"groupName\":\"内科\",\"mark\":\"92\",\"ids\":\"a1,a2\",\"detailData\":[{\"activityType\":\"读片会\",\"mark\":\"90\",\"count\":\"3\"}]}"));
        // Building from toDetail hands the detail screen the extras the list put on the Intent.
        StatisticTeacherDetailActivity detail = Robolectric.buildActivity(StatisticTeacherDetailActivity.class, toDetail).setup().get();
        ListView types = detail.findViewById(R.id.mylistView);
        server.idleUntil(() -> Teaching.rows(types) == 1);
        // T009 and a1,a2 are the values served in the first list's row, so this shows they
        // travelled through the Intent into the detail query.
        assertTrue(server.lastRequest("queryTeachActivityStaticByHostUserCodeAndDeps").contains("hostUserCode=T009&ids=a1,a2"));
        // The top-level mark 92 feeds the average, while the per-type row below shows its own mark
        // 90 as "90分".
        assertEquals("平均分：92", Teaching.text(detail, R.id.tv_mark));
        View type = types.getAdapter().getView(0, null, types);
        assertEquals("90分", Teaching.text(type, R.id.tvCount));

        // The clicked type row's activityType 读片会, with the ids a1,a2, must reach the tips query
        // checked further down.
        types.performItemClick(type, 0, 0);
        Intent toTips = shadowOf(detail).getNextStartedActivity();
        server.serve("api/app/TeachStudyStatic/queryListByidsAndTypePage", Teaching.ok("[{\"activityName\":\"心电图读片\","
                + "\"activityType\":\"读片会\",\"studentUserName\":\"李雷\",\"stuMark\":\"95\",\"activityTips\":\"收获很大\"}]"));
        StatisticTeacherDetailTipsActivity tips = Robolectric.buildActivity(StatisticTeacherDetailTipsActivity.class, toTips).setup().get();
        ListView summaries = tips.findViewById(R.id.mylistView);
        server.idleUntil(() -> Teaching.rows(summaries) == 1);
        assertTrue(Teaching.decoded(server.lastRequest("queryListByidsAndTypePage")).contains("activityType=读片会&ids=a1,a2"));
        assertEquals("课后总结：收获很大", Teaching.text(summaries.getAdapter().getView(0, null, summaries), R.id.tvTips));
    }

    /**
     * Two typeNums entries are served: 读片会 three times and 小讲课 once.
     */
    @Test
    public void myStatisticsShowTheCountsByTypeAndTheMarksOfEachType() throws Exception {
        server.serve("api/app/TeachStudyStatic/myTeachMarkStatic", Teaching.ok("{\"userName\":\"王老师\",\"groupName\":\"内科\","
                + "\"mark\":\"92\",\"typeNums\":[{\"type\":\"读片会\",\"nums\":\"3\"},{\"type\":\"小讲课\",\"nums\":\"1\"}]}"));
        TeachingStatisticActivity mine = Robolectric.buildActivity(TeachingStatisticActivity.class).setup().get();
        ListView types = mine.findViewById(R.id.mylistView);
        // One row per typeNums entry, hence two rows.
        server.idleUntil(() -> Teaching.rows(types) == 2);
        assertEquals("专业：内科", Teaching.text(mine, R.id.tv_group));
        // The first entry's nums "3" shows as "3次".
        assertEquals("3次", Teaching.text(types.getAdapter().getView(0, null, types), R.id.tvCount));

        // The click passes no view, only position 1, which selects the second type, 小讲课. The
        // details query must then carry that type.
        types.performItemClick(null, 1, 1);
        Intent toDetails = shadowOf(mine).getNextStartedActivity();
        assertEquals(TeachingStatisticDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        server.serve("api/app/TeachStudyStatic/myTeachMarkStaticDetail", Teaching.ok("[{\"depName\":\"心内科\",\"activityName\":\"心衰\","
                + "\"activityType\":\"小讲课\",\"teacherUserName\":\"王老师\",\"mark\":\"88\"}]"));
        // Built from the started Intent, so the chosen type reaches the details request.
        TeachingStatisticDetailsActivity details = Robolectric.buildActivity(TeachingStatisticDetailsActivity.class, toDetails).setup().get();
        ListView marks = details.findViewById(R.id.mylistView);
        server.idleUntil(() -> Teaching.rows(marks) == 1);
        assertTrue(Teaching.decoded(server.lastRequest("myTeachMarkStaticDetail")).contains("activityType=小讲课"));
        assertEquals("评分分值：88", Teaching.text(marks.getAdapter().getView(0, null, marks), R.id.tv_mark));
    }

    /**
     * A refused reply must leave the screen blank, with no rows and no name.
     */
    @Test
    public void aRefusedAnswerLeavesTheStatisticsEmpty() {
        server.serve("api/app/TeachStudyStatic/myTeachMarkStatic", Teaching.fail("无权限"));
        TeachingStatisticActivity mine = Robolectric.buildActivity(TeachingStatisticActivity.class).setup().get();
        // The test first waits for the single request to go out. It then idles the main looper so
        // that whatever the failed reply posted to the main thread has run before the empty state
        // is checked.
        server.idleUntil(() -> server.requests().size() == 1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // tv_name stays empty and the list has zero rows, since nothing was parsed from the
        // refusal.
        assertEquals("", Teaching.text(mine, R.id.tv_name));
        assertEquals(0, Teaching.rows(mine.findViewById(R.id.mylistView)));
    }
}
