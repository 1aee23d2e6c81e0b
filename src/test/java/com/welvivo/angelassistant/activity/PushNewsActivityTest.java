/*
 * Robolectric tests cover the push message list and the message detail screen. Before each test a
 * teacher is signed in, and the first page of ten messages is served and awaited. page() builds
 * the message bodies, with message 1 unread and all others read. More pages load from the list
 * footer with a higher curPage, rows are selected for deletion through each row's edit button, and
 * a delete is followed by a reload from page 1. The detail screen reports an unread message to
 * newsRead, and for an exam message it offers a button that starts the exam.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static com.welvivo.angelassistant.activity.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.bean.PushNewsEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushNewsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set in the setup method and shared by the count() and select() helpers.
     */
    private PushNewsActivity news;
    private ListView list;

    @Before
    public void theUserOpensHisMessages() {
        signIn("王老师", "DJLS");
        // page(1, 10) serves messages 1 to 10, so the list holds ten once they arrive.
        server.serve("api/app/jpushRecord/list", page(1, 10));
        news = Robolectric.buildActivity(PushNewsActivity.class).setup().get();
        list = (ListView) news.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> count() == 10);
    }

    @Test
    public void theListPagesOnAndAMessageOpensAndIsMarkedRead() {
        // The first load asks for page 1 with a page size of 10.
        assertTrue(server.lastRequest("jpushRecord/list").contains("curPage=1&pageSize=10"));
        // page(11, 3) is served before the footer, reached through reflection, is clicked. The
        // three new messages are appended, giving 13, and the request asks for curPage=2.
        server.serve("api/app/jpushRecord/list", page(11, 3));
        ((View) ReflectionHelpers.getField(list, "footer")).performClick();
        server.idleUntil(() -> count() == 13);
        assertTrue(server.lastRequest("jpushRecord/list").contains("curPage=2"));

        // row 1 is the first message, under the pull-down header
        list.performItemClick(null, 1, 1);
        // The detail intent carries the whole entity as the serializable news extra.
        Intent open = shadowOf(news).getNextStartedActivity();
        PushNewsEntity first = (PushNewsEntity) open.getSerializableExtra("news");
        assertEquals("消息1", first.getTitle());

        // Message 1 is the only unread one, so building its detail sends newsRead with newId 1 and
        // userId 7.
        server.serve("api/app/jpushRecord/newsRead", "{\"status\":{\"code\":\"0\"},\"data\":\"\"}");
        PushNewsDetailActivity detail = Robolectric.buildActivity(PushNewsDetailActivity.class, open).setup().get();
        assertEquals("消息1", text(detail, R.id.office_detail_title));
        server.idleUntil(() -> server.lastRequest("newsRead") != null);
        String read = server.lastRequest("newsRead");
        assertTrue(read, read.startsWith("POST /api/app/jpushRecord/newsRead") && read.contains("newId=1")
                && read.contains("userId=7"));
    }

    @Test
    public void readMessagesAreSelectedAndDeletedTogether() {
        // Delete with nothing selected is refused with a toast.
        news.findViewById(R.id.activity_push_news_delete).performClick();
        assertEquals("请选择要删除的消息！", ShadowToast.getTextOfLatestToast());

        // The titlebar delete button switches the list into selection mode and shows the operation
        // bar.
        news.findViewById(R.id.common_titlebar_delete_records).performClick();
        assertEquals(View.VISIBLE, news.findViewById(R.id.activity_push_news_operation_layout).getVisibility());
        // Position 0 is message 1, which is unread and cannot be selected. Positions 1 and 2
        // select messages 2 and 3, and the delete button shows their count.
        select(0);
        assertEquals("未读消息不能删除！", ShadowToast.getTextOfLatestToast());
        select(1);
        select(2);
        assertEquals("删除(2)", text(news, R.id.activity_push_news_delete));

        // The selected ids are joined with commas into the path, so messages 2 and 3 give
        // remove/2,3, sent as DELETE.
        server.serve("api/app/jpushRecord/remove/2,3", "{\"status\":{\"code\":\"0\"},\"data\":\"\"}");
        news.findViewById(R.id.activity_push_news_delete).performClick();
        server.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("DELETE /api/app/jpushRecord/remove/2,3", server.lastRequest("remove/").trim());
        assertEquals(View.GONE, news.findViewById(R.id.activity_push_news_operation_layout).getVisibility());
        // Three requests are expected: the first load, the delete and a reload of page 1, which
        // brings the count back to 10 because that page is still served.
        server.idleUntil(() -> server.requests().size() == 3 && count() == 10);
    }

    @Test
    public void anEmptyListOffersToReload() {
        // An empty data array shows the loaded view, and with no messages the titlebar delete
        // button only shows a toast.
        server.serve("api/app/jpushRecord/list", "{\"status\":{\"code\":\"0\"},\"data\":[]}");
        PushNewsActivity empty = Robolectric.buildActivity(PushNewsActivity.class).setup().get();
        server.idleUntil(() -> empty.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.common_titlebar_delete_records).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());

        server.serve("api/app/jpushRecord/list", page(1, 2));
        // The loaded view reloads when clicked; once page(1, 2) arrives it hides, and no screen is
        // started.
        empty.findViewById(R.id.loaded).performClick();
        server.idleUntil(() -> empty.findViewById(R.id.loaded).getVisibility() == View.GONE);
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void anExamMessageOffersTheExamAndShowsItsRefusal() {
        // Built from JSON so that the entity has the exam model, record id 88 and read state 1.
        PushNewsEntity exam = new com.google.gson.Gson().fromJson("{\"jpushRecordId\":\"20\",\"recordId\":\"88\","
                + "\"title\":\"出科考试\",\"model\":\"TAKE_EXAM_PUSH_MODEL\",\"redState\":\"1\"}", PushNewsEntity.class);
        PushNewsDetailActivity detail = Robolectric.buildActivity(PushNewsDetailActivity.class,
                new Intent().putExtra("news", exam)).setup().get();
        View start = detail.findViewById(R.id.common_titlebar_assistant);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("参加考试", ((android.widget.TextView) start).getText().toString());

        // The exam start request sends the record id as paperId, and a false result shows its
        // error text as the toast.
        server.serve("examV4/ambuf/interface/exam/paper/startExam.action", "{\"result\":\"false\",\"error\":\"考试未开始\"}");
        start.performClick();
        server.idleUntil(() -> "考试未开始".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountTests.decoded(server.lastRequest("startExam.action")).contains("\"paperId\":\"88\""));
        // No newsRead request is sent for this message with redState 1, unlike message 1 with
        // redState 0 in the first test.
        assertNull(server.lastRequest("newsRead"));
    }

    private int count() {
        // The adapter count includes the header and footer views, so they are subtracted; the
        // count is 0 before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    private void select(int position) {
        // Offsets by the header count so that position 0 is the first message; idling then runs
        // the work posted by the edit button.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.office_edit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Messages first..first+count-1; the first of the list is unread. */
    private static String page(int first, int count) {
        StringBuilder data = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            // Entries are separated by commas, with none before the first. redState is 0 only for
            // message 1, so later pages hold read messages only.
            data.append(i == first ? "" : ",").append("{\"jpushRecordId\":\"").append(i).append("\",\"title\":\"消息")
                    .append(i).append("\",\"content\":\"<p>内容").append(i).append("</p>\",\"createTime\":\"2026-12-0")
                    .append(i % 9 + 1).append("\",\"redState\":\"").append(i == 1 ? "0" : "1").append("\"}");
        }
        return "{\"status\":{\"code\":\"0\"},\"data\":[" + data + "]}";
    }
}
