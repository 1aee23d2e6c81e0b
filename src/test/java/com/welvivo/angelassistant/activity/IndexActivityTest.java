/*
 * Follows the first start of the app. IndexActivity shows the protocol dialog; accepting it stores
 * the protocol flag and starts the guide, whose last page starts the login. Refusing shows a
 * message dialog whose confirm button closes the app. The user agreement link in the protocol text
 * opens a web page under the server set by a system property. The dialog and click helpers idle
 * the main looper so that fragment transactions and click effects settle before the test looks.
 */
package com.welvivo.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.prefs.SharedPrefsHelper;
import com.welvivo.angelassistant.utils.PrefKeys;
import com.welvivo.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void acceptingTheProtocolOnTheFirstStartLeadsThroughTheGuideToLogin() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(dialog(index, "ProtocolDialog"), R.id.tv_sure);

        Intent guide = shadowOf(index).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The flag is read with a default of false, so this fails if accepting never wrote it.
        assertTrue(SharedPrefsHelper.getInstance(index).selectPrefs(SharedPrefsHelper.PREFS_NAME)
                .getBoolean(PrefKeys.PROTOCOL_SHOW_KEY, false));

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.view_pager);
        // Nothing is started before the last page is reached.
        assertNull(shadowOf(guideActivity).getNextStartedActivity());
        // Jumps to the last page without animation; idling then lets the page change start
        // LoginBaseActivity.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void refusingTheProtocolClosesTheApp() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(dialog(index, "ProtocolDialog"), R.id.tv_cancel);

        DialogFragment refusal = dialog(index, "MessageDialog");
        assertEquals("您需要同意《临床实践教学平台隐私政策》方可使用本软件",
                ((TextView) refusal.getDialog().findViewById(R.id.tv_message)).getText().toString());
        click(refusal, R.id.tv_sure);
        // Confirming the refusal finishes the index screen and starts nothing.
        assertTrue(index.isFinishing());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void theUserAgreementOfTheProtocolLoadsFromTheServerOfTheSetting() {
        // The server address comes from this system property; it is cleared in finally so other
        // tests use the default address.
        System.setProperty(HttpClient2.SERVER_PROPERTY, "http://127.0.0.1:8090");
        try {
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            TextView content = (TextView) dialog(index, "ProtocolDialog").getDialog().findViewById(R.id.tv_content1);
            Spanned text = (Spanned) content.getText();
            // The clickable span covering the first character of 《用户协议》 is clicked directly, as a
            // tap on the link would click it.
            text.getSpans(text.toString().indexOf("《用户协议》"), text.toString().indexOf("《用户协议》") + 1,
                    ClickableSpan.class)[0].onClick(content);

            AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                    shadowOf(index).getNextStartedActivity()).setup().get();
            WebView page = (WebView) agreement.findViewById(R.id.agreement_webview);
            // The agreement URL is the configured server followed by /about/reginfo.html.
            assertEquals("http://127.0.0.1:8090/about/reginfo.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            System.clearProperty(HttpClient2.SERVER_PROPERTY);
        }
    }

    /**
     * Idling first lets a pending dialog show commit, since findFragmentByTag sees only committed
     * fragments.
     */
    static DialogFragment dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void click(DialogFragment dialog, int buttonId) {
        dialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
