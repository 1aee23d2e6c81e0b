/*
 * Robolectric tests for the leave screens, run against a ServerRule that serves canned JSON per
 * path and records requests, with a trainee signed in before each test. The personal and
 * management lists page through served leaves and open the look or detail screen for a tapped row.
 * The ask-for-leave form validates the type and department in order, sends one add request and
 * uploads a camera photo. The detail screen sends the chosen audit option with an opinion, and
 * failed or empty replies show the reload or empty view. Some checks feed Gson-built entities
 * straight to the list adapters to check every type, state and audit colour.
 */
package com.welvivo.angelassistant.plugins.leavemg;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static com.welvivo.angelassistant.plugins.Replies.fail;
import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.leavemg.activity.AskforLeaveActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.LeaveLookActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.LeaveManagementActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.PersonalLeaveActivity;
import com.welvivo.angelassistant.plugins.leavemg.adapter.LeaveAdapter;
import com.welvivo.angelassistant.plugins.leavemg.adapter.LeaveAuditAdapter;
import com.welvivo.angelassistant.plugins.leavemg.bean.ExamineList;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Two leaves that differ in type, status, user type and dates, so each row's month, type text
     * and agree or disagree mark can be told apart.
     */
    private static final String LEAVES = "[{\"leaveId\":\"31\",\"userName\":\"李雷\",\"userType\":\"ZYY\",\"leaveType\":\"BING\","
            + "\"leaveStatus\":\"TG\",\"beginTime\":\"2026-03-05\",\"endTime\":\"2026-03-06\",\"timeLength\":\"2\"},"
            + "{\"leaveId\":\"32\",\"userName\":\"韩梅梅\",\"userType\":\"SXS\",\"leaveType\":\"SHI\","
            + "\"leaveStatus\":\"BH\",\"beginTime\":\"2026-04-10\",\"endTime\":\"2026-04-10\",\"timeLength\":\"1\"}]";

    /**
     * One leave with an audit process: its taskId forms the path of the audit request, and
     * commentTypes lists the two options offered, split on the comma. The log holds a report entry
     * followed by an approval entry.
     */
    private static final String DETAIL = "{\"leaveId\":\"31\",\"userName\":\"李雷\",\"userType\":\"ZYY\",\"depName\":\"心内科\","
            + "\"leaveType\":\"BING\",\"beginTime\":\"2026-03-05\",\"endTime\":\"2026-03-06\",\"timeLength\":\"2\",\"explains\":\"发烧\","
            + "\"hisProcess\":{\"taskId\":\"t-9\",\"commentTypes\":\"通过,驳回\",\"listHisTaskLog\":["
            + "{\"spUserName\":\"李雷\",\"status\":\"上报\",\"createTime\":\"2026-03-01 08:00\",\"mess\":\"请批准\"},"
            + "{\"spUserName\":\"王老师\",\"status\":\"通过\",\"createTime\":\"2026-03-02 09:00\",\"mess\":\"同意\"}]}}";

    @Before
    public void signInUser() {
        // Signs in user 7 with the ZYY role before every test; the personal list request carries
        // that user id.
        signIn("{\"id\":7,\"name\":\"李雷\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
    }

    @Test
    public void myLeavesListTheServedLeavesAndOpenTheOneTapped() {
        server.serve("api/app/leave/list", ok(LEAVES));
        PersonalLeaveActivity activity = Robolectric.buildActivity(PersonalLeaveActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        // rows is used as the wait condition because the list is filled only after the served
        // reply is handled.
        server.idleUntil(() -> rows(list) == 2);

        assertTrue(server.lastRequest("api/app/leave/list").contains("userId=7"));
        // Adapter positions are offset by one here: position 1 holds the first served leave and
        // position 2 the second, so the row clicked at position 2 opens leave 32.
        View first = list.getAdapter().getView(1, null, list);
        // The month comes from beginTime 2026-03-05, which gives 03月. BING shows as 病假 and status
        // TG shows the agree mark.
        assertEquals("03月", text(first, R.id.holder_personal_leave_date_month));
        assertEquals("病假", text(first, R.id.holder_personal_leave_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.holder_personal_leave_state_agree).getVisibility());
        View second = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.holder_personal_leave_state_disagree).getVisibility());

        list.performItemClick(second, 2, 2);
        // The personal list opens the read-only look screen, not the audit detail screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaveLookActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("32", started.getStringExtra("leaveId"));
    }

    @Test
    public void askingForLeaveRefusesAMissingTypeAndDepartmentThenSendsTheForm() {
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable",
                ok("[{\"podId\":5,\"depId\":12,\"depName\":\"心内科\"}]"));
        server.serve("api/app/leave/add", ok("\"\""));
        AskforLeaveActivity activity = Robolectric.buildActivity(AskforLeaveActivity.class).setup().get();
        // Waits for both the department request and the closing of its progress dialog, so the
        // later check on that dialog only reflects the submit.
        server.idleUntil(() -> server.lastRequest("getDepListRotaryTable") != null && !activity.progressDialog2.isShowing());
        View submit = activity.findViewById(R.id.activity_askfor_leave_submit);

        // The type is checked before the department, so a blank form first reports the missing
        // type.
        submit.performClick();
        assertEquals("请假类型不能为空", toast());

        activity.findViewById(R.id.activity_askfor_leave_type).performClick();
        // Confirming the type dialog unchanged selects 事假, which is sent as leaveType=SHI.
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        assertEquals("事假", text(activity.getWindow().getDecorView(), R.id.activity_askfor_leave_type));
        submit.performClick();
        assertEquals("请选择科室", toast());
        // A form refused by local checks must not open the progress dialog, which shows that no
        // add request began.
        assertFalse("a refused form sends nothing", activity.progressDialog2.isShowing());

        activity.findViewById(R.id.activity_askfor_leave_type_dep).performClick();
        ListView deps = latestDialog().findViewById(R.id.dialog_select_room_lv);
        // Picking position 0 selects the only served department, so depId 12 and podId 5 go into
        // the form.
        deps.performItemClick(null, 0, 0);
        assertEquals("心内科", text(activity.getWindow().getDecorView(), R.id.activity_askfor_leave_type_dep));
        ((EditText) activity.findViewById(R.id.activity_askfor_leave_reason_ed)).setText("发烧");
        submit.performClick();

        server.idleUntil(activity::isFinishing);
        // The two refused submits sent nothing, so exactly one add request reaches the server.
        assertEquals(1, server.requests().stream().filter(line -> line.contains("api/app/leave/add")).count());
        String sent = server.lastRequest("api/app/leave/add");
        assertTrue(sent, sent.contains("leaveType=SHI"));
        assertTrue(sent, sent.contains("depId=12"));
        assertTrue(sent, sent.contains("podId=5"));
        // No dates were picked, yet the request carries a duration of one day.
        assertTrue(sent, sent.contains("timeLength=1"));
        // lastRequest is read here without decoded, so the reason and other non-ASCII values are
        // matched in their percent-encoded form.
        assertTrue(sent, sent.contains("explains=%E5%8F%91%E7%83%A7"));
        assertEquals("添加成功", toast());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsShownAndUploaded() throws Exception {
        // An empty department list is served so the form finishes loading, and the upload reply
        // returns a file id.
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable", ok("[]"));
        server.serve("api/file/upload", ok("\"f9\""));
        ActivityController<AskforLeaveActivity> controller = Robolectric.buildActivity(AskforLeaveActivity.class).setup();
        AskforLeaveActivity activity = controller.get();
        GridView photos = activity.findViewById(R.id.gridview);
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.activity_askfor_leave_reason_ed));
        // Position 0 of the photo grid opens the chooser dialog, and its take-photo entry starts
        // the camera for a result with an EXTRA_OUTPUT Uri.
        photos.performItemClick(null, 0, 0);
        latestDialog().findViewById(R.id.select_dialog_take_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Writes a few bytes to the file named in EXTRA_OUTPUT, standing where the camera would
        // have saved its image, so the result handler finds a real file.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), new byte[] {1, 2, 3});

        // The result is delivered between pause and resume, the same order as when a user returns
        // from the camera.
        controller.pause();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        // The grid grows to two entries once the photo is added, and the photo is then sent to the
        // upload endpoint.
        assertEquals(2, photos.getAdapter().getCount());
        server.idleUntil(() -> server.lastRequest("api/file/upload") != null);
    }

    /**
     * Both image lists are static and outlive a test. Without clearing them, a photo added in one
     * test would change the grid count and uploads of the next.
     */
    @After
    public void forgetThePhotos() {
        AppUtils.selectedImageList.clear();
        AskforLeaveActivity.selectedImages.clear();
    }

    @Test
    public void leaveDetailShowsTheLeaveAndSendsTheChosenAudit() {
        // The audit request path ends in t-9, the taskId from the served hisProcess.
        server.serve("api/app/leave/get/31", ok(DETAIL));
        server.serve("api/app/leave/leaveComplete/t-9", ok("\"\""));
        Intent intent = new Intent().putExtra("leaveId", "31");
        LeaveDetailActivity activity = Robolectric.buildActivity(LeaveDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.activity_leave_detail_dep).equals("心内科"));

        // User type ZYY shows as 住院医, and the time joins the begin and end dates with 至.
        assertEquals("住院医", text(root, R.id.activity_leave_detail_user_type));
        assertEquals("2026-03-05 至 2026-03-06", text(root, R.id.activity_leave_detail_time));
        ListView audits = activity.findViewById(R.id.activity_leave_detail_audit_list);
        assertEquals(2, audits.getAdapter().getCount());
        // newest entry first
        assertEquals("王老师", text(audits.getAdapter().getView(0, null, audits), R.id.holder_personal_leave_auditor));

        View submit = activity.findViewById(R.id.leave_examine_btn);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // With no option checked and no opinion typed, submitting is refused by a toast.
        submit.performClick();
        assertEquals("审核意见不能为空", toast());

        GridView options = activity.findViewById(R.id.room_listview);
        // The two options come from splitting commentTypes at its comma.
        assertEquals(2, options.getAdapter().getCount());
        View reject = options.getAdapter().getView(1, null, options);
        ((CheckBox) reject.findViewById(R.id.item_leave_audit_option_check)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.leave_examine_proposal_ed)).setText("材料不全");
        submit.performClick();

        server.idleUntil(activity::isFinishing);
        String sent = server.lastRequest("leaveComplete/t-9");
        // The chosen option is sent as status and the opinion as content, both percent-encoded
        // because the request is not decoded here.
        assertTrue(sent, sent.contains("status=%E9%A9%B3%E5%9B%9E"));
        assertTrue(sent, sent.contains("content=%E6%9D%90%E6%96%99%E4%B8%8D%E5%85%A8"));
        assertEquals("审核成功", toast());
    }

    @Test
    public void leaveLookShowsTheLeaveWithoutAuditControls() {
        server.serve("api/app/leave/get/31", ok(DETAIL));
        Intent intent = new Intent().putExtra("leaveId", "31");
        LeaveLookActivity activity = Robolectric.buildActivity(LeaveLookActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.activity_leave_look_reason).equals("发烧"));

        // The type text keeps a trailing space, so it is compared exactly.
        assertEquals("病假 ", text(root, R.id.activity_leave_look_type));
        // timeLength "2" shows as 2天.
        assertEquals("2天", text(root, R.id.activity_leave_look_time_length));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_leave_detail_approved_record).getVisibility());
    }

    @Test
    public void leaveManagementListsLeavesPagesOnAndOpensTheDetail() {
        // Builds a full page of ten leaves with ids 100 to 109, which is the size that makes the
        // list offer a next page.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"leaveId\":\"").append(100 + i)
                    .append("\",\"userName\":\"学员").append(i).append("\",\"leaveType\":\"SHI\",\"leaveStatus\":\"DSH\",\"timeLength\":\"1\"}");
        }
        server.serve("api/app/leave/list", ok(page.append("]").toString()));
        LeaveManagementActivity activity = Robolectric.buildActivity(LeaveManagementActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 10);
        // This list counts pages from 1.
        assertTrue(server.lastRequest("api/app/leave/list").contains("curPage=1"));
        View row = list.getAdapter().getView(1, null, list);
        // Position 1 is again the first leave: SHI with length 1 shows as 事假 1天, and status DSH
        // shows as 审核中.
        assertEquals("事假 1天", text(row, R.id.holder_leave_item_leavetype));
        assertEquals("审核中", text(row, R.id.holder_leave_item_leavestate));

        // a full page shows the footer; tapping it asks for the next page and appends it
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        // The same page is served again for page 2 and appended, so the list reaches twenty rows.
        server.idleUntil(() -> rows(list) == 20);
        assertTrue(server.lastRequest("api/app/leave/list").contains("curPage=2"));

        // Position 3 maps to the third leave, id 102, because of the offset by one, and opens the
        // audit detail screen.
        list.performItemClick(row, 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaveDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("leaveId"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leaveManagementShowsTheEmptyViewWhenTheServerSendsNoList() {
        // A null list in the reply shows the empty view instead of closing the screen.
        server.serve("api/app/leave/list", ok("null"));
        LeaveManagementActivity activity = Robolectric.buildActivity(LeaveManagementActivity.class).setup().get();
        View empty = activity.findViewById(R.id.loaded);
        server.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedListShowsTheReloadViewWhichAsksAgain() {
        // No list reply is served, so the request fails, the reload view appears and a failure
        // toast is shown.
        PersonalLeaveActivity activity = Robolectric.buildActivity(PersonalLeaveActivity.class).setup().get();
        View reload = activity.findViewById(R.id.loaded);
        server.idleUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("请求失败, 请重试!", toast());

        // Serving the list only now makes the reload tap succeed; the rows appear and the reload
        // view is hidden again.
        server.serve("api/app/leave/list", ok(LEAVES));
        reload.performClick();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void theServersRefusalOfALeaveIsShownAndTheFormStays() {
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable",
                ok("[{\"podId\":5,\"depId\":12,\"depName\":\"心内科\"}]"));
        // fail returns a refusal with this message, which the form must toast while it stays open.
        server.serve("api/app/leave/add", fail("该时段已有请假"));
        AskforLeaveActivity activity = Robolectric.buildActivity(AskforLeaveActivity.class).setup().get();
        server.idleUntil(() -> server.lastRequest("getDepListRotaryTable") != null && !activity.progressDialog2.isShowing());
        activity.findViewById(R.id.activity_askfor_leave_type).performClick();
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        activity.findViewById(R.id.activity_askfor_leave_type_dep).performClick();
        ((ListView) latestDialog().findViewById(R.id.dialog_select_room_lv)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.activity_askfor_leave_submit).performClick();

        server.idleUntil(() -> "该时段已有请假".equals(toast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leaveRowsNameEveryTypeStateAndAuditResult() {
        // Gson builds entities without a server, so the adapter's mapping of every remaining code
        // can be checked directly. The third leave has no status or user type, and the first two
        // have no length.
        List<LeaveingEntity> leaves = new Gson().fromJson("[{\"leaveType\":\"SANG\",\"leaveStatus\":\"WSB\",\"userType\":\"JXS\"},"
                + "{\"leaveType\":\"TAN\",\"leaveStatus\":\"BTG\",\"userType\":\"PTYH\"},"
                + "{\"leaveType\":\"OTHER\",\"timeLength\":\"3\"}]", new TypeToken<List<LeaveingEntity>>() {}.getType());
        LeaveAdapter adapter = new LeaveAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(leaves);
        View funeral = adapter.getView(0, null, null);
        // A missing timeLength shows as 0天; SANG shows as 丧假 and WSB as 未上报. User type JXS keeps
        // its label visible.
        assertEquals("丧假 0天", text(funeral, R.id.holder_leave_item_leavetype));
        assertEquals("未上报", text(funeral, R.id.holder_leave_item_leavestate));
        assertEquals(View.VISIBLE, funeral.findViewById(R.id.holder_leave_item_usertype).getVisibility());
        View family = adapter.getView(1, null, null);
        // TAN shows as 探亲假 and BTG as 不通过, while user type PTYH hides its label and keeps its
        // space.
        assertEquals("探亲假 0天", text(family, R.id.holder_leave_item_leavetype));
        assertEquals("不通过", text(family, R.id.holder_leave_item_leavestate));
        assertEquals(View.INVISIBLE, family.findViewById(R.id.holder_leave_item_usertype).getVisibility());
        View other = adapter.getView(2, null, null);
        // Without a status the row shows 暂无, and without a user type the label is hidden the same
        // way.
        assertEquals("其他 3天", text(other, R.id.holder_leave_item_leavetype));
        assertEquals("暂无", text(other, R.id.holder_leave_item_leavestate));
        assertEquals(View.INVISIBLE, other.findViewById(R.id.holder_leave_item_usertype).getVisibility());

        // Audit rows colour their status text: 驳回 uses the leave_bh colour and 终止 the leave_zz
        // colour.
        List<ExamineList> audits = new Gson().fromJson("[{\"status\":\"驳回\"},{\"status\":\"终止\"}]",
                new TypeToken<List<ExamineList>>() {}.getType());
        LeaveAuditAdapter auditAdapter = new LeaveAuditAdapter(RuntimeEnvironment.getApplication());
        auditAdapter.setItems(audits);
        TextView rejected = auditAdapter.getView(0, null, null).findViewById(R.id.holder_personal_leave_state);
        TextView ended = auditAdapter.getView(1, null, null).findViewById(R.id.holder_personal_leave_state);
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.leave_bh);
        assertEquals(red, rejected.getCurrentTextColor());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.leave_zz), ended.getCurrentTextColor());
    }
}
