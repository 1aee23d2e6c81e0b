package com.welvivo.angelassistant.plugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dodola.waterfall.XListViewHeader;
import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.LoginBaseActivity;
import com.welvivo.angelassistant.activity.Tab_MainActivity;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

/** Server answers in the shape the screens parse, and small helpers that the plug-ins' tests share. */
public class Replies {

    protected Replies() {
    }

    /** {"status":{"code":"0",...},"data":data} */
    public static String ok(String data) {
        return "{\"status\":{\"code\":\"0\",\"msg\":\"成功\"},\"data\":" + data + "}";
    }

    public static String fail(String msg) {
        return "{\"status\":{\"code\":\"1\",\"msg\":\"" + msg + "\"},\"data\":\"\"}";
    }

    /** Signs in a user the way the login stores it: the server's user JSON in AppUtils.current. */
    public static void signIn(String userJson) {
        AppUtils.current = new Gson().fromJson(userJson, UserEntity.class);
    }

    /**
     * Logs in on the login screen as the phone's user, whose basic data (a JSON object) the server
     * gives; the main screen that the login starts.
     */
    public static Intent logIn(ServerRule server, String phone, String basicData) {
        server.serve("api/envs", ok("{}"));
        server.serve("api/login", ok("\"token-7\""));
        server.serve("api/app/archives/get/basic-by-self", ok(basicData));
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
        server.idleUntil(() -> true);
        ((EditText) login.findViewById(R.id.login_base_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_base_password)).setText("abcd1234");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        allowNextClick();
        login.findViewById(R.id.login_base_submit).performClick();
        server.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * The main screen, where the signed-in user arrives, with the hospital's departments (a JSON list)
     * served: it loads them for the department pickers.
     */
    public static Tab_MainActivity mainScreen(ServerRule server, String departments) {
        server.serve("api/app/hospital/dept/getThreeFourDepthHosiptalDep", ok(departments));
        Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class).setup().get();
        server.idleUntil(() -> server.lastRequest("getThreeFourDepthHosiptalDep") != null);
        return main;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The rows of a list, without the header and footer views a PullLoadListView adds. */
    public static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls a pull-to-refresh list down far enough that letting go refreshes it. */
    public static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 100; y <= 400; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** Height of the list's pull-down header: above 0 while it shows a refresh. */
    public static int pulledHeight(ListView list) {
        return ((XListViewHeader) list.getAdapter().getView(0, null, list)).getVisiableHeight();
    }

    /** CommonUtils.isClickAllowed refuses a tap within a second of the previous one: forget that one. */
    public static void allowNextClick() {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
    }

    /** Runs the main looper a little while, so that posted work and layout passes happen. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Clicks as a user does, past the app's double-click guard. */
    public static void click(View view) {
        allowNextClick();
        assertTrue(view.performClick());
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog shown");
        }
        return dialog;
    }

    public static AlertDialog latestAlert() {
        return (AlertDialog) latestDialog();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A logged request line ("METHOD /path?query body") with its form encoding undone. */
    public static String decoded(String request) {
        return request == null ? null : URLDecoder.decode(request, StandardCharsets.UTF_8);
    }

    /** Turns a wheel as a finger does, so that it settles on the entry that many rows down. */
    public static void spinTo(WheelView wheel, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        wheel.scrollTo(0, rows * ((LinearLayout) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height);
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
