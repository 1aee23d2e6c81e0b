/*
 * Tests the feedback form against a stubbed server. Text is typed and the title bar button submits
 * it, and the logged request shows the fields that were sent. An empty form is refused before any
 * request, and a result of false keeps the form open with a failure toast.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.decoded;
import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static com.welvivo.angelassistant.activity.AccountTests.text;
import static com.welvivo.angelassistant.activity.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theUserSendsHisFeedback() {
        FeedBackActivity feedback = openFeedback();
        type(feedback, R.id.edit, "扫码签到偶尔失败");
        // The counter shows the characters left: the typed text has 8 characters, so 492 remain of
        // a 500 limit.
        assertEquals("492字", text(feedback, R.id.text_number));
        server.serve("portal/interface/feedback.action", "{\"result\":\"true\"}");
        feedback.findViewById(R.id.common_titlebar_assistant).performClick();
        server.idleUntil(feedback::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = decoded(server.lastRequest("feedback.action"));
        // The body carries JSON fields; userId 7 comes from the user built by signIn.
        assertTrue(sent, sent.startsWith("POST /portal/interface/feedback.action")
                && sent.contains("\"bugRemark\":\"扫码签到偶尔失败\"") && sent.contains("\"userId\":7"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndARefusalKeepsTheForm() {
        FeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.common_titlebar_assistant).performClick();
        assertEquals("您提交的意见不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("feedback.action"));

        server.serve("portal/interface/feedback.action", "{\"result\":\"false\"}");
        type(feedback, R.id.edit, "建议增加夜间模式");
        feedback.findViewById(R.id.common_titlebar_assistant).performClick();
        server.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
    }

    /** The form as the settings open it, for a user whom the login has saved. */
    private static FeedBackActivity openFeedback() {
        signIn("王老师", "DJLS");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The user set by signIn is stored through the form's saveUser, so its id 7 appears in the
        // request.
        feedback.saveUser(AppUtils.current);
        return feedback;
    }
}
