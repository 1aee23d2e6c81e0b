package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.text;
import static com.welvivo.angelassistant.activity.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalRegistrActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The phone's SMS inbox, holding one message with the code. */
    public static class Inbox extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one row with a single body column, whatever the uri or selection, so
         * the screen reads this one message and takes its six-digit code.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"body"});
            cursor.addRow(new Object[] {"【金医】您的注册验证码为 246810，5分钟内有效"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aNewUserGetsTheSmsCodeAndRegisters() {
        // The provider is registered before the screen is built, so the later change notification
        // has an inbox to query.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        PersonalRegistrActivity register = Robolectric.buildActivity(PersonalRegistrActivity.class).setup().get();
        // A true result with an empty error is the accepted case for both paths; the refusal in
        // the last test sends an error text instead.
        server.serve("ambuf/interface/smsSend.action", "{\"error\":\"\",\"result\":\"true\"}");
        server.serve("ambuf/interface/regSysEmployee.action", "{\"error\":\"\",\"result\":\"true\"}");

        type(register, R.id.ed_personal_mobile, "13800000001");
        register.findViewById(R.id.btn_capchacode).performClick();
        server.idleUntil(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
        String sms = server.lastRequest("smsSend.action");
        // The SMS request is a GET whose dbParams query carries the mobile number and a sendType
        // field.
        assertTrue(sms, sms.startsWith("GET /ambuf/interface/smsSend.action?dbParams=")
                && sms.contains("13800000001") && sms.contains("sendType"));

        // the code of the SMS that arrives fills the code field
        register.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        // Idling runs the observer callback posted by notifyChange, after which the code field
        // holds 246810.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("246810", text(register, R.id.ed_personal_code));

        // The two passwords match and have eight characters, above the six-character minimum
        // checked in the next test.
        type(register, R.id.ed_personal_password, "abc12345");
        type(register, R.id.ed_personal_confirmpassword, "abc12345");
        clickRegister(register);
        // On success the screen shows a toast and starts the login screen, so waiting for a
        // started intent covers the whole response.
        server.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("恭喜您, 注册成功!", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
        String reg = server.lastRequest("regSysEmployee.action");
        // The mobile number, the code and the password all appear in the registration request.
        assertTrue(reg, reg.contains("13800000001") && reg.contains("246810") && reg.contains("abc12345"));
    }

    @Test
    public void eachFieldCheckRefusesWithItsMessage() {
        PersonalRegistrActivity register = Robolectric.buildActivity(PersonalRegistrActivity.class).setup().get();
        // A seven-digit number fails the mobile check before any request is made.
        type(register, R.id.ed_personal_mobile, "1380000");
        register.findViewById(R.id.btn_capchacode).performClick();
        assertEquals("手机号不能为空或不匹配", ShadowToast.getTextOfLatestToast());
        // Without a successful code request, the submit is refused as unverified.
        clickRegister(register);
        assertEquals("手机号没有验证/验证失效, 请重试!", ShadowToast.getTextOfLatestToast());

        server.serve("ambuf/interface/smsSend.action", "{\"error\":\"\",\"result\":\"true\"}");
        type(register, R.id.ed_personal_mobile, "13800000001");
        register.findViewById(R.id.btn_capchacode).performClick();
        server.idleUntil(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));

        // The checks run in order and stop at the first failure: a mobile number changed after
        // verification, a code that is not six digits, a password under six characters, then two
        // different passwords. Each step fixes the field the previous check refused, so the next
        // check is reached.
        type(register, R.id.ed_personal_mobile, "13800000002");
        assertRefused(register, "验证前和验证后的的手机号不一致!");
        type(register, R.id.ed_personal_mobile, "13800000001");
        type(register, R.id.ed_personal_code, "1234");
        assertRefused(register, "验证码不能为空或不等于6位");
        type(register, R.id.ed_personal_code, "123456");
        type(register, R.id.ed_personal_password, "abc");
        type(register, R.id.ed_personal_confirmpassword, "abc");
        assertRefused(register, "密码不能为空或小于6位");
        type(register, R.id.ed_personal_password, "abc12345");
        type(register, R.id.ed_personal_confirmpassword, "abc12346");
        assertRefused(register, "您两次密码输入的不同");
        // None of the refused submits sent a registration request.
        assertNull(server.lastRequest("regSysEmployee.action"));
    }

    @Test
    public void aRefusedCodeRequestGivesTheSendButtonBack() {
        PersonalRegistrActivity register = Robolectric.buildActivity(PersonalRegistrActivity.class).setup().get();
        // A result other than true with an error text is a refusal, and the error text itself is
        // shown as the toast.
        server.serve("ambuf/interface/smsSend.action", "{\"error\":\"该手机号已注册\",\"result\":\"exists\"}");
        type(register, R.id.ed_personal_mobile, "13800000001");
        register.findViewById(R.id.btn_capchacode).performClick();
        // The send button is disabled while the request is out and enabled again after the
        // refusal.
        assertTrue(!register.findViewById(R.id.btn_capchacode).isEnabled());
        server.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.findViewById(R.id.btn_capchacode).isEnabled());
        clickRegister(register);
        // A refused code request does not count as verification.
        assertEquals("手机号没有验证/验证失效, 请重试!", ShadowToast.getTextOfLatestToast());
    }

    private static void assertRefused(PersonalRegistrActivity register, String message) {
        clickRegister(register);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void clickRegister(PersonalRegistrActivity register) {
        register.onCheckRegisterParameter(null);
    }
}
