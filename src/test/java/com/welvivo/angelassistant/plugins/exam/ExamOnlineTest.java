/*
 * Drives the online-exam screens under Robolectric against a ServerRule that serves canned JSON
 * per request path, so each test can assert on both the screen and the request body it sent. The
 * list test checks that only a running paper below its attempt limit opens the detail screen. The
 * detail tests open a paper through openPaper, which serves the start reply first and then builds
 * the activity. They then answer the question pages, hand the paper in from the answer card or let
 * the timer do it, and check the encoded answers, the score toast and that the screen finishes.
 * AppUtils holds the signed-in user, questions, answers and paper detail as static state, so
 * signIn resets it before every test.
 */
package com.welvivo.angelassistant.plugins.exam;

import static com.welvivo.angelassistant.plugins.Replies.decoded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperList;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The online exams: the list, taking a paper with its answer card, handing it in and the timeout. */
@RunWith(RobolectricTestRunner.class)
public class ExamOnlineTest {

    /**
     * Each test registers its own replies with serve before the screen asks for them; idleUntil
     * then runs the app until a condition holds.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * One hour in milliseconds, used to place papers around the current time: now - HOUR to now +
     * HOUR is running, while now + HOUR to now + 2 * HOUR has not started yet.
     */
    private static final long HOUR = 3600_000L;

    @Before
    public void signIn() {
        // The user id 7 set here is what the list request is checked to carry as "userId":7.
        AppUtils.current = new UserEntity();
        AppUtils.current.id = 7L;
        // The questions, answers and paper detail are static, so without clearing them one test's
        // paper would leak into the next.
        AppUtils.questions.clear();
        AppUtils.answers.clear();
        AppUtils.paperDetail = null;
    }

    /**
     * Builds one paper entry for the list reply; paperMaxnum is fixed at 1, so taken = 0 leaves
     * one attempt and taken = 1 has used it up.
     */
    private static String paper(long id, String name, long begin, long end, int taken) {
        return "{\"paperId\":" + id + ",\"paperName\":\"" + name + "\",\"hospitalId\":33,\"paperBegintime\":" + begin
                + ",\"paperEndtime\":" + end + ",\"papernum\":" + taken + ",\"paperMaxnum\":1}";
    }

    /** A paper of a single choice, a judgement and a fill-in of two blanks, with the given time in minutes. */
    private static String detail(int minutes) {
        // markId 88 is echoed back on hand-in, and each xxId (501, 502, 503) becomes the key of
        // that question's answer in the submitted body, such as kDA501. The fill-in content holds
        // two "___" gaps, which the fill page turns into two blank rows.
        return "{\"result\":{\"markId\":88,\"paperName\":\"期中考试\",\"paperTime\":" + minutes + ",\"paperRegular\":0,"
                + "\"paperIsrerow\":1,\"tmMap\":{"
                + "\"单选题\":[{\"xxId\":501,\"tmId\":1,\"tmTmid\":1,\"tmBasetx\":\"单选题\",\"tmType\":\"A1\",\"tmMark\":2,"
                + "\"tmContent\":\"心脏有几个腔?\",\"tmSelectList\":[\"三个\",\"四个\"]}],"
                + "\"判断题\":[{\"xxId\":502,\"tmId\":2,\"tmTmid\":2,\"tmBasetx\":\"判断题\",\"tmType\":\"判断\",\"tmMark\":2,"
                + "\"tmContent\":\"血液由心脏泵出\",\"tmSelectList\":[]}],"
                + "\"填空题\":[{\"xxId\":503,\"tmId\":3,\"tmTmid\":3,\"tmBasetx\":\"填空题\",\"tmType\":\"填空\",\"tmMark\":2,"
                + "\"tmContent\":\"心脏有___个腔和___个瓣膜\"}]}}}";
    }

    /**
     * Gives null when no toast has been shown yet, so tests can compare it directly against an
     * expected text.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Asks the adapter for a new row view on every call, so the view clicked is not the same
     * object whose text was read; this works because the click is handled on each view the adapter
     * builds.
     */
    private static View option(Fragment page, int index) {
        ListView list = page.getView().findViewById(R.id.frag_exam_content_listview);
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(index, null, list).findViewById(R.id.frag_exam_item_layout);
    }

    /**
     * The start reply must be served before setup, because setup runs the activity through create,
     * start and resume, and the paper request is made during that. The paper passed in is running
     * and has 0 of 1 attempts used.
     */
    private ActivityController<ExamOnlineDetailActivity> openPaper(String detail) {
        server.serve("examV4/app/interface/exam/paper/startExam.action", detail);
        long now = System.currentTimeMillis();
        ExamPaperList open = new Gson().fromJson(paper(9, "期中考试", now - HOUR, now + HOUR, 0), ExamPaperList.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOnlineDetailActivity.class)
                .putExtra("ExamPaperList", open);
        return Robolectric.buildActivity(ExamOnlineDetailActivity.class, intent).setup();
    }

    /**
     * Serves three papers: 9 is running, 10 starts in an hour and 11 is running but already taken
     * once out of a maximum of one.
     */
    @Test
    public void theListShowsTheServedPapersAndOpensOnlyOneThatIsRunning() throws Exception {
        long now = System.currentTimeMillis();
        server.serve("examV4/ambuf/interface/exam/paper/list.action", "{\"result\":[" + paper(9, "期中考试", now - HOUR, now + HOUR, 0)
                + "," + paper(10, "期末考试", now + HOUR, now + 2 * HOUR, 0) + "," + paper(11, "补考", now - HOUR, now + HOUR, 1) + "]}");
        ExamOnlineActivity list = Robolectric.buildActivity(ExamOnlineActivity.class).setup().get();
        ListView papers = list.findViewById(R.id.base_listview);
        int header = papers.getHeaderViewsCount();
        // The adapter count includes header and footer rows, so both are subtracted before
        // comparing against the three served papers.
        server.idleUntil(() -> papers.getAdapter() != null && papers.getAdapter().getCount() - header - papers.getFooterViewsCount() == 3);
        assertTrue(decoded(server.lastRequest("paper/list.action")).contains("\"userId\":7"));

        // Positions in the adapter are shifted by the header count, so header + 0 is paper 9,
        // header + 1 is paper 10 and header + 2 is paper 11.
        View running = papers.getAdapter().getView(header, null, papers);
        assertEquals("期中考试", ((TextView) running.findViewById(R.id.exam_online_item_title)).getText().toString());
        assertEquals("开始中", ((TextView) running.findViewById(R.id.exam_online_item_state)).getText().toString());
        View later = papers.getAdapter().getView(header + 1, null, papers);
        assertEquals("未开始", ((TextView) later.findViewById(R.id.exam_online_item_state)).getText().toString());

        // The view passed to performItemClick is not what decides the outcome; the position is, so
        // paper 11 is tapped with the running paper's view and still gets the attempt-limit toast.
        papers.performItemClick(later, header + 1, 0);
        assertEquals("考试未开始", toast());
        papers.performItemClick(running, header + 2, 0);
        assertEquals("已达到最大考试次数", toast());
        // Neither refused tap may have started a screen; the queue of started activities must
        // still be empty before the valid tap.
        assertNull(shadowOf(list).getNextStartedActivity());

        papers.performItemClick(running, header, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ExamOnlineDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Long.valueOf(9), ((ExamPaperList) started.getSerializableExtra("ExamPaperList")).getPaperId());
    }

    @Test
    public void aPaperIsAnsweredOnItsPagesAndHandedInFromTheAnswerCardWithTheServersScore() throws Exception {
        ActivityController<ExamOnlineDetailActivity> controller = openPaper(detail(30));
        ExamOnlineDetailActivity exam = controller.get();
        ViewPager pager = exam.findViewById(R.id.viewPager);
        // Three questions load from the served detail, and the short idle lets the pager build its
        // pages: one per question plus the answer card makes 4.
        server.idleUntil(() -> AppUtils.questions.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(decoded(server.lastRequest("startExam.action")).contains("\"paperId\":9"));

        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        Fragment choice = pages.getItem(0);
        server.idleUntil(() -> choice.getView() != null);
        // Option index 1 of the single choice is the second entry of tmSelectList; it is later
        // sent as the letter B.
        assertEquals("四个", ((TextView) option(choice, 1).findViewById(R.id.frag_exam_item_content)).getText().toString());
        option(choice, 1).performClick();
        // After an option is chosen the pager moves on by itself; the 300 ms idle lets that happen
        // before the current page is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pager.getCurrentItem());

        Fragment judge = pages.getItem(1);
        server.idleUntil(() -> judge.getView() != null);
        assertEquals("对", ((TextView) option(judge, 0).findViewById(R.id.frag_exam_item_content)).getText().toString());
        option(judge, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, pager.getCurrentItem());

        // each blank of the fill-in is a row; the answer joins them
        Fragment fill = pages.getItem(2);
        server.idleUntil(() -> fill.getView() != null);
        // The blanks list has one row per "___" in the question text, so the two gaps give two
        // rows whose answers are set directly.
        ListView blanks = fill.getView().findViewById(R.id.frag_practice_completion_listview);
        assertEquals(2, blanks.getAdapter().getCount());
        ((EditText) blanks.getAdapter().getView(0, null, blanks).findViewById(R.id.completion_answer)).setText("4");
        ((EditText) blanks.getAdapter().getView(1, null, blanks).findViewById(R.id.completion_answer)).setText("2");

        // the answer card marks the questions as answered and hands the paper in
        pager.setCurrentItem(3);
        Fragment card = pages.getItem(3);
        server.idleUntil(() -> card.getView() != null);
        GridView cells = card.getView().findViewById(R.id.frag_exam_answer_gridview);
        // The card's grid shows one cell per question, 3 here; the card itself does not count.
        // Entering text in both blanks is enough for the fill-in at index 2 to count as done.
        assertEquals(3, cells.getAdapter().getCount());
        assertEquals(1, AppUtils.questions.get(0).getHasDone());
        assertEquals(1, AppUtils.questions.get(2).getHasDone());
        // The submit reply is served before the tap, because the confirm button sends the request
        // at once and the screen finishes on the reply's score.
        server.serve("examV4/ambuf/interface/exam/paper/submitExam.action",
                "{\"result\":{\"markId\":88,\"markMark\":4.0}}");
        card.getView().findViewById(R.id.frag_exam_answer_submit_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您是否确认要提交此试卷？", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_submit).performClick();

        server.idleUntil(exam::isFinishing);
        assertEquals("提交成功,您的分数为4.0", toast());
        String sent = decoded(server.lastRequest("ambuf/interface/exam/paper/submitExam.action"));
        // The single choice is sent as a letter, the judgement choice at index 0 as 1, and the two
        // blanks as "4" and "2" joined by "@#@". tmIdList is the three xxIds, each followed by a
        // semicolon.
        assertTrue(sent, sent.contains("\"kDA501\":\"B\""));
        assertTrue(sent, sent.contains("\"kDA502\":1"));
        assertTrue(sent, sent.contains("\"kDA503\":\"4@#@2\""));
        assertTrue(sent, sent.contains("\"tmIdList\":\"501;502;503;\""));
        assertTrue(sent, sent.contains("\"markId\":88"));
        // Handing in clears the shared answers, so a later paper starts from an empty map.
        assertTrue(AppUtils.answers.isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void whenTheTimeIsUpThePaperIsHandedInByItself() throws Exception {
        // With paperTime 0 the time is up as soon as the paper loads, so the time-up dialog
        // appears without the clock being advanced.
        ExamOnlineDetailActivity exam = openPaper(detail(0)).get();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertEquals("时间已到", ((TextView) timeUp.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("系统将在5秒内自动提交该试卷", ((TextView) timeUp.findViewById(R.id.dialog_content)).getText().toString());

        server.serve("examV4/app/interface/exam/paper/submitExam.action", "{\"result\":{\"markId\":88,\"markMark\":0.0}}");
        // The dialog announces an automatic hand-in within five seconds; advancing the main looper
        // by five seconds triggers it, and the reply served just above gives the 0.0 score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.idleUntil(exam::isFinishing);
        assertEquals("提交成功,您的分数为0.0", toast());
        String sent = decoded(server.lastRequest("app/interface/exam/paper/submitExam.action"));
        // Even with a zero-minute paper, the timed hand-in is checked to send times as 60, along
        // with all three question ids.
        assertTrue(sent, sent.contains("\"times\":60"));
        assertTrue(sent, sent.contains("\"tmIdList\":\"501;502;503;\""));
    }

    /**
     * Handing in by hand from the time-up dialog must cancel the automatic hand-in: after five
     * more seconds no new dialog has appeared and exactly one submit request has been made.
     */
    @Test
    public void aPaperHandedInByHandWhenTheTimeIsUpIsSentOnce() {
        ExamOnlineDetailActivity exam = openPaper(detail(0)).get();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        server.serve("examV4/app/interface/exam/paper/submitExam.action", "{\"result\":{\"markId\":88,\"markMark\":0.0}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        server.idleUntil(exam::isFinishing);
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        server.idleUntil(() -> true);
        assertEquals(1, server.requests().stream().filter(r -> r.contains("submitExam.action")).count());
    }

    @Test
    public void aPaperThatDoesNotLoadClosesWhenTheTimeIsUp() {
        // An empty result means the paper did not load; the dialog then announces an automatic
        // close instead of a hand-in.
        ExamOnlineDetailActivity exam = openPaper("{\"result\":\"\"}").get();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        assertEquals("系统将在5秒内自动关闭!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.idleUntil(exam::isFinishing);
        // Closing after a failed load must not send anything to the submit path.
        assertNull(server.lastRequest("submitExam.action"));
    }

    @Test
    public void aPaperThatDoesNotLoadAfterAnotherWasOpenedHandsNothingIn() {
        // A paper loaded first sets the static paper detail; after that screen is destroyed, a
        // failed load must still not hand in the leftover paper.
        ActivityController<ExamOnlineDetailActivity> earlier = openPaper(detail(60));
        server.idleUntil(() -> AppUtils.paperDetail != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        earlier.pause().stop().destroy();
        ExamOnlineDetailActivity exam = openPaper("{\"result\":\"\"}").get();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.idleUntil(exam::isFinishing);
        assertNull(server.lastRequest("submitExam.action"));
    }

    @Test
    public void aPaperThatDoesNotLoadClosedByHandShowsNothingMore() {
        // Tapping the dialog's button finishes the screen at once, and the five-second timer must
        // then show no further dialog.
        ExamOnlineDetailActivity exam = openPaper("{\"result\":\"\"}").get();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        assertTrue(exam.isFinishing());
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPaperTheServerRefusesShowsItsErrorAndCloses() {
        // A result of "false" carries the server's error text, which is toasted with an added
        // notice before the screen closes.
        ActivityController<ExamOnlineDetailActivity> controller = openPaper("{\"result\":\"false\",\"error\":\"考试已提交\"}");
        server.idleUntil(controller.get()::isFinishing);
        assertEquals("考试已提交，即将退出此次考试", toast());
        controller.pause().stop().destroy();
    }
}
