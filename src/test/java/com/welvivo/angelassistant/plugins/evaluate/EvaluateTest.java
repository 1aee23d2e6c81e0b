/*
 * Robolectric tests that drive the evaluation plugin's screens against a ServerRule, which answers
 * each API path with canned JSON. A typical test serves responses first, builds an activity from
 * an intent, and waits with idleUntil until the list's adapter is filled. It then checks the
 * rendered text, the intent that tapping a row launches, and the query the server recorded through
 * lastRequest. The scoring tests share openPage, chooseOption and submit, which load a two-item
 * template, pick an option and confirm the submit dialog. Scores travel as hundredths: a served
 * 800 is shown as 8.0 points, and a typed 15 is sent as 1500.
 */
package com.welvivo.angelassistant.plugins.evaluate;

import static com.welvivo.angelassistant.plugins.evaluate.Rows.intent;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.rowText;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.tapRow;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.settle;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.plugins.evaluate.activity.EvaluationDetailActivity;
import com.welvivo.angelassistant.plugins.evaluate.activity.EvaluationManagementActivity;
import com.welvivo.angelassistant.plugins.evaluate.activity.EvaluationObjectActivity;
import com.welvivo.angelassistant.plugins.evaluate.activity.EvaluationPageActivity;
import com.welvivo.angelassistant.plugins.evaluate.activity.MyEvaluationDetailActivity;
import com.welvivo.angelassistant.plugins.evaluate.activity.MyEvaluationObjectActivity;
import com.welvivo.angelassistant.plugins.evaluate.activity.PersonalEvaluationActivity;
import com.welvivo.angelassistant.plugins.evaluate.activity.TeacherEvaluationActivity;
import com.welvivo.angelassistant.plugins.evaluate.adapter.ImpressAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.welvivo.angelassistant.plugins.evaluate.pages.ScoreDetailFragment;
import com.welvivo.angelassistant.selfViews.ViewPagerScroller;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    /**
     * Two evaluations shared by the manager and appraiser tests. Id 5 uses dateType 2 with a
     * weekday range. Id 6 uses dateType 4 with a start and end date, so both date formats are
     * rendered.
     */
    private static final String EVALUATIONS = ok("[{\"evalutationId\":5,\"evalutationActivities\":\"内科出科评价\","
            + "\"dateType\":\"2\",\"startDay\":\"1\",\"endDay\":\"5\"},{\"evalutationId\":6,\"evalutationActivities\":\"外科评价\","
            + "\"dateType\":\"4\",\"startTime\":\"2024-05-01\",\"endTime\":\"2024-05-31\"}]");

    /** A template of two ungrouped items: one scored by choosing an option, one by typing. */
    private static final String PAGE = ok("{\"id\":\"p1\",\"tempId\":\"t1\",\"activityId\":\"5\",\"evaluatedId\":\"9\","
            + "\"evaluatedName\":\"李明\",\"templateDto\":{\"name\":\"出科评价表\",\"hasGroup\":\"N\",\"templateItemList\":["
            + "{\"id\":\"i1\",\"title\":\"医德医风\",\"scoreType\":\"SELECT\",\"maxScore\":\"1000\",\"templateItemOptionList\":["
            + "{\"id\":\"o1\",\"title\":\"优秀\",\"val\":\"1000\"},{\"id\":\"o2\",\"title\":\"良好\",\"val\":\"800\"},"
            + "{\"id\":\"o3\",\"title\":\"超出\",\"val\":\"1200\"}]},"
            + "{\"id\":\"i2\",\"title\":\"临床技能\",\"scoreType\":\"INPUT\",\"maxScore\":\"2000\"}]}}");

    /**
     * One fresh fake server for each test; every test serves the paths it needs before the screen
     * asks for them.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theManagerListsEvaluationsFiltersByTypeAndOpensOnesObjects() {
        // The response must be served before setup, because building the activity fires the list
        // request.
        server.serve("api/app/evaluationForm/appraiserEvaluatedManage", EVALUATIONS);
        EvaluationManagementActivity screen = Robolectric.buildActivity(EvaluationManagementActivity.class,
                intent(EvaluationManagementActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        // Waits for more than two entries, since the adapter's count also covers header and footer
        // views, as the paging test shows when it subtracts them.
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("评价管理", text(screen, R.id.common_titlebar_title));
        assertEquals("内科出科评价", rowText(list, 0, R.id.evaluation_tiele));
        // dateType 2 renders the startDay and endDay of the week, and dateType 4 renders startTime
        // and endTime joined by a tilde.
        assertEquals("每周1——周5评价一次", rowText(list, 0, R.id.evaluation_date));
        assertEquals("2024-05-01 ~ 2024-05-31", rowText(list, 1, R.id.evaluation_date));

        // The second row's id, 6, must be carried as a long extra named evalutationId, spelled as
        // the screen reads it.
        Intent next = tapRow(screen, list, 1);
        assertEquals(EvaluationObjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6L, next.getLongExtra("evalutationId", 0));

        // Opening the type picker and confirming it without changing the selection leaves 学评教 in
        // the field. Searching then sends it as evaluationType, checked on the decoded request.
        click(screen, R.id.evalua_type);
        click(inDialog(R.id.dialog_submit));
        assertEquals("学评教", text(screen, R.id.evalua_type));
        click(screen, R.id.public_dep_search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("appraiserEvaluatedManage")).contains("evaluationType=学评教"));
    }

    @Test
    public void theObjectsOfAnEvaluationShowTheirScoresAndOpenTheirStatistics() {
        // The second object omits its scores, to check that missing values render as zero rather
        // than failing.
        server.serve("api/app/evaluationForm/GetEvaluationObject", ok("[{\"evaObjId\":9,\"evaObjName\":\"李明\","
                + "\"compositeScore\":\"8550\",\"markNum\":\"3\",\"markedNum\":\"10\",\"ranking\":\"1\"},"
                + "{\"evaObjId\":10,\"evaObjName\":\"王芳\"}]"));
        // maxScore, averageScore and minScore come in hundredths, and identity comes as a code
        // that the detail screen shows as a label.
        server.serve("api/app/evaluationForm/strategy/strategyTableReport", ok("{\"name\":\"李明\",\"depName\":\"内科\","
                + "\"identity\":\"JXS\",\"specialty\":\"临床医学\",\"depBeginTime\":\"2024-03-01\",\"ts\":\"4周\",\"maxScore\":\"9000\","
                + "\"minScore\":\"0\",\"averageScore\":\"8050\",\"haveScore\":\"8\",\"notScore\":\"2\",\"activityName\":\"内科出科评价\"}"));
        EvaluationObjectActivity screen = Robolectric.buildActivity(EvaluationObjectActivity.class,
                intent(EvaluationObjectActivity.class).putExtra("evalutationId", 5L)).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        // The extra evalutationId becomes the query parameter evalutationActivitiesId.
        assertTrue(server.lastRequest("GetEvaluationObject").contains("evalutationActivitiesId=5"));
        // compositeScore 8550 divided by 100 gives 85.5分, and markNum over markedNum gives 3/10.
        // The row with no compositeScore shows 0分.
        assertEquals("85.5分", rowText(list, 0, R.id.object_score));
        assertEquals("3/10", rowText(list, 0, R.id.object_score_num));
        assertEquals("0分", rowText(list, 1, R.id.object_score));

        // Tapping an object passes the evaluation id as activityId and the object id as
        // evaluatedId, which the detail screen sends back to the report endpoint.
        Intent next = tapRow(screen, list, 0);
        assertEquals(EvaluationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("activityId", 0));
        assertEquals(9L, next.getLongExtra("evaluatedId", 0));

        // The detail screen is built from the launched intent itself, so the extras it reads are
        // exactly those the list put there.
        EvaluationDetailActivity detail = Robolectric.buildActivity(EvaluationDetailActivity.class, next).setup().get();
        server.idleUntil(() -> text(detail, R.id.activity_evaluation_detail_username).equals("李明"));
        assertTrue(server.lastRequest("strategyTableReport").contains("activityId=5&evaluatedId=9"));
        // maxScore 9000 shows as 90.0 and averageScore 8050 as 80.5, while minScore 0 shows as
        // plain 0. notScore feeds the unevaluated count.
        assertEquals("进修生", text(detail, R.id.activity_evaluation_detail_identity));
        assertEquals("90.0", text(detail, R.id.activity_evaluation_detail_max_score));
        assertEquals("0", text(detail, R.id.activity_evaluation_detail_min_score));
        assertEquals("80.5", text(detail, R.id.activity_evaluation_detail_average_score));
        assertEquals("2", text(detail, R.id.activity_evaluation_detail_unevaluated_num));
    }

    @Test
    public void anAppraiserOpensHisEvaluationsObjectsToEvaluateOrToReadBack() {
        server.serve("api/app/evaluationForm/appraiserEvaluated", EVALUATIONS);
        // The two objects differ only in evalutationState. State 0 leads to the scoring page and
        // state 1 leads to reading back a given evaluation.
        server.serve("api/app/evaluationForm/GetEvaluationObject", ok("[{\"evaObjId\":9,\"evaObjName\":\"李明\","
                + "\"evalutationState\":\"0\",\"appraiserEvaluatedId\":\"ae1\"},{\"evaObjId\":10,\"evaObjName\":\"王芳\","
                + "\"evalutationState\":\"1\",\"appraiserEvaluatedId\":\"ae2\"}]"));
        TeacherEvaluationActivity mine = Robolectric.buildActivity(TeacherEvaluationActivity.class,
                intent(TeacherEvaluationActivity.class)).setup().get();
        ListView list = mine.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        Intent next = tapRow(mine, list, 0);
        assertEquals(5L, next.getLongExtra("evalutationId", 0));

        // Only the intent from the appraiser's own list is passed on, so the objects screen gets
        // its evalutationId from that tap.
        MyEvaluationObjectActivity objects = Robolectric.buildActivity(MyEvaluationObjectActivity.class, next).setup().get();
        AbsListView grid = objects.findViewById(R.id.object_gridview);
        server.idleUntil(() -> grid.getAdapter() != null);
        // The grid asks for its first page of twelve objects.
        assertTrue(server.lastRequest("GetEvaluationObject").contains("evalutationActivitiesId=5&curPage=1&pageSize=12"));
        assertEquals("王芳", rowText(grid, 1, R.id.myobject_name));
        // The unevaluated object opens the scoring page with type 我的评价 and carries its
        // appraiserEvaluatedId ae1 and evaluatedId 9.
        Intent toEvaluate = tapRow(objects, grid, 0);
        assertEquals(EvaluationPageActivity.class.getName(), toEvaluate.getComponent().getClassName());
        assertEquals("我的评价", toEvaluate.getStringExtra("type"));
        assertEquals("ae1", toEvaluate.getStringExtra("appraiserEvaluatedId"));
        assertEquals(9L, toEvaluate.getLongExtra("evaluatedId", 0));
        // The evaluated object opens the read-only screen instead, with its own
        // appraiserEvaluatedId ae2.
        Intent toRead = tapRow(objects, grid, 1);
        assertEquals(PersonalEvaluationActivity.class.getName(), toRead.getComponent().getClassName());
        assertEquals("ae2", toRead.getStringExtra("appraiserEvaluatedId"));
    }

    /** n evaluations of the appraiser, as the server answers a page of them. */
    private static String evaluations(int n) {
        // Builds rows with ids 0 to n-1, putting a comma before each row but the first; for n = 2
        // it yields ids 0 and 1.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < n; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"evalutationId\":").append(i)
                    .append(",\"evalutationActivities\":\"评价").append(i).append("\",\"dateType\":\"2\",\"startDay\":\"1\",\"endDay\":\"5\"}");
        }
        return ok("[" + rows + "]");
    }

    @Test
    public void loadingMoreOfAnAppraisersSearchKeepsItsKeywordAndShowsEachOnce() {
        // The first page holds ten rows, so the list offers to load more.
        server.serve("api/app/evaluationForm/appraiserEvaluated", evaluations(10));
        TeacherEvaluationActivity mine = Robolectric.buildActivity(TeacherEvaluationActivity.class,
                intent(TeacherEvaluationActivity.class)).setup().get();
        ListView list = mine.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        EditText search = mine.findViewById(R.id.public_name_search_edit);
        // The keyword is typed and searched before paging, so the later request can show whether
        // the keyword survives.
        search.setText("内科");
        click(mine, R.id.public_dep_search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("appraiserEvaluated")).contains("evaluationName=内科"));
        // Re-serving before the footer click makes the next request return twelve rows.
        server.serve("api/app/evaluationForm/appraiserEvaluated", evaluations(12));
        // The footer view is read by reflection from the list's field named footer and clicked to
        // load more.
        click((View) ReflectionHelpers.getField(list, "footer"));
        // Loading more after a ten-row page asks for pageSize 20, which covers both pages from the
        // start.
        server.idleUntil(() -> server.lastRequest("appraiserEvaluated").contains("pageSize=20"));
        // The twelve answered rows are shown once, not appended to the first ten. Header and
        // footer views are subtracted so only data rows are counted.
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(decoded(server.lastRequest("appraiserEvaluated")).contains("evaluationName=内科"));
        assertEquals("内科", search.getText().toString());
    }

    @Test
    public void anImpressionMarkedChosenIsShownChecked() {
        // An entity built with true must render its box checked, and one built with false
        // unchecked.
        ImpressAdapter adapter = new ImpressAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new ImpressEntity("认真负责", true), new ImpressEntity("耐心细致", false)));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        assertTrue(((CheckBox) adapter.getView(0, null, parent).findViewById(R.id.impress_box)).isChecked());
        assertFalse(((CheckBox) adapter.getView(1, null, parent).findViewById(R.id.impress_box)).isChecked());
    }

    private EvaluationPageActivity openPage() {
        // Opens the shared two-item template from PAGE.
        return openPage(PAGE);
    }

    private EvaluationPageActivity openPage(String template) {
        // The submit endpoint answers with a null body, enough for the page to report success.
        server.serve("api/app/evaluationForm/EvaluationStatisticsDetail", template);
        server.serve("api/app/evaluationForm/appraiser/submit", ok("null"));
        // The extras match what the appraiser's objects screen sends for an unevaluated object, so
        // the page loads ae1's template for object 9.
        EvaluationPageActivity page = Robolectric.buildActivity(EvaluationPageActivity.class,
                intent(EvaluationPageActivity.class).putExtra("type", "我的评价").putExtra("activityId", 5L)
                        .putExtra("evaluatedId", 9L).putExtra("appraiserEvaluatedId", "ae1")).setup().get();
        ListView items = page.findViewById(R.id.activity_evaluation_page_templv);
        server.idleUntil(() -> items.getAdapter() != null);
        // Settles after the adapter appears so item and chooseOption can find laid-out child rows.
        settle();
        return page;
    }

    private static View item(EvaluationPageActivity page, int index) {
        // getChildAt returns a laid-out child view, so it only works after openPage has settled.
        return ((ListView) page.findViewById(R.id.activity_evaluation_page_templv)).getChildAt(index);
    }

    private static void chooseOption(EvaluationPageActivity page, int option) {
        // Only item 0 is a SELECT item with options. Option 0 is worth 1000, option 1 is worth
        // 800, and option 2 is worth 1200, which exceeds the item's maxScore of 1000.
        ListView options = item(page, 0).findViewById(R.id.holder_evaluation_item_group_optionlv);
        click(options.getChildAt(option).findViewById(R.id.holder_evaluation_option_item_checked));
    }

    private static void submit(EvaluationPageActivity page) {
        // Submitting needs two clicks: the page button, then the confirm button of the dialog it
        // opens.
        click(page, R.id.evaluation_btn);
        click(inDialog(R.id.dialog_login));
    }

    @Test
    public void anAppraiserScoresEachItemAndSubmitsThePage() {
        // openPage already waited for the template, so the name and option labels can be read at
        // once.
        EvaluationPageActivity page = openPage();
        assertEquals("李明", text(page, R.id.target_name));
        assertTrue(server.lastRequest("EvaluationStatisticsDetail").contains("evaluatedId=9&activityId=5&appraiserEvaluatedId=ae1"));
        // Option val 800 divided by 100 is shown as 良好(8.0分).
        assertEquals("良好(8.0分)", ((TextView) ((ListView) item(page, 0).findViewById(R.id.holder_evaluation_item_group_optionlv))
                .getChildAt(1).findViewById(R.id.holder_evaluation_option_item_content)).getText().toString());

        // Choosing 良好 gives 800, and typing 15 into the input item gives 1500.
        chooseOption(page, 1);
        ((TextView) item(page, 1).findViewById(R.id.holder_evaluation_item_group_inputscore)).setText("15");
        // Settles so the typed score reaches the page before submitting.
        settle();
        submit(page);
        // The success toast is awaited before checking, because the submit request completes
        // asynchronously.
        server.idleUntil(() -> "提交成功".equals(toast()));
        assertTrue(page.isFinishing());
        String sent = decoded(server.lastRequest("appraiser/submit"));
        // totalScore is 800 plus 1500, or 2300. Each result carries its item id as tempId, its
        // score in hundredths and an empty remark.
        assertTrue(sent, sent.contains("\"totalScore\":\"2300\"") && sent.contains("\"evaluatedName\":\"李明\"")
                && sent.contains("{\"tempId\":\"i1\",\"score\":\"800\",\"remark\":\"\"}")
                && sent.contains("{\"tempId\":\"i2\",\"score\":\"1500\",\"remark\":\"\"}"));
    }

    @Test
    public void aTemplateWithoutItsGroupFlagIsSubmittedAsAnUngroupedOne() {
        // Removing hasGroup must still give the same 2300 total as an explicit N, so an absent
        // flag is read as ungrouped.
        EvaluationPageActivity page = openPage(PAGE.replace("\"hasGroup\":\"N\",", ""));
        chooseOption(page, 1);
        ((TextView) item(page, 1).findViewById(R.id.holder_evaluation_item_group_inputscore)).setText("15");
        settle();
        submit(page);
        server.idleUntil(() -> "提交成功".equals(toast()));
        assertTrue(decoded(server.lastRequest("appraiser/submit")).contains("\"totalScore\":\"2300\""));
    }

    @Test
    public void thePageRefusesMissingAndTooHighScores() {
        EvaluationPageActivity page = openPage();
        // Submitting with no score chosen or typed is refused before any request is made.
        submit(page);
        assertEquals("请把评价信息填写完整后再提交", toast());

        ((TextView) item(page, 1).findViewById(R.id.holder_evaluation_item_group_inputscore)).setText("25");
        // 25 exceeds the input item's maxScore of 2000, or 20.0, and the warning appears as soon
        // as the text settles.
        settle();
        assertEquals("输入的分数不能大于最大分值.", toast());
        ((TextView) item(page, 1).findViewById(R.id.holder_evaluation_item_group_inputscore)).setText("20");
        // 20 equals the maximum and passes. Option 2's 1200 exceeds its item's 1000, so the submit
        // check refuses the page.
        chooseOption(page, 2);
        submit(page);
        assertEquals("评价项中有评分超出最大分值，请修改后再提交！", toast());
        // No submit request was ever recorded, since every attempt was refused on the device.
        assertNull(server.lastRequest("appraiser/submit"));
    }

    @Test
    public void anEvaluationAlreadyGivenIsShownWithItsScoresAndNoSubmit() {
        // A stored result of 800 for item i1 should preselect the option whose val matches it.
        server.serve("api/app/evaluationForm/EvaluationStatisticsDetail", ok("{\"evaluatedName\":\"王芳\",\"totalScore\":\"8550\","
                + "\"templateDto\":{\"hasGroup\":\"N\",\"templateItemList\":[{\"id\":\"i1\",\"title\":\"医德医风\",\"scoreType\":\"SELECT\","
                + "\"maxScore\":\"1000\",\"templateItemOptionList\":[{\"title\":\"优秀\",\"val\":\"1000\"},{\"title\":\"良好\",\"val\":\"800\"}]}]},"
                + "\"evaluateResultDtoList\":[{\"tempId\":\"i1\",\"score\":\"800\"}]}"));
        PersonalEvaluationActivity screen = Robolectric.buildActivity(PersonalEvaluationActivity.class,
                intent(PersonalEvaluationActivity.class).putExtra("activityId", 5L).putExtra("evaluatedId", 10L)
                        .putExtra("appraiserEvaluatedId", "ae2")).setup().get();
        // The read-only screen uses the same template view, so waiting for the name means the
        // template has loaded.
        server.idleUntil(() -> text(screen, R.id.target_name).equals("王芳"));
        settle();
        // totalScore 8550 is shown as 85, without its fractional part.
        assertEquals("总分：85分", text(screen, R.id.activity_evaluation_page_totalscore));
        // With no submit button, a given evaluation cannot be sent again.
        assertEquals(View.GONE, screen.findViewById(R.id.evaluation_btn).getVisibility());
        View row = ((ListView) screen.findViewById(R.id.activity_evaluation_page_templv)).getChildAt(0);
        // The row shows the stored 800 over maxScore 1000, both divided by 100.
        assertEquals("8.0/10.0 分", ((TextView) row.findViewById(R.id.holder_evaluation_item_group_score)).getText().toString());
        ListView options = row.findViewById(R.id.holder_evaluation_item_group_optionlv);
        // Option index 1, whose val is 800, is the one checked.
        assertTrue(((android.widget.RadioButton) options.getChildAt(1).findViewById(R.id.holder_evaluation_option_item_checked)).isChecked());
    }

    @Test
    public void theEvaluationDetailPagerTurnsPagesWithItsOwnScroller() {
        MyEvaluationDetailActivity screen = Robolectric.buildActivity(MyEvaluationDetailActivity.class,
                intent(MyEvaluationDetailActivity.class)).setup().get();
        assertEquals("评价详情", text(screen, R.id.common_titlebar_title));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The pager's private mScroller field is read by reflection to prove the screen swapped in
        // ViewPagerScroller.
        assertTrue(ReflectionHelpers.getField(pager, "mScroller") instanceof ViewPagerScroller);
    }

    @Test
    public void aScorePageShowsEachItemsNameWithItsScore() {
        MyEvaluationDetailActivity screen = Robolectric.buildActivity(MyEvaluationDetailActivity.class,
                intent(MyEvaluationDetailActivity.class)).setup().get();
        Bundle page = new Bundle();
        // The fragment reads its entity from the argument key EvaluationPageEntity, built here
        // with Gson from JSON.
        page.putSerializable("EvaluationPageEntity", new Gson().fromJson("{\"targetName\":\"李明\",\"score\":[{\"title\":"
                + "\"医德医风\",\"score\":\"800\"}]}", EvaluationPageEntity.class));
        ScoreDetailFragment scores = ScoreDetailFragment.newInstance();
        scores.setArguments(page);
        // Adding the fragment and running the pending transaction creates its view synchronously,
        // so getView is not null next.
        screen.getSupportFragmentManager().beginTransaction().add(scores, "page").commit();
        screen.getSupportFragmentManager().executePendingTransactions();
        ListView items = scores.getView().findViewById(R.id.score_listview);
        // The row is built directly from the adapter, so no layout pass is needed.
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("医德医风", ((TextView) row.findViewById(R.id.page_score_name)).getText().toString());
        // The score page shows the stored score as given, 800, without dividing it.
        assertEquals("800", ((TextView) row.findViewById(R.id.page_score_num)).getText().toString());
    }
}
