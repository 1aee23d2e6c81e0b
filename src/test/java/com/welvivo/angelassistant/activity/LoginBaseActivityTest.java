/*
 * Robolectric tests for logging in against the fake server that ServerRule provides. The first
 * test follows the intent that logIn returns into the main tab screen, reads its function grid and
 * opens a tile. The second checks the home clock and two home shortcuts. The third drives the
 * login form through the protocol checkbox, the password check and a server refusal. Where a test
 * serves a reply itself, it does so before the tap that requests it, and it idles the main looper
 * or calls server.idleUntil before reading any result.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.IndexActivityTest.click;
import static com.welvivo.angelassistant.activity.IndexActivityTest.dialog;
import static com.welvivo.angelassistant.plugins.Replies.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingActivity;
import com.welvivo.angelassistant.plugins.teaching.fragment.TeachingTeacherFragment;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginBaseActivityTest {

    /**
     * Status object spliced into served bodies as their "status" member, with code "0". The
     * refusal test serves code "1001" instead, and the app then shows that reply's msg as a toast.
     */
    private static final String OK = "{\"code\":\"0\",\"msg\":\"成功\"}";

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own ServerRule
     * instance.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A teacher with an approved audit status and a single role, identify "DJLS". The grid
     * contents and the tile extras asserted below depend on this role.
     */
    private static final String TEACHER = "{\"id\":7,\"name\":\"王老师\",\"auditStatus\":\"AUDIT_SUCCESS\","
            + "\"roleList\":[{\"identify\":\"DJLS\"}]}";

    /**
     * Only the refusal test assigns this field. The submit helper reads it, so it must be called
     * after buildActivity has set it.
     */
    private LoginBaseActivity login;

    @Test
    public void aTeacherLogsInToTheFunctionGridOfHisRoleAndOpensATile() {
        Intent next = logIn(server, "13800000007", TEACHER);
        assertEquals(Tab_MainActivity.class.getName(), next.getComponent().getClassName());
        String loginRequest = server.lastRequest("api/login");
        // The login is expected as a GET request with the phone and the password "abcd1234" as
        // query parameters. That password comes from the logIn helper, not from this test.
        assertTrue(loginRequest, loginRequest.startsWith("GET /api/login?")
                && loginRequest.contains("username=13800000007") && loginRequest.contains("password=abcd1234"));

        // The main screen is built from the started intent so that whatever extras logIn's flow
        // put on it reach the activity.
        Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class, next).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.menu_grid);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((MenuBean) grid.getAdapter().getItem(i)).getFunctionTitle());
        }
        // A DJLS user must see these four tiles and neither of the two tiles checked on the next
        // line, so the grid depends on the role.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("更多", "日常管理", "教学活动", "出科审核")));
        assertFalse(titles.toString(), titles.contains("轮转安排") || titles.contains("科室报到"));

        int teaching = titles.indexOf("教学活动");
        // The view argument is null, so this relies on the grid's click handling working from the
        // position alone.
        grid.performItemClick(null, teaching, teaching);
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals("com.welvivo.angelassistant.plugins.teaching.activity.TeachingActivity",
                tile.getComponent().getClassName());
        // All three extras are read as strings, under these exact keys, as the teaching screen
        // receives them.
        assertEquals("2", tile.getStringExtra("roleGroup"));
        assertEquals("0005", tile.getStringExtra("roleId"));
        assertEquals("DJLS", tile.getStringExtra("identfy"));
    }

    @Test
    public void theHomeScreenShowsTheTimeAndItsScanAndTeachingShortcutsOpenTheirScreens() throws Exception {
        Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class,
                logIn(server, "13800000007", TEACHER)).setup().get();
        String time = ((TextView) main.findViewById(R.id.app_time)).getText().toString();
        // The clock text must be exactly two digits, a colon and two digits, for example "09:05".
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));

        // As in the system settings, the user can grant only what the manifest asks for.
        PackageInfo info = main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_PERMISSIONS);
        // The grant is made before the scan tap, which the next assertion expects to start
        // CaptureActivity.
        shadowOf(main.getApplication()).grantPermissions(info.requestedPermissions);
        main.findViewById(R.id.common_title_qrcode).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.wc_opt_score_vote_rl).performClick();
        TeachingActivity teaching = Robolectric.buildActivity(TeachingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs pending main-thread work, such as fragment transactions, before the fragment list
        // is read. Without it, get(0) could find an empty list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(teaching.getSupportFragmentManager().getFragments().get(0) instanceof TeachingTeacherFragment);
    }

    @Test
    public void loginIsRefusedWithoutTheProtocolWithoutAPasswordAndByTheServer() {
        // An empty data object is served before the screen is built, and the test waits for
        // progressDialog2 to close before it types anything.
        server.serve("api/envs", "{\"status\":" + OK + ",\"data\":{}}");
        login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
        server.idleUntil(() -> !login.progressDialog2.isShowing());
        // With the box unticked, the submit opens a MessageDialog, and tapping tv_sure closes it
        // before the next attempt.
        submit("13800000007", "", false);
        DialogFragment protocol = dialog(login, "MessageDialog");
        assertEquals("请勾选并同意《隐私保护协议》",
                ((TextView) protocol.getDialog().findViewById(R.id.tv_message)).getText().toString());
        click(protocol, R.id.tv_sure);

        submit("13800000007", "", true);
        assertEquals("密码不能为空或小于6位", ShadowToast.getTextOfLatestToast());
        // An empty password is refused on the device. A null here shows that no login request
        // reached the server.
        assertNull(server.lastRequest("api/login"));

        server.serve("api/login", "{\"status\":{\"code\":\"1001\",\"msg\":\"用户名或密码错误\"},\"data\":\"\"}");
        submit("13800000007", "abcd1234", true);
        server.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A server refusal leaves the user on the login screen, so nothing has been started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Fills the form and taps submit. The click guard's timestamp is reset first because this test
     * submits three times in quick succession. The looper is idled so the click's work has run
     * when submit returns.
     */
    private void submit(String phone, String password, boolean protocolAgreed) {
        ((EditText) login.findViewById(R.id.login_base_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_base_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(protocolAgreed);
        // CommonUtils.isClickAllowed refuses a second tap within a second.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
        login.findViewById(R.id.login_base_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
