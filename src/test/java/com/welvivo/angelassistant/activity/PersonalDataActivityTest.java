/*
 * Robolectric tests cover viewing and editing the signed-in user's profile: the data screen, the
 * single-field editor it opens, the department and ward choice dialogs, and the teacher library
 * list. Before each test a teacher is signed in with a nation set, and api/envs is served. The
 * data screen passes the field to edit in the userDatumItemId extra. The editor posts that field
 * alone to modify/basic-by-self and copies it into AppUtils.current once the server answers with
 * code 0. Every editor submit is preceded by allowClick, which resets a stored call time.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    /**
     * Success body with status code 0 and empty data, served wherever a change must be accepted.
     */
    private static final String OK = "{\"status\":{\"code\":\"0\",\"msg\":\"成功\"},\"data\":\"\"}";

    @Rule
    public ServerRule server = new ServerRule();

    private UserEntity teacher;

    @Before
    public void aTeacherIsSignedIn() {
        // signIn returns the current user, so fields set on it here appear on every screen the
        // test builds later.
        teacher = signIn("王老师", "DJLS");
        teacher.nation = "汉族";
        server.serve("api/envs", "{\"status\":{\"code\":\"0\"},\"data\":{\"networkHttp\":\"http://files/\"}}");
    }

    @Test
    public void theTeacherSeesHisDataAndChangesFieldsDepartmentAndWard() {
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals("王老师", text(data, R.id.persondata_name));
        assertEquals("汉族", text(data, R.id.persondata_nation));
        // The school row is hidden for this teacher role; it is visible for the student role in
        // the next test.
        assertEquals(View.GONE, data.findViewById(R.id.persondata_layout_school).getVisibility());

        data.findViewById(R.id.persondata_layout_nation).performClick();
        Intent edit = shadowOf(data).getNextStartedActivity();
        // Nation is item 1, and the editor built from this same intent shows the current value
        // before any typing.
        assertEquals(1, edit.getIntExtra("userDatumItemId", -1));
        PersonalDataUpdateActivity update = Robolectric.buildActivity(PersonalDataUpdateActivity.class, edit).setup().get();
        assertEquals("汉族", text(update, R.id.update_personaldata));
        server.serve("api/app/archives/modify/basic-by-self", OK);
        type(update, R.id.update_personaldata, "回族");
        allowClick();
        update.findViewById(R.id.common_titlebar_assistant).performClick();
        // The editor finishes after an accepted save, so waiting on isFinishing waits for the
        // response.
        server.idleUntil(update::isFinishing);
        assertEquals("回族", AppUtils.current.nation);
        // The recorded body is compared after AccountTests.decoded, and it holds only the changed
        // field.
        assertEquals("POST /api/app/archives/modify/basic-by-self nation=回族",
                decoded(server.lastRequest("modify/basic-by-self")));

        // Two departments are served, and only the first has a childList, which holds its two
        // wards.
        server.serve("api/app/hospital/dept/getThreeFourDepthHosiptalDep", "{\"status\":{\"code\":\"0\"},\"data\":["
                + "{\"id\":\"d1\",\"name\":\"内科\",\"childList\":[{\"id\":\"a1\",\"name\":\"内科一病区\"},{\"id\":\"a2\",\"name\":\"内科二病区\"}]},"
                + "{\"id\":\"d2\",\"name\":\"外科\"}]}");
        data.findViewById(R.id.persondata_layout_department).performClick();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Row 0 is the first department; once the choice is saved, the user entity and the label
        // both show it.
        pick(0);
        server.idleUntil(() -> "内科".equals(AppUtils.current.hospitalDepartment));
        assertEquals("内科", text(data, R.id.persondata_department));

        data.findViewById(R.id.persondata_layout_inpatient_area).performClick();
        // No server wait comes before this pick, so the ward rows come from the childList in the
        // department answer; row 1 is the second ward.
        pick(1);
        server.idleUntil(() -> "内科二病区".equals(AppUtils.current.inpatientArea));
        assertEquals("POST /api/app/archives/modify/basic-by-self inpatientArea=内科二病区",
                decoded(server.lastRequest("modify/basic-by-self")));
    }

    @Test
    public void aStudentSeesHisStudyRowsAndBadValuesOrARefusalChangeNothing() {
        signIn("李同学", "SXS");
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals(View.VISIBLE, data.findViewById(R.id.persondata_layout_school).getVisibility());
        assertEquals(View.VISIBLE, data.findViewById(R.id.persondata_layout_bank_number).getVisibility());

        PersonalDataUpdateActivity phone = Robolectric.buildActivity(PersonalDataUpdateActivity.class,
                new Intent().putExtra("userDatumItemId", 10)).setup().get();
        // Item 10 edits the phone number. An empty value and a seven-digit number are each refused
        // with their own toast, and no request is recorded.
        type(phone, R.id.update_personaldata, "");
        allowClick();
        phone.onTitlebarAssistantOpt(null);
        assertEquals("修改信息不能为空", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.update_personaldata, "1380000");
        allowClick();
        phone.onTitlebarAssistantOpt(null);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("modify/basic-by-self"));

        // A status code other than 0 shows the failure toast, leaves emgContactMobile null and
        // keeps the editor open.
        server.serve("api/app/archives/modify/basic-by-self", "{\"status\":{\"code\":\"500\",\"msg\":\"失败\"},\"data\":\"\"}");
        type(phone, R.id.update_personaldata, "13800000009");
        allowClick();
        phone.onTitlebarAssistantOpt(null);
        server.idleUntil(() -> "修改个人资料失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtils.current.emgContactMobile);
        assertFalse(phone.isFinishing());
    }

    @Test
    public void theTeacherLibraryListsTheServedTeachers() {
        server.serve("api/app/archives/teach/list", "{\"status\":{\"code\":\"0\"},\"data\":["
                + "{\"name\":\"张医生\",\"school\":\"安徽医科大学\",\"teachTitle\":\"主任医师\",\"hasClinic\":\"Y\",\"hasTheoryTeach\":\"N\"}]}");
        TeacherDetailActivity library = Robolectric.buildActivity(TeacherDetailActivity.class).setup().get();
        ListView list = (ListView) library.findViewById(R.id.teacher_detail_listview);
        // The list fills only after the response, so the adapter count is polled until the one
        // served teacher appears.
        server.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张医生", ((android.widget.TextView) row.findViewById(R.id.holder_teacher_data_item_name)).getText().toString());
        // With hasClinic Y and hasTheoryTeach N, the clinical-teaching text is shown in the major
        // field of the row.
        assertEquals("承担临床带教", ((android.widget.TextView) row.findViewById(R.id.holder_teacher_data_item_major)).getText().toString());
    }

    /** Taps a row of the choice dialog that is showing. */
    private static void pick(int position) {
        // Idling the main looper first runs any posted work, so the dialog is showing and its rows
        // exist before the click. The final assertion checks that picking a row closes the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_select_room_lv);
        // performItemClick is given the position both as the position and as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(!dialog.isShowing());
    }

    private static void allowClick() {
        // Resets the static lastCallTime to 0, so a submit made moments after the previous one is
        // not held back by a time check against it.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
    }
}
