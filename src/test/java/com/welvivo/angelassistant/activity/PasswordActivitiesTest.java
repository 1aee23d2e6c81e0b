/*
 * Tests the forgotten-password reset in PasswordForgetActivity and the in-app password change. The
 * reset first sends an SMS code to the phone and then posts the code with the new password. A
 * commit before a successful send is refused with the "not verified" toast, so the send always
 * comes first. The change test walks from the main screen's tab bar through the personal center
 * and the set-up screen into PasswordChangeActivity. That screen checks the old password against
 * its "password" extra. Each test serves the replies it needs and waits with server.idleUntil,
 * because the app's requests complete off the test's own thread of calls.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.decoded;
import static com.welvivo.angelassistant.activity.AccountTests.type;
import static com.welvivo.angelassistant.plugins.Replies.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
        // Both replies are served before the first tap, so the whole flow can run in one go. The
        // "result" value is the string "true".
        server.serve("ambuf/interface/smsSend.action", "{\"error\":\"\",\"result\":\"true\"}");
        server.serve("ambuf/interface/resetPassword.action", "{\"error\":\"\",\"result\":\"true\"}");

        type(forget, R.id.forgotpwd_et_mobile, "13800000001");
        forget.findViewById(R.id.forgotpwd_send_captchacode).performClick();
        // The toast appears once the SMS reply has been handled, which makes it the signal that
        // the code was sent.
        server.idleUntil(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastRequest("smsSend.action").contains("13800000001"));

        type(forget, R.id.forgotpwd_et_captchacode, "135790");
        type(forget, R.id.forgotpwd_et_modify_pwd, "new12345");
        type(forget, R.id.forgotpwd_et_modify_pwd_submit, "new12345");
        forget.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
        // A successful reset closes the screen, so the test waits for the screen to finish before
        // checking the toast.
        server.idleUntil(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The reset is posted as a dbParams form field holding JSON. The request is decoded before
        // the quoted JSON fields are matched.
        String reset = decoded(server.lastRequest("resetPassword.action"));
        assertTrue(reset, reset.startsWith("POST /ambuf/interface/resetPassword.action dbParams=")
                && reset.contains("\"phoneNum\":\"13800000001\"") && reset.contains("\"verifyCode\":\"135790\"")
                && reset.contains("\"password\":\"new12345\""));
    }

    @Test
    public void aResetTheServerRefusesIsNotShownAsDone() {
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
        server.serve("ambuf/interface/smsSend.action", "{\"error\":\"\",\"result\":\"true\"}");
        // Here the server answers "result":"false".
        server.serve("ambuf/interface/resetPassword.action", "{\"error\":\"\",\"result\":\"false\"}");
        type(forget, R.id.forgotpwd_et_mobile, "13800000001");
        forget.findViewById(R.id.forgotpwd_send_captchacode).performClick();
        server.idleUntil(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));

        type(forget, R.id.forgotpwd_et_captchacode, "135790");
        type(forget, R.id.forgotpwd_et_modify_pwd, "new12345");
        type(forget, R.id.forgotpwd_et_modify_pwd_submit, "new12345");
        forget.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
        server.idleUntil(() -> server.lastRequest("resetPassword.action") != null);
        assertEquals("修改失败，请检查您的验证码", ShadowToast.getTextOfLatestToast());
        // A refused reset shows a failure toast and leaves the form open so the user can retry.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void theResetFormRefusesEachBadField() {
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
        // On an empty form, sending the code is refused for the phone number, and committing is
        // refused because no code has been sent.
        forget.findViewById(R.id.forgotpwd_send_captchacode).performClick();
        assertEquals("手机号不能为空或不匹配", ShadowToast.getTextOfLatestToast());
        forget.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
        assertEquals("手机号没有验证/验证失效, 请重试!", ShadowToast.getTextOfLatestToast());

        server.serve("ambuf/interface/smsSend.action", "{\"error\":\"\",\"result\":\"true\"}");
        type(forget, R.id.forgotpwd_et_mobile, "13800000001");
        forget.findViewById(R.id.forgotpwd_send_captchacode).performClick();
        server.idleUntil(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
        // A two-digit code is refused because the code must be exactly 6 characters. The valid
        // code "135790" then moves the refusal on to the empty password fields, and "new12345"
        // against "new12346" is refused as a mismatch.
        type(forget, R.id.forgotpwd_et_captchacode, "12");
        forget.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
        assertEquals("验证码不能为空或不等于6位", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forgotpwd_et_captchacode, "135790");
        forget.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
        assertEquals("修改密码或确认密码不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forgotpwd_et_modify_pwd, "new12345");
        type(forget, R.id.forgotpwd_et_modify_pwd_submit, "new12346");
        forget.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Every refusal happened on the device, so no reset request was sent.
        assertNull(server.lastRequest("resetPassword.action"));
    }

    @Test
    public void aUserChangesHisPasswordFromTheSettingsAndReturnsToTheMainScreen() {
        Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class,
                logIn(server, "13800000007", "{\"id\":7,\"name\":\"王老师\",\"auditStatus\":\"AUDIT_SUCCESS\","
                        + "\"roleList\":[{\"identify\":\"DJLS\"}]}")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick(); // 我的
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        center.findViewById(R.id.common_titlebar_assistant).performClick();
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        setUp.findViewById(R.id.modify_pwd).performClick();
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class,
                shadowOf(setUp).getNextStartedActivity()).setup().get();
        server.serve("api/account/modify-password", "{\"status\":{\"code\":\"0\",\"msg\":\"成功\"},\"data\":\"\"}");
        type(change, R.id.before_changed_password, "abcd1234");
        type(change, R.id.changepwd_new_password, "efgh5678");
        type(change, R.id.changepwd_confirm_new_password, "efgh5678");
        // The submit handler is called directly with a null view instead of through a button.
        change.onSubmitChangePwd(null);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        server.idleUntil(() -> shadowOf(change).peekNextStartedActivity() != null);

        assertEquals("密码已成功修改!", ShadowToast.getTextOfLatestToast());
        assertEquals(Tab_MainActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());
        String request = server.lastRequest("modify-password");
        // The change is sent as a POST with form parameters: the old password, the new password
        // and its confirmation as checkPass.
        assertTrue(request, request.startsWith("POST /api/account/modify-password")
                && request.contains("oldPassword=abcd1234") && request.contains("newPassword=efgh5678")
                && request.contains("checkPass=efgh5678"));
        // changing it again starts from the new password
        setUp.findViewById(R.id.modify_pwd).performClick();
        // Opening the change screen again passes the new password as the "password" extra. This is
        // the value the form checks the old password against, as the refusal test shows with
        // "654321" against "123456".
        assertEquals("efgh5678", shadowOf(setUp).getNextStartedActivity().getStringExtra("password"));
    }

    @Test
    public void theChangeFormRefusesEachBadFieldAndShowsTheServersRefusal() {
        // The screen's known password is "123456". The checks run in this order: an empty old
        // password, a wrong old password, empty new passwords, "12345678" refused because it has
        // no letter (8 to 20 characters with digits and letters are required), and then a
        // mismatched confirmation.
        PasswordChangeActivity change = openChange("123456");
        assertRefused(change, "请输入原始密码");
        type(change, R.id.before_changed_password, "654321");
        assertRefused(change, "请输入正确的原始密码");
        type(change, R.id.before_changed_password, "123456");
        assertRefused(change, "请输入新密码并确认新密码");
        type(change, R.id.changepwd_new_password, "12345678");
        type(change, R.id.changepwd_confirm_new_password, "12345678");
        assertRefused(change, "新密码中必须有数字和字母，且长度在8到20个字符之间!");
        type(change, R.id.changepwd_new_password, "abcd1234");
        type(change, R.id.changepwd_confirm_new_password, "abcd1235");
        assertRefused(change, "两次密码不一致,请检查后重新输入!");
        assertNull(server.lastRequest("modify-password"));

        // Setting the confirmation to match "abcd1234" passes every check on the device, so this
        // submit reaches the server. The server refuses it with code "1", and its msg becomes the
        // toast.
        server.serve("api/account/modify-password", "{\"status\":{\"code\":\"1\",\"msg\":\"原密码错误\"},\"data\":\"\"}");
        type(change, R.id.changepwd_confirm_new_password, "abcd1234");
        change.onSubmitChangePwd(null);
        server.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(change).getNextStartedActivity());
        // After a refusal the screen stays open and starts nothing.
        assertFalse(change.isFinishing());
    }

    /**
     * Builds the change screen directly, with the given password as the extra it checks the old
     * password against.
     */
    private PasswordChangeActivity openChange(String loginPassword) {
        Intent intent = new Intent().putExtra("password", loginPassword);
        return Robolectric.buildActivity(PasswordChangeActivity.class, intent).setup().get();
    }

    /**
     * Submits and expects the latest toast to be the refusal text. The toast is the only check,
     * because the refusal starts no request.
     */
    private static void assertRefused(PasswordChangeActivity change, String message) {
        change.onSubmitChangePwd(null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
