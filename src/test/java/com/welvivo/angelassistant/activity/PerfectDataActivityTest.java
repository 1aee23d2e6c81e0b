/*
 * Tests how a first-time student completes and reports an archive in PerfectDataActivity. The
 * @Before method signs in a student, sets most archive fields, leaves auditStatus null and serves
 * api/envs. The pickers and the update screen write to AppUtils.current. The archive screen shows
 * the new values after a pause and resume, so that pause and resume comes before the screen's text
 * is read. The tests cover the full report, the field-by-field refusals, pickers saved without a
 * choice, the locked state under NOT_AUDIT, and the phone and email checks of the update screen.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.decoded;
import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static com.welvivo.angelassistant.activity.AccountTests.text;
import static com.welvivo.angelassistant.activity.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PerfectDataActivityTest {

    /**
     * Status object with code "0", spliced into the served bodies.
     */
    private static final String OK = "{\"code\":\"0\",\"msg\":\"成功\"}";

    @Rule
    public ServerRule server = new ServerRule();

    private UserEntity student;

    @Before
    public void aStudentLogsInForTheFirstTime() {
        student = signIn("李同学", "SXS");
        // auditStatus is left null here, and the archive screen then shows perfect_data_ll. The
        // locked case passes NOT_AUDIT as an intent extra instead.
        student.auditStatus = null;
        student.headPhoto = "head/7.png";
        student.grade = "2024";
        student.idNumber = "340104200001010011";
        student.mobile = "13800000001";
        student.bankAddress = "工商银行合肥分行";
        student.bankNumber = "6222000011112222";
        // networkHttp is served before any screen is built. The head photo path "head/7.png" is
        // relative.
        server.serve("api/envs", "{\"status\":" + OK + ",\"data\":{\"networkHttp\":\"http://files/\"}}");
    }

    @Test
    public void theStudentCompletesHisArchiveWithThePickersAndReportsIt() {
        ActivityController<PerfectDataActivity> controller = Robolectric.buildActivity(PerfectDataActivity.class).setup();
        PerfectDataActivity perfect = controller.get();
        assertEquals("李同学", text(perfect, R.id.persondata_name));
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.perfect_data_ll).getVisibility());

        // 民族 is typed on the update screen
        perfect.findViewById(R.id.persondata_layout_nation).performClick();
        Intent edit = shadowOf(perfect).getNextStartedActivity();
        // Item 1 is the nation field, as the 修改民族 title of the update screen confirms.
        assertEquals(1, edit.getIntExtra("userDatumItemId", -1));
        PerfectDataUpdateActivity update = Robolectric.buildActivity(PerfectDataUpdateActivity.class, edit).setup().get();
        assertEquals("修改民族", text(update, R.id.common_titlebar_title));
        type(update, R.id.update_perfect_data, "汉族");
        // The click guard is reset so the titlebar tap is not refused as a second tap within a
        // second.
        allowClick();
        update.findViewById(R.id.common_titlebar_assistant).performClick();
        // Saving returns result code 1001 and closes the update screen.
        assertEquals(1001, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());

        // 专业 and 学校 are chosen from the served lists
        server.serve("api/dictionary/getByCode/TRAINING_DIRECTION_SX", "{\"status\":" + OK
                + ",\"data\":{\"child\":[{\"name\":\"内科\"},{\"name\":\"外科\"}]}}");
        perfect.findViewById(R.id.persondata_layout_major).performClick();
        choose(Robolectric.buildActivity(PersonalUpdateSpecialtyActivity.class, shadowOf(perfect).getNextStartedActivity())
                .setup().get(), 1);
        // Choosing row 0 picks id "s1", the school whose name is checked on the screen later.
        server.serve("api/schools/queryList", "{\"status\":" + OK
                + ",\"data\":[{\"id\":\"s1\",\"name\":\"安徽医科大学\"},{\"id\":\"s2\",\"name\":\"蚌埠医学院\"}]}");
        perfect.findViewById(R.id.persondata_layout_school).performClick();
        choose(Robolectric.buildActivity(PersonalUpdateSchoolActivity.class, shadowOf(perfect).getNextStartedActivity())
                .setup().get(), 0);
        // The pickers store their choice on AppUtils.current, not on the archive screen.
        assertEquals("外科", AppUtils.current.specialty);
        assertEquals("s1", AppUtils.current.schoolId);

        // The archive screen only shows the edited values after a pause and resume, so the new
        // texts are checked after this call.
        controller.pause().resume();
        assertEquals("汉族", text(perfect, R.id.persondata_nation));
        assertEquals("外科", text(perfect, R.id.persondata_major));
        assertEquals("安徽医科大学", text(perfect, R.id.persondata_school));

        server.serve("api/app/archives/saveSXS", "{\"status\":" + OK + ",\"data\":\"\"}");
        // A successful report closes the screen, and the POST carries type=sb with the archive as
        // JSON.
        perfect.findViewById(R.id.perfect_data_report).performClick();
        server.idleUntil(perfect::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        String report = decoded(server.lastRequest("api/app/archives/saveSXS"));
        assertTrue(report, report.startsWith("POST /api/app/archives/saveSXS") && report.contains("type=sb")
                && report.contains("\"nation\":\"汉族\"") && report.contains("\"specialty\":\"外科\"")
                && report.contains("\"schoolName\":\"安徽医科大学\""));
    }

    @Test
    public void theArchiveIsRefusedFieldByFieldAndLockedWhileAudited() {
        student.specialty = "外科";
        student.schoolName = "安徽医科大学";
        PerfectDataActivity perfect = Robolectric.buildActivity(PerfectDataActivity.class).setup().get();
        // Each pass empties one more field and leaves the earlier ones empty. The toast matching
        // the field just emptied shows that the screen checks these fields in the reverse of this
        // order, head photo first and bank number last.
        String[][] fields = {{"bankNumber", "银行卡号不能为空"}, {"bankAddress", "开户行不能为空"}, {"mobile", "手机号码不能为空"},
                {"idNumber", "身份证号码不能为空"}, {"grade", "年级不能为空"}, {"schoolName", "学校不能为空"},
                {"specialty", "专业不能为空"}, {"name", "姓名不能为空"}, {"headPhoto", "头像不能为空"}};
        for (String[] field : fields) {
            // Fields are set by reflection, so these names must match UserEntity's field names
            // exactly.
            ReflectionHelpers.setField(AppUtils.current, field[0], "");
            perfect.findViewById(R.id.perfect_data_preserve).performClick();
            assertEquals(field[1], ShadowToast.getTextOfLatestToast());
        }
        // No refusal let a save request reach the server.
        assertNull(server.lastRequest("saveSXS"));

        // the pickers refuse to save without a choice
        server.serve("api/dictionary/getByCode/TRAINING_DIRECTION_SX", "{\"status\":" + OK
                + ",\"data\":{\"child\":[{\"name\":\"内科\"}]}}");
        server.serve("api/schools/queryList", "{\"status\":" + OK + ",\"data\":[{\"id\":\"s1\",\"name\":\"蚌埠医学院\"}]}");
        // Both pickers open with the "PerfectDataActivity" type extra and a one-row list, and save
        // without any row ticked. Both pickers show the same specialty message and stay open.
        for (Class<? extends Activity> picker : Arrays.asList(PersonalUpdateSpecialtyActivity.class,
                PersonalUpdateSchoolActivity.class)) {
            Activity screen = Robolectric.buildActivity(picker, new Intent().putExtra("type", "PerfectDataActivity")).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.mylistview);
            // The test waits for the served list to arrive before it saves.
            server.idleUntil(() -> list.getAdapter() != null);
            screen.findViewById(R.id.common_titlebar_assistant).performClick();
            assertEquals("专业不能为空", ShadowToast.getTextOfLatestToast());
            assertTrue(!screen.isFinishing());
        }

        // Under NOT_AUDIT the screen shows perfect_data_rl, refuses edits with a toast and starts
        // no screen.
        Intent audited = new Intent().putExtra("auditStatus", "NOT_AUDIT");
        PerfectDataActivity locked = Robolectric.buildActivity(PerfectDataActivity.class, audited).setup().get();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.perfect_data_rl).getVisibility());
        locked.findViewById(R.id.persondata_layout_nation).performClick();
        assertEquals("档案审核中不能修改资料", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(locked).getNextStartedActivity());
    }

    @Test
    public void theUpdateScreenChecksPhoneNumbersAndEmails() {
        PerfectDataUpdateActivity phone = openUpdate(8);
        // Three inputs are tried: an empty one, 10 digits, and 11 digits that do not start with 1.
        // Only the last toast is asserted, which is the phone-format message.
        for (String bad : new String[] {"", "1380000000", "23800000001"}) {
            type(phone, R.id.update_perfect_data, bad);
            allowClick();
            phone.onTitlebarAssistantOpt(null);
        }
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.update_perfect_data, "");
        allowClick();
        // An empty entry on its own is refused before the format check, with the "cannot be empty"
        // message.
        phone.onTitlebarAssistantOpt(null);
        assertEquals("修改信息不能为空", ShadowToast.getTextOfLatestToast());

        // Item 11 is checked as an email. An address without "@" is refused, and a valid one is
        // written straight to AppUtils.current.email.
        PerfectDataUpdateActivity email = openUpdate(11);
        type(email, R.id.update_perfect_data, "li.example.com");
        allowClick();
        email.onTitlebarAssistantOpt(null);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(email, R.id.update_perfect_data, "li@example.com");
        allowClick();
        email.onTitlebarAssistantOpt(null);
        assertEquals("li@example.com", AppUtils.current.email);
    }

    private PerfectDataUpdateActivity openUpdate(int item) {
        Intent intent = new Intent().putExtra("userDatumItemId", item);
        return Robolectric.buildActivity(PerfectDataUpdateActivity.class, intent).setup().get();
    }

    /** Ticks the row of the served list and saves the choice. */
    private void choose(Activity picker, int position) {
        ListView list = (ListView) picker.findViewById(R.id.mylistview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.getAdapter().getView(position, null, list).findViewById(R.id.specialty_box).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        picker.findViewById(R.id.common_titlebar_assistant).performClick();
        assertTrue(picker.isFinishing());
    }

    /** CommonUtils.isClickAllowed refuses a second tap within a second. */
    private static void allowClick() {
        // Resetting lastCallTime to 0 makes the next tap count as more than a second after the
        // previous one.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
    }
}
