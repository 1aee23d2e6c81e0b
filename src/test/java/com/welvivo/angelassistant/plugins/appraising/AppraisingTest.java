/*
 * Exercises the appraising screens under Robolectric: the project list and its detail, the score
 * list, the vote list with search and paging, and the vote page with its candidate grid,
 * self-recommendation view and submit. Each test registers replies on the ServerRule, builds an
 * activity from a helper-made intent, waits with idleUntil, then checks views, toasts, started
 * intents and the recorded requests. The @Before method puts the signed-in user's id 7 into
 * AppUtils.current, which later shows up as userId in the vote page's requests, and it resets
 * AppUtils.selectedVotes, which is static and so outlives a single test.
 */
package com.welvivo.angelassistant.plugins.appraising;

import static com.welvivo.angelassistant.plugins.evaluate.Rows.intent;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.row;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.rowText;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.tapRow;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.rows;
import static com.welvivo.angelassistant.plugins.reward.Screens.settle;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.appraising.actitity.AppraisingActivity;
import com.welvivo.angelassistant.plugins.appraising.actitity.AppraisingDetailActivity;
import com.welvivo.angelassistant.plugins.appraising.actitity.ScoreActivity;
import com.welvivo.angelassistant.plugins.appraising.actitity.VoteActivity;
import com.welvivo.angelassistant.plugins.appraising.actitity.VotePageActivity;
import com.welvivo.angelassistant.plugins.appraising.actitity.VotePageDetailActivity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppraisingTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        AppUtils.current.id = 7L;
        // picks left from a vote page seen before; a vote page starts its own count
        AppUtils.selectedVotes = 3;
    }

    @Test
    public void theProjectsListOpensADetailTheScoresAndTheVotesOfAnOngoingOne() {
        server.serve("api/app/appraising/project/list", ok("[{\"id\":3,\"title\":\"优秀带教评选\",\"roleName\":\"带教老师\","
                + "\"startDate\":\"2024-05-01\",\"endDate\":\"2024-05-31\",\"status\":\"ONGOING\"},"
                + "{\"id\":4,\"title\":\"2023年度评选\",\"status\":\"FINALLY\"}]"));
        server.serve("api/app/appraising/project/get/3", ok("{\"title\":\"优秀带教评选\",\"roleName\":\"带教老师\","
                + "\"startDate\":\"2024-05-01\",\"endDate\":\"2024-05-31\",\"scoreTableName\":\"带教评分表\",\"explains\":\"按时评分\"}"));
        AppraisingActivity screen = Robolectric.buildActivity(AppraisingActivity.class, intent(AppraisingActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        // The first list request sends an empty title, starts at page 1 and asks for 10 rows.
        assertTrue(decoded(server.lastRequest("project/list")).contains("title=&curPage=1&pageSize=10"));
        // In list rows the end date follows "至 " with a space, while the detail screen below joins
        // the dates without one.
        assertEquals("2024-05-01至 2024-05-31", rowText(list, 0, R.id.appraising_date));
        View ongoing = row(list, 0);
        View ended = row(list, 1);
        assertEquals(View.VISIBLE, ongoing.findViewById(R.id.vote_tv).getVisibility());
        // Only the ONGOING project shows the vote button; the FINALLY one hides it.
        assertEquals(View.GONE, ended.findViewById(R.id.vote_tv).getVisibility());
        click(ongoing.findViewById(R.id.vote_tv));
        Intent votes = shadowOf(screen).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), votes.getComponent().getClassName());
        // The extra is compared with 3L because getSerializableExtra returns a Long here, and
        // assertEquals on objects would fail against the Integer 3.
        assertEquals(3L, votes.getSerializableExtra("appraisingId"));
        click(ongoing.findViewById(R.id.score_tv));
        assertEquals(ScoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // tapRow returns the intent that tapping row 0 starts, so the detail screen is built from
        // exactly the extras the list passes.
        Intent next = tapRow(screen, list, 0);
        AppraisingDetailActivity detail = Robolectric.buildActivity(AppraisingDetailActivity.class, next).setup().get();
        server.idleUntil(() -> text(detail, R.id.score_detail_table).equals("带教评分表"));
        assertEquals("2024-05-01至2024-05-31", text(detail, R.id.score_detail_date));
        assertEquals("按时评分", text(detail, R.id.score_detail_explain));
    }

    @Test
    public void theScoreListHasNothingToLoadAndOffersAReload() {
        // No reply is registered and the test does not wait after setup, so the reload view must
        // already be visible and the loading view gone when setup returns.
        ScoreActivity screen = Robolectric.buildActivity(ScoreActivity.class, intent(ScoreActivity.class)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loaded).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aVoteSearchWithNoMatchLeavesNoRowsOfTheSearchBefore() {
        server.serve("api/app/appraising/vote/project/list", ok("[{\"id\":8,\"appraisingId\":\"3\",\"title\":\"优秀带教投票\","
                + "\"status\":\"ONGOING\",\"startDate\":\"2024-05-01\",\"endDate\":\"2024-05-31\",\"votesNum\":\"12\"}]"));
        VoteActivity votes = Robolectric.buildActivity(VoteActivity.class, intent(VoteActivity.class)
                .putExtra("appraisingId", 3L)).setup().get();
        ListView list = votes.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        // A second serve on the same path replaces the first reply, so the search below receives
        // an empty array.
        server.serve("api/app/appraising/vote/project/list", ok("[]"));
        type(votes, R.id.public_name_search_edit, "年度");
        click(votes, R.id.public_dep_search_btn);
        server.idleUntil(() -> votes.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
        // The empty search result must clear the rows from the first load rather than keep them.
        assertEquals(0, rows(list));
    }

    @Test
    public void aFullPageOfVotesLoadsTheNextPage() {
        // Ten items fill the page size of 10, and a full page is what makes the list offer to load
        // more.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"title\":\"投票").append(i)
                    .append("\",\"status\":\"ONGOING\",\"startDate\":\"2024-05-01\",\"endDate\":\"2024-05-31\"}");
        }
        server.serve("api/app/appraising/vote/project/list", ok(page.append("]").toString()));
        VoteActivity votes = Robolectric.buildActivity(VoteActivity.class, intent(VoteActivity.class)
                .putExtra("appraisingId", 3L)).setup().get();
        ListView list = votes.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 10);
        // The footer is read through reflection from the list's "footer" field; clicking it
        // fetches the same ten-item reply again, so the rows go from 10 to 20 and the request asks
        // for page 2.
        click((View) ReflectionHelpers.getField(list, "footer"));
        server.idleUntil(() -> rows(list) == 20);
        assertTrue(decoded(server.lastRequest("vote/project/list")).contains("curPage=2&"));
    }

    @Test
    public void aVoterOpensAVoteReadsACandidatesSelfRecommendationAndVotes() {
        server.serve("api/app/appraising/vote/project/list", ok("[{\"id\":8,\"appraisingId\":\"3\",\"title\":\"优秀带教投票\","
                + "\"status\":\"ONGOING\",\"startDate\":\"2024-05-01\",\"endDate\":\"2024-05-31\",\"votesNum\":\"12\"}]"));
        server.serve("api/app/appraising/vote/project/get/8", ok("{\"votes\":\"2\",\"turnout\":\"1\",\"voteObject\":["
                + "{\"userId\":\"u1\",\"userName\":\"王老师\",\"voteState\":\"未投票\"},{\"userId\":\"u2\",\"userName\":\"张老师\","
                + "\"voteState\":\"未投票\"},{\"userId\":\"u3\",\"userName\":\"李老师\",\"voteState\":\"已投票\"}]}"));
        // The vote endpoint answers with a null body wrapped as a success.
        server.serve("api/app/appraising/vote/project/vote", ok("null"));
        server.serve("api/app/appraising/sellOneself/getOneself", ok("{\"reason\":\"<p>十年带教</p>\"}"));
        VoteActivity votes = Robolectric.buildActivity(VoteActivity.class, intent(VoteActivity.class)
                .putExtra("appraisingId", 3L)).setup().get();
        ListView list = votes.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        assertTrue(decoded(server.lastRequest("vote/project/list")).contains("appraisingId=3"));
        assertEquals("进行中", rowText(list, 0, R.id.vote_state));
        // The count cell is "已投票", four spaces, then votesNum: "12" gives "已投票    12".
        assertEquals("已投票    12", rowText(list, 0, R.id.vote_num));

        // The vote-page intent is captured before the search below changes the list's rows.
        Intent toVote = tapRow(votes, list, 0);
        type(votes, R.id.public_name_search_edit, "优秀");
        click(votes, R.id.identfy_tv);
        ((WheelView) inDialog(R.id.wheel_view_wv)).setSeletion(2);
        click(inDialog(R.id.dialog_submit));
        click(votes, R.id.public_dep_search_btn);
        // Wheel position 2 is sent as status=0, and the untouched date filters go out empty.
        server.idleUntil(() -> decoded(server.lastRequest("vote/project/list")).contains("title=优秀&startDate=&endDate=&status=0&"));

        VotePageActivity page = Robolectric.buildActivity(VotePageActivity.class, toVote).setup().get();
        GridView grid = page.findViewById(R.id.vote_gridview);
        server.idleUntil(() -> grid.getAdapter() != null);
        // settle lets the grid lay out its children so getChildAt returns the candidate cells.
        settle();
        assertTrue(server.lastRequest("vote/project/get/8").endsWith("userId=7"));
        // The third candidate, served as 已投票, starts out ticked.
        assertTrue(((CheckBox) grid.getChildAt(2).findViewById(R.id.vote_page_box)).isChecked());
        click(grid.getChildAt(0).findViewById(R.id.vote_page_box));
        click(grid.getChildAt(1).findViewById(R.id.vote_page_box));
        // With votes at 2 and one candidate already shown as voted, ticking the first candidate is
        // accepted and ticking the second brings up the used-up toast.
        assertEquals("票权已经用完了", toast());

        click(grid.getChildAt(0).findViewById(R.id.vote_page_detail));
        Intent recommendation = shadowOf(page).getNextStartedActivity();
        VotePageDetailActivity detail = Robolectric.buildActivity(VotePageDetailActivity.class, recommendation).setup().get();
        WebView web = detail.findViewById(R.id.vote_webview);
        server.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>十年带教</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("王老师的自荐", text(detail, R.id.common_titlebar_title));
        // The self-recommendation request names the tapped candidate u1 and the project id 3 from
        // the vote row's appraisingId.
        assertTrue(server.lastRequest("getOneself").endsWith("userId=u1&appraisingId=3"));

        click(page, R.id.vote_submit);
        server.idleUntil(() -> "投票成功".equals(toast()));
        assertTrue(page.isFinishing());
        // Only the candidate ticked on this page, u1, is sent as voteObject; the refused u2 and
        // the already-voted u3 are not sent.
        assertTrue(server.lastRequest("vote/project/vote").endsWith("userId=7&voteId=8&voteObject=u1"));
    }
}
