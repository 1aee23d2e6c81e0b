/*
 * Robolectric tests drive the personal-center screen and the settings screens against a ServerRule
 * that answers registered API paths with canned JSON. Each test signs a user in through
 * AccountTests.signIn, builds the activity and clicks views. It then checks the started intent,
 * the latest dialog or toast, or the request the rule recorded. The role code decides what the
 * center offers: with SXS the evaluation row is visible, while with DJLS it is hidden and the
 * weekly-task row opens the teacher screen. Network steps are awaited with server.idleUntil, so
 * every path a click reaches must be served before that click.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.decoded;
import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static com.welvivo.angelassistant.activity.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.evaluate.activity.TeacherEvaluationActivity;
import com.welvivo.angelassistant.plugins.weeklytask.activity.TeacherWeeklyTaskActivity;
import com.welvivo.angelassistant.plugins.weeklytask.activity.WeeklyTaskActivity;
import com.welvivo.angelassistant.prefs.SharedPrefsHelper;
import com.welvivo.angelassistant.utils.PrefKeys;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theCenterShowsTheUserAndOpensHisScreens() {
        // signIn returns the signed-in user entity, so duties is set on it before the center is
        // built, and the center shows it as the user type.
        signIn("李同学", "SXS").duties = "实习生";
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("李同学", text(center, R.id.user_name));
        assertEquals("实习生", text(center, R.id.user_type));
        assertEquals(View.VISIBLE, center.findViewById(R.id.my_prise).getVisibility());

        // Each assertOpens consumes the intent it checks, so these five clicks are verified one at
        // a time, in order.
        assertOpens(center, R.id.common_titlebar_assistant, SetUpActivity.class);
        assertOpens(center, R.id.my_personal_data, PersonalDataActivity.class);
        assertOpens(center, R.id.my_application, MyApplicationActivity.class);
        assertOpens(center, R.id.my_prise, TeacherEvaluationActivity.class);
        assertOpens(center, R.id.week_task, WeeklyTaskActivity.class);

        // Signing in again changes the current user, and a new center is built so the new role's
        // rows and targets can be checked.
        signIn("王老师", "DJLS");
        PersonalCenterActivity teachers = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals(View.GONE, teachers.findViewById(R.id.my_prise).getVisibility());
        assertOpens(teachers, R.id.week_task, TeacherWeeklyTaskActivity.class);
        signIn("赵同学", "BKS");
        PersonalCenterActivity undergraduate = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertOpens(undergraduate, R.id.week_task, WeeklyTaskActivity.class);
    }

    @Test
    public void theSettingsFindANewVersionAndOpenItsDownloadPage() {
        signIn("王老师", "DJLS");
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // Both paths are served before the click. The check answers with versionCode 99 and a
        // relative filePath, and api/envs gives the base URL that the download link is built on.
        server.serve("api/app/updateApplication", "{\"status\":{\"code\":\"0\"},\"data\":"
                + "{\"versionCode\":\"99\",\"filePath\":\"apk/anhui-99.apk\"}}");
        server.serve("api/envs", "{\"status\":{\"code\":\"0\"},\"data\":{\"networkHttp\":\"http://files.example/\"}}");
        setUp.findViewById(R.id.version_update).performClick();
        // dialogText stays false until the prompt is showing, so this waits through both the
        // request and its response.
        server.idleUntil(() -> dialogText("有新版本，请立即更新！"));
        String check = server.lastRequest("updateApplication");
        // The request is matched loosely: it checks the method and path, the type=ys parameter and
        // the presence of a versionCode parameter whose value is not checked.
        assertTrue(check, check.startsWith("POST /api/app/updateApplication") && check.contains("type=ys")
                && check.contains("versionCode="));

        // Clicking dialog_login in the new-version prompt confirms it, and the download view is
        // started.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login).performClick();
        server.idleUntil(() -> shadowOf(setUp).peekNextStartedActivity() != null);
        Intent download = shadowOf(setUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://files.example/apk/anhui-99.apk", download.getDataString());
    }

    @Test
    public void theSettingsTellTheLatestVersionClearTheCacheAndLogOut() {
        signIn("王老师", "DJLS");
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // Status code 210 with empty data is the already-latest answer, and it leads to a
        // different dialog text than code 0.
        server.serve("api/app/updateApplication", "{\"status\":{\"code\":\"210\",\"msg\":\"已是最新\"},\"data\":\"\"}");
        setUp.findViewById(R.id.version_update).performClick();
        server.idleUntil(() -> dialogText("当前已是最新版本!"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login).performClick();

        // Clearing the cache is checked through its toast; the following rows each open their own
        // screen.
        setUp.findViewById(R.id.clear_cache).performClick();
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
        assertOpens(setUp, R.id.about_us, AboutUsActivity.class);
        assertOpens(setUp, R.id.feedback, FeedBackActivity.class);
        assertOpens(setUp, R.id.layout_push, PushSettingActivity.class);

        // On the settings screen the titlebar button asks before logging out, and the logout
        // happens only after the dialog_login click.
        setUp.findViewById(R.id.common_titlebar_assistant).performClick();
        assertTrue(dialogText("是否退出登录"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login).performClick();
        Intent login = shadowOf(setUp).getNextStartedActivity();
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
        // After logout the login intent carries FLAG_ACTIVITY_CLEAR_TOP, the current user's name
        // is null and the settings screen is finishing.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(AppUtils.current.name);
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void thePushSettingsTurnPushOnAndOpenTheSystemNotificationSettings() {
        PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        // Push is expected to be on by default; the pref is read with false as the fallback, so a
        // pref that was never written fails the check.
        assertTrue(SharedPrefsHelper.getInstance(push).selectPrefs(SharedPrefsHelper.PREFS_NAME)
                .getBoolean(PrefKeys.PUSH_KEY, false));
        push.findViewById(R.id.ll_sound).performClick();
        Intent sound = shadowOf(push).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, sound.getAction());
        assertEquals(push.getPackageName(), sound.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Clicks a view and checks the class of the next started activity. getNextStartedActivity
     * removes that intent from the queue, and a click that starts nothing leaves next null, so the
     * check fails.
     */
    private static void assertOpens(Activity from, int viewId, Class<?> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns true only when the latest dialog is showing and its dialog_content text equals
     * content exactly. It returns false rather than throwing when no dialog exists yet, which
     * makes it usable as a polling condition.
     */
    private static boolean dialogText(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView view = (TextView) dialog.findViewById(R.id.dialog_content);
        return view != null && content.equals(view.getText().toString());
    }
}
