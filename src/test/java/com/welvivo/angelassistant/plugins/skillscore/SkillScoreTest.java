/*
 * Covers the bedside skill scoring flow: choosing an examinee, choosing a score table, scoring
 * item by item, listing past exams and changing one. Each screen gets the examinee as a serialized
 * SkillScoreObjectEntity extra, parsed from STUDENT, and passes ids on through extras. Tests wait
 * for a list adapter or for a text that the reply fills in. They then step plus and minus buttons
 * or click, and check the toasts and the request body. On the record detail screen, type 1 allows
 * changes and type 2 hides the save button.
 */
package com.welvivo.angelassistant.plugins.skillscore;

import static com.welvivo.angelassistant.plugins.evaluate.Rows.intent;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.row;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.rowText;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.tapRow;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static com.welvivo.angelassistant.plugins.reward.Screens.mainScreen;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.settle;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.plugins.skillscore.activity.SkillScoreActivity;
import com.welvivo.angelassistant.plugins.skillscore.activity.SkillScoreObjectActivity;
import com.welvivo.angelassistant.plugins.skillscore.activity.SkillScoreRecordActivity;
import com.welvivo.angelassistant.plugins.skillscore.activity.SkillScoreRecordDetailActivity;
import com.welvivo.angelassistant.plugins.skillscore.activity.SkillScoreTableActivity;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkillScoreTest {

    /**
     * rotaryBeginTime and rotaryEndTime come back joined by ~ in the examinee row.
     */
    private static final String STUDENT = "{\"podId\":\"p1\",\"podClass\":\"SXS\",\"userId\":\"u7\",\"userName\":\"李明\","
            + "\"depId\":\"12\",\"depName\":\"内科\",\"rotaryBeginTime\":\"2024-05-01\",\"rotaryEndTime\":\"2099-05-31\","
            + "\"teacherId\":\"t1\",\"teacherName\":\"王老师\"}";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Parses a new entity on each call, so every extra carries the same field values.
     */
    private static SkillScoreObjectEntity student() {
        return new Gson().fromJson(STUDENT, SkillScoreObjectEntity.class);
    }

    @Test
    public void theExaminerFiltersHisStudentsAndStartsAnExamOrOpensTheRecords() {
        server.serve("api/app/bedside/examination/user/list", ok("[" + STUDENT + "]"));
        // The department served here has id 12, which the search must send as depId=12.
        mainScreen(server, "[{\"id\":\"12\",\"name\":\"内科\"}]");
        SkillScoreObjectActivity screen = Robolectric.buildActivity(SkillScoreObjectActivity.class,
                intent(SkillScoreObjectActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        assertEquals("2024-05-01~2099-05-31", rowText(list, 0, R.id.skill_score_object_time));

        // Picks index 2 in the trainee type wheel; after submit the field reads 实习生, and the
        // search sends userType=SXS.
        click(screen, R.id.skill_score_object_students);
        ((WheelView) inDialog(R.id.wheel_view_wv)).setSeletion(2);
        click(inDialog(R.id.dialog_submit));
        assertEquals("实习生", text(screen, R.id.skill_score_object_students));
        click(screen, R.id.skill_score_object_dep);
        ListView deps = (ListView) inDialog(R.id.dialog_select_room_lv);
        // Position 1 selects the served department 内科.
        deps.performItemClick(null, 1, 1);
        assertEquals("内科", text(screen, R.id.skill_score_object_dep));
        click(screen, R.id.skill_score_object_search_btn);
        // userType and depId must appear next to each other, in this order, in the query.
        server.idleUntil(() -> decoded(server.lastRequest("user/list")).contains("userType=SXS&depId=12"));

        View first = row(list, 0);
        // The start button passes the row's entity as a serializable extra; its podId p1 shows
        // that the right row was sent.
        click(first.findViewById(R.id.skill_score_object_start_examin));
        Intent exam = shadowOf(screen).getNextStartedActivity();
        assertEquals(SkillScoreTableActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("p1", ((SkillScoreObjectEntity) exam.getSerializableExtra("SkillScoreObjectEntity")).getPodId());
        click(first.findViewById(R.id.skill_score_object_record));
        assertEquals(SkillScoreRecordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScoreTableMustBeChosenBeforeScoring() {
        server.serve("api/app/bedside/examination/scoringTableList", ok("[{\"id\":\"st1\",\"scoreTableName\":\"胸穿评分表\"},"
                + "{\"id\":\"st2\",\"scoreTableName\":\"腰穿评分表\"}]"));
        SkillScoreTableActivity screen = Robolectric.buildActivity(SkillScoreTableActivity.class,
                intent(SkillScoreTableActivity.class).putExtra("SkillScoreObjectEntity", student())).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        // Lets the list lay out the child views that getChildAt reads below.
        settle();
        // Starting with no table checked only shows a toast.
        click(screen, R.id.start_score_btn);
        assertEquals("请选择评分表", toast());

        // getChildAt counts header views, so their number is added to reach the second table's
        // box.
        click(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.skill_score_table_check));
        click(screen, R.id.start_score_btn);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SkillScoreActivity.class.getName(), next.getComponent().getClassName());
        // The chosen table's id and name are passed on, and the table screen finishes.
        assertEquals("st2", next.getStringExtra("id"));
        assertEquals("腰穿评分表", next.getStringExtra("tableName"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noScoreTablesAnsweredAsNullShowTheRetryView() {
        // A null list in the reply must make the view with id loaded visible.
        server.serve("api/app/bedside/examination/scoringTableList", ok("null"));
        SkillScoreTableActivity screen = Robolectric.buildActivity(SkillScoreTableActivity.class,
                intent(SkillScoreTableActivity.class).putExtra("SkillScoreObjectEntity", student())).setup().get();
        server.idleUntil(() -> screen.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
    }

    /**
     * Clicks a button in the row at a child index, then settles, so each score change is applied
     * before the next one.
     */
    private static void step(ListView list, int index, int button) {
        click(list.getChildAt(index).findViewById(button));
        settle();
    }

    @Test
    public void theExaminerScoresEachItemWithinItsValueAndSubmitsTheExam() {
        // Item d1 is worth at most 2 and d2 at most 0.5; each step below moves a mark by 0.5.
        server.serve("api/app/bedside/examination/scoringTableDetail", ok("{\"detailsList\":[{\"id\":\"d1\",\"classify\":\"操作前\","
                + "\"content\":\"核对\",\"score\":\"2\"},{\"id\":\"d2\",\"classify\":\"操作\",\"content\":\"穿刺\",\"score\":\"0.5\"}]}"));
        server.serve("api/app/bedside/examination/submit", ok("null"));
        SkillScoreActivity screen = Robolectric.buildActivity(SkillScoreActivity.class, intent(SkillScoreActivity.class)
                .putExtra("SkillScoreObjectEntity", student()).putExtra("id", "st2").putExtra("tableName", "腰穿评分表")).setup().get();
        ListView list = screen.findViewById(R.id.skill_score_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        settle();
        // The detail is asked for with the table id from the extras.
        assertTrue(server.lastRequest("scoringTableDetail").endsWith("id=st2"));
        // The title joins the department name and the table name.
        assertEquals("内科腰穿评分表", text(screen, R.id.skill_score_title));

        // Minus on d2 at 0 shows the lowest-score toast and leaves the mark at 0.
        step(list, 1, R.id.item_skill_score_reduce);
        assertEquals("已经是最低分", toast());
        // Two plus steps take d1 from 0 to 1.0.
        step(list, 0, R.id.item_skill_score_plus);
        step(list, 0, R.id.item_skill_score_plus);
        // d2 reaches 0.5, its full score, so the second plus shows the highest-score toast.
        step(list, 1, R.id.item_skill_score_plus);
        step(list, 1, R.id.item_skill_score_plus);
        assertEquals("已经是最高分", toast());
        // Minus takes d1 back to 0.5, so the total is 0.5 + 0.5 = 1.0, shown with one decimal.
        step(list, 0, R.id.item_skill_score_reduce);
        assertEquals("1.0", text(screen, R.id.skill_score_fraction));
        assertEquals("0.5", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.item_skill_score_fraction)).getText().toString());

        // An empty exam name stops the submit: only a toast appears and no submit request is sent.
        type(screen, R.id.skill_score_title, "");
        click(screen, R.id.start_score_btn);
        assertEquals("请填写考核题目", toast());
        assertNull(server.lastRequest("examination/submit"));
        type(screen, R.id.skill_score_title, "腰穿考核");
        click(screen, R.id.start_score_btn);
        server.idleUntil(() -> "保存成功".equals(toast()));
        assertTrue(screen.isFinishing());
        // The body carries the total and each item's mark, all as strings.
        String sent = decoded(server.lastRequest("examination/submit"));
        assertTrue(sent, sent.contains("\"podId\":\"p1\"") && sent.contains("\"scoreTableId\":\"st2\"")
                && sent.contains("\"examName\":\"腰穿考核\"") && sent.contains("\"mark\":\"1.0\"")
                && sent.contains("{\"detailsId\":\"d1\",\"mark\":\"0.5\"}") && sent.contains("{\"detailsId\":\"d2\",\"mark\":\"0.5\"}"));
    }

    @Test
    public void theRecordsOfAStudentOpenForChangeWhileHeRotatesAndOneBecomesHisGraduationMark() {
        // Two records: b1 is not the graduation mark, b2 already is.
        server.serve("api/app/bedside/examination/list", ok("[{\"bedsideId\":\"b1\",\"podId\":\"p1\",\"examName\":\"腰穿考核\","
                + "\"examTime\":\"2024-05-10\",\"mark\":\"8.5\",\"isGraduateMark\":\"NO\"},{\"bedsideId\":\"b2\",\"podId\":\"p1\","
                + "\"examName\":\"胸穿考核\",\"mark\":\"9\",\"isGraduateMark\":\"YES\"}]"));
        server.serve("api/app/bedside/examination/set/graduate/mark", ok("null"));
        SkillScoreRecordActivity screen = Robolectric.buildActivity(SkillScoreRecordActivity.class,
                intent(SkillScoreRecordActivity.class).putExtra("SkillScoreObjectEntity", student())).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        assertTrue(decoded(server.lastRequest("examination/list")).contains("userId=u7"));
        assertEquals("8.5分", rowText(list, 0, R.id.skill_score_record_fraction));
        assertEquals("出科成绩", rowText(list, 1, R.id.skill_score_record_set_up));
        // The record that is already the graduation mark shows the label, and its button is
        // disabled.
        assertFalse(row(list, 1).findViewById(R.id.skill_score_record_set_up).isEnabled());

        // This tapRow takes the screen and returns the started Intent; b1 opens with type 1, b2
        // with type 2.
        Intent open = tapRow(screen, list, 0);
        assertEquals("b1", open.getStringExtra("id"));
        assertEquals("1", open.getStringExtra("type"));
        assertEquals("2", tapRow(screen, list, 1).getStringExtra("type"));

        // Counts the requests made so far; waiting for more than one new request covers both the
        // setting call and the list reload.
        int listed = server.requests().size();
        click(row(list, 0).findViewById(R.id.skill_score_record_set_up));
        server.idleUntil(() -> "设置成功".equals(toast()) && server.requests().size() > listed + 1);
        // The setting call carries podId, bedsideId and YES as query parameters, in that order.
        assertTrue(server.lastRequest("graduate/mark").endsWith("podId=p1&bedsideId=b1&isGraduateMark=YES"));
        assertTrue(server.lastRequest("examination/list") != null);
    }

    @Test
    public void aRecordIsChangedAndSavedOrOnlyShownOutsideTheRotation() {
        // A saved record with one item marked 1.5 out of 2.
        server.serve("api/app/bedside/examination/get/b1", ok("{\"bedsideId\":\"b1\",\"podId\":\"p1\",\"userId\":\"u7\","
                + "\"userName\":\"李明\",\"scoreTableId\":\"st2\",\"examName\":\"腰穿考核\",\"mark\":\"1.5\",\"bedsideMarkDetails\":["
                + "{\"detailsId\":\"d1\",\"bedsideDeatilId\":\"bd1\",\"classify\":\"操作前\",\"content\":\"核对\",\"score\":\"2\",\"mark\":\"1.5\"}]}"));
        server.serve("api/app/bedside/examination/modify/b1", ok("null"));
        // With type 2 the record is shown without the save button.
        SkillScoreRecordDetailActivity shown = Robolectric.buildActivity(SkillScoreRecordDetailActivity.class,
                intent(SkillScoreRecordDetailActivity.class).putExtra("id", "b1").putExtra("type", "2")).setup().get();
        server.idleUntil(() -> text(shown, R.id.skill_score_name).equals("李明"));
        assertEquals(View.GONE, shown.findViewById(R.id.start_score_btn).getVisibility());

        SkillScoreRecordDetailActivity screen = Robolectric.buildActivity(SkillScoreRecordDetailActivity.class,
                intent(SkillScoreRecordDetailActivity.class).putExtra("id", "b1").putExtra("type", "1")).setup().get();
        ListView list = screen.findViewById(R.id.skill_score_listview);
        // Waits until the saved mark 1.5 is shown.
        server.idleUntil(() -> text(screen, R.id.skill_score_fraction).equals("1.5"));
        settle();
        // One plus raises 1.5 to 2.0, the item's full score.
        step(list, 0, R.id.item_skill_score_plus);
        assertEquals("2.0", text(screen, R.id.skill_score_fraction));
        type(screen, R.id.skill_score_title, "");
        click(screen, R.id.start_score_btn);
        // The empty-name message here differs from the one shown when scoring for the first time.
        assertEquals("考核名称不能为空", toast());
        type(screen, R.id.skill_score_title, "腰穿复考");
        click(screen, R.id.start_score_btn);
        server.idleUntil(() -> "保存成功".equals(toast()));
        String sent = decoded(server.lastRequest("modify/b1"));
        // The change is sent as a PUT to modify/b1, and the detail sends back its bedsideDeatilId
        // bd1 next to the new mark.
        assertTrue(sent, sent.startsWith("PUT") && sent.contains("\"examName\":\"腰穿复考\"") && sent.contains("\"mark\":\"2.0\",")
                && sent.contains("{\"detailsId\":\"d1\",\"bedsideDeatilId\":\"bd1\",\"mark\":\"2.0\"}"));
    }
}
