package com.welvivo.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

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
        assertTrue(SharedPrefsHelper.getInstance(index).selectPrefs(SharedPrefsHelper.PREFS_NAME)
                .getBoolean(PrefKeys.PROTOCOL_SHOW_KEY, false));

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.view_pager);
        assertNull(shadowOf(guideActivity).getNextStartedActivity());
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
        assertTrue(index.isFinishing());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    static DialogFragment dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void click(DialogFragment dialog, int buttonId) {
        dialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
