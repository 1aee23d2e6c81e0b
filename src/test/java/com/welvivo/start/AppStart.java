/*
 * Starts the stub server on a chosen or free port and points the app at it through the
 * anhuiapp.server property. It then walks the real start screens under Robolectric: IndexActivity,
 * the privacy dialog if shown, the guide if IndexActivity starts it, then LoginBaseActivity,
 * optionally logging in and opening whatever screen the login starts. Answers arrive on other
 * threads, so each screen is printed only after the main looper has been idled for a while. The
 * finally block clears the property and stops the server on every path, including the early
 * returns.
 */
package com.welvivo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.GuideActivity;
import com.welvivo.angelassistant.activity.IndexActivity;
import com.welvivo.angelassistant.activity.LoginBaseActivity;
import com.welvivo.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

/**
 * The program's start: launches IndexActivity under Robolectric against the server stand-in
 * (data from -Dstart.data, default stubs/server/data) and prints what each screen shows. With
 * -Dstart.user and -Dstart.password it logs in and prints the main screen.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port is 0 unless start.port is set, and the port actually used is read back from
        // server.port() when building the address.
        StubServer server = new StubServer(Integer.getInteger("start.port", 0),
                new File(System.getProperty("start.data", "stubs/server/data")));
        server.start();
        System.setProperty("anhuiapp.server", "http://127.0.0.1:" + server.port());
        try {
            Activity screen = Robolectric.buildActivity(IndexActivity.class).setup().get();
            print(screen);
            // The protocol dialog is looked up by its fragment tag; when it is absent the flow
            // goes straight on to the next started activity.
            DialogFragment protocol = dialog((FragmentActivity) screen, "ProtocolDialog");
            if (protocol != null) {
                System.out.println("-- accepting the privacy protocol");
                protocol.getDialog().findViewById(R.id.tv_sure).performClick();
                idle(300);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
                print(guide);
                ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
                System.out.println("-- paging to the end of the guide");
                // Jumps to the last page without smooth scrolling, and the activity the guide then
                // starts supplies the intent for the login screen.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                idle(300);
                next = shadowOf(guide).getNextStartedActivity();
            }
            // next comes either from IndexActivity or from the guide, so LoginBaseActivity
            // receives whatever extras that intent carries.
            Activity login = Robolectric.buildActivity(LoginBaseActivity.class, next).setup().get();
            idle(1000);
            print(login);
            String user = System.getProperty("start.user");
            if (user == null) {
                return;
            }
            System.out.println("-- logging in as " + user);
            ((EditText) login.findViewById(R.id.login_base_phone)).setText(user);
            ((EditText) login.findViewById(R.id.login_base_password))
                    .setText(System.getProperty("start.password", ""));
            ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
            login.findViewById(R.id.login_base_submit).performClick();
            Intent main = null;
            // Polls for a started activity up to 100 times, each pass idling at least 50 ms, which
            // allows five seconds or more before giving up and printing the latest toast.
            for (int i = 0; i < 100 && main == null; i++) {
                idle(50);
                main = shadowOf(login).getNextStartedActivity();
            }
            if (main == null) {
                System.out.println("-- still on the login screen; toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // The main screen's class is taken from the started intent, so whichever activity the
            // login opens is the one built and printed.
            Activity home = Robolectric.buildActivity(
                    Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main)
                    .setup().get();
            idle(1000);
            print(home);
        } finally {
            System.clearProperty("anhuiapp.server");
            server.stop();
        }
    }

    /**
     * The do-while runs the main looper at least once even for a short wait, sleeping 20 ms
     * between passes so background work can post its results.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Idling first lets pending fragment transactions commit, so a dialog added during setup
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Prints the activity's visible texts and those of the dialogs it shows. */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    out.append("\n  [dialog ").append(f.getClass().getSimpleName()).append("]");
                    texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), out);
                }
            }
        }
        System.out.println(out.toString().trim());
    }

    /**
     * Walks the view tree depth first. An invisible or gone view skips its whole subtree, and a
     * text view prints its text, or its hint when the text is empty. Edit fields are printed in
     * brackets.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("\n  ").append(view instanceof EditText ? "[" + shown + "]" : shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
