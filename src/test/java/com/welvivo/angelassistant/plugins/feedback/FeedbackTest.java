/*
 * Runs the central feedback screens under Robolectric with a signed-in user and canned replies
 * from Replies and ServerRule. The list shows each feedback with its reply count and opens the
 * detail or add screen. The add screen refuses empty content, sends the form and finishes, or
 * stays with the server's refusal toasted. The detail screen shows the replies and offers the
 * reply box only for the manager user and role group used here, sending the reply as form fields.
 */
package com.welvivo.angelassistant.plugins.feedback;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static com.welvivo.angelassistant.plugins.Replies.allowNextClick;
import static com.welvivo.angelassistant.plugins.Replies.fail;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.feedback.activity.AddCentralFeedbackActivity;
import com.welvivo.angelassistant.plugins.feedback.activity.CentralFeedbackActivity;
import com.welvivo.angelassistant.plugins.feedback.activity.CentralFeedbackDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test signs in with its own roles before building a screen, because the role group extra and
 * the user's roles decide what the screens offer.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * One feedback with a single reply; the detail tests wait for its content text to appear
     * before checking the rest.
     */
    private static final String DETAIL = "{\"feedbackContent\":\"示教室空调损坏\",\"replyList\":["
            + "{\"replyContent\":\"已报修\",\"replyTime\":\"2026-03-02\",\"responderName\":\"教务处\"}]}";

    @Test
    public void feedbackListShowsTheServedFeedbackAndOpensOne() {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        server.serve("api/app/feedback/list", ok("[{\"id\":\"f1\",\"feedbackContent\":\"示教室空调损坏\",\"replyNum\":\"1\","
                + "\"createTime\":\"2026-03-01\"}]"));
        Intent intent = new Intent().putExtra("roleGroup", "3");
        CentralFeedbackActivity activity = Robolectric.buildActivity(CentralFeedbackActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        // Waits until the list holds the one served feedback.
        server.idleUntil(() -> rows(list) == 1);

        // The same position 1 is used to read the row and to tap it, and the started intent
        // carries the feedback's id f1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("示教室空调损坏", text(row, R.id.feedback_content));
        assertEquals("回复(1)", text(row, R.id.feedback_reply));
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CentralFeedbackDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("f1", started.getStringExtra("id"));

        activity.findViewById(R.id.right_top_icon).performClick();
        assertEquals(AddCentralFeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingFeedbackRefusesEmptyContentThenSendsIt() {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        server.serve("api/app/feedback/add", ok("\"\""));
        AddCentralFeedbackActivity activity = Robolectric.buildActivity(AddCentralFeedbackActivity.class).setup().get();
        View submit = activity.findViewById(R.id.add_feedback_btn);

        allowNextClick();
        submit.performClick();
        // Empty content is refused on the screen, with a toast and no request.
        assertEquals("内容不能为空", toast());
        assertNull(server.lastRequest("feedback/add"));
        ((EditText) activity.findViewById(R.id.add_feedback_content)).setText(" 示教室空调损坏 ");
        allowNextClick();
        submit.performClick();

        server.idleUntil(activity::isFinishing);
        String sent = server.lastRequest("feedback/add");
        // the form is sent as one JSON text under "data"
        assertTrue(sent, sent.contains("data=%7B%22feedbackContent%22%3A%22%E7%A4%BA%E6%95%99%E5%AE%A4"));
        assertEquals("添加成功", toast());
    }

    @Test
    public void onlyManagersCanReplyAndTheirReplyIsSent() {
        // A user with these roles and role group 1 gets the reply box; the trainee test below uses
        // role group 3 and sees it hidden.
        signIn("{\"id\":1,\"token\":\"tk\",\"roleList\":[{\"identify\":\"DJLS\"},{\"identify\":\"JYC\"}]}");
        server.serve("api/app/feedback/get/f1", ok(DETAIL));
        server.serve("api/app/feedback/reply/add", ok("\"\""));
        Intent intent = new Intent().putExtra("id", "f1").putExtra("roleGroup", "1");
        CentralFeedbackDetailActivity activity = Robolectric.buildActivity(CentralFeedbackDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.feedback_detail_content).equals("示教室空调损坏"));

        ListView replies = activity.findViewById(R.id.mylistview);
        assertEquals("回复日期 :2026-03-02", text(replies.getAdapter().getView(0, null, replies), R.id.reply_date));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.feedback_reply_name)).setText("已修好");
        activity.findViewById(R.id.feedback_reply_btn).performClick();

        server.idleUntil(() -> "回复成功!".equals(toast()));
        // The reply goes as form fields naming the feedback id and the URL-encoded reply text.
        assertTrue(server.lastRequest("reply/add").contains("feedbackId=f1&replyContent=%E5%B7%B2%E4%BF%AE%E5%A5%BD"));
    }

    @Test
    public void traineesSeeTheRepliesWithoutTheReplyBox() {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        server.serve("api/app/feedback/get/f1", ok(DETAIL));
        Intent intent = new Intent().putExtra("id", "f1").putExtra("roleGroup", "3");
        CentralFeedbackDetailActivity activity = Robolectric.buildActivity(CentralFeedbackDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.feedback_detail_content).equals("示教室空调损坏"));
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_layout).getVisibility());
    }

    @Test
    public void theServersRefusalOfFeedbackIsShownAndTheFormStays() {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        // The server answers with a refusal whose message should be toasted while the add form
        // stays open.
        server.serve("api/app/feedback/add", fail("内容含有敏感词"));
        AddCentralFeedbackActivity activity = Robolectric.buildActivity(AddCentralFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.add_feedback_content)).setText("示教室空调损坏");
        allowNextClick();
        activity.findViewById(R.id.add_feedback_btn).performClick();

        server.idleUntil(() -> "内容含有敏感词".equals(toast()));
        assertFalse(activity.isFinishing());
    }
}
