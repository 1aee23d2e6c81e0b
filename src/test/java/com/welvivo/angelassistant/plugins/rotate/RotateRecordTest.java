/*
 * Robolectric tests for the bed record screens: the list, adding, changing and reporting, and the
 * detail screen where a teacher reviews a record. Each test has ServerRule answer the paths it
 * needs under BED with canned JSON, opens an activity through the RotationScreens helpers, drives
 * it by typing and clicking, and then checks views, toasts and the requests the server recorded.
 * The roleGroup extra decides the role: with "3" the list loads studentClinicalList and hides the
 * search bar, with "2" it loads clinicalList and shows it. A recorded request begins with its HTTP
 * method, and decoded() makes its encoded query text readable for matching.
 */
package com.welvivo.angelassistant.plugins.rotate;

import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.click;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.decoded;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.inDialog;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.items;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.ok;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.open;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.row;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.tapRow;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.text;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.toast;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.plugins.rotate.activity.AddRecordActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.ModifyRecordActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.RecordDetailActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.RotateRecordActivity;
import com.welvivo.angelassistant.plugins.rotate.bean.RecordEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotateRecordTest {

    /**
     * Common prefix of the bed record endpoints; tests append the action, as in BED + "add" or BED
     * + "delete/11".
     */
    private static final String BED = "api/app/traineeRotary/tubeBedRecording/";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds one record's JSON in which only id and state vary, so the tests can set up records in
     * different states that are otherwise alike.
     */
    private static String record(String id, String state) {
        return "{\"id\":\"" + id + "\",\"state\":\"" + state + "\",\"createUserName\":\"张三\",\"depName\":\"心内科\","
                + "\"teacherName\":\"王老师\",\"note\":\"夜班\",\"diseaseName\":\"高血压\",\"caseNumber\":\"B001\","
                + "\"tubeTime\":\"2024-03-02\",\"reviewMess\":[{\"reviewMess\":\"记录完整\",\"spState\":\"PASS\"}]}";
    }

    /**
     * roleGroup selects the student ("3") or teacher ("2") behaviour, and functionTitle sets the
     * screen title, which the add screen also passes along.
     */
    private static Intent extras(String roleGroup) {
        return new Intent().putExtra("roleGroup", roleGroup).putExtra("functionTitle", "管床记录");
    }

    @Test
    public void aStudentListsBedRecordsOpensOneAndGoesOnToAddOne() {
        // Two records in different states, so the state label is checked for both NO_SUBMIT and
        // PASS.
        server.serve(BED + "studentClinicalList", ok("[" + record("11", "NO_SUBMIT") + "," + record("12", "PASS") + "]"));
        RotateRecordActivity screen = open(RotateRecordActivity.class, extras("3"));
        ListView list = screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> items(list) == 2);

        assertEquals("管床记录", text(screen, R.id.common_titlebar_title));
        assertEquals(View.GONE, screen.findViewById(R.id.selection_layout).getVisibility());
        View first = row(list, 0);
        assertEquals("心内科", text(first, R.id.record_item_creator_and_depname));
        assertEquals("高血压", text(first, R.id.record_item_clinicalname_or_diseasename));
        assertEquals("B001", text(first, R.id.record_item_clinicaltype_or_casenumber));
        assertEquals("未上报", text(first, R.id.record_item_state));
        assertEquals("已通过", text(row(list, 1), R.id.record_item_state));
        // The list is fetched with a POST.
        assertTrue(server.lastRequest("studentClinicalList").startsWith("POST "));

        // Tapping position 1 opens the second record, so the detail intent carries id "12".
        tapRow(list, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));

        // The add screen receives the list's functionTitle unchanged.
        click(screen, R.id.right_top_icon);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddRecordActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("管床记录", add.getStringExtra("functionTitle"));
    }

    @Test
    public void onlyARecordNotYetReportedCanBeDeleted() {
        // Record 11 has not been reported; record 12 is already SUBMIT and must not be deletable.
        server.serve(BED + "studentClinicalList", ok("[" + record("11", "NO_SUBMIT") + "," + record("12", "SUBMIT") + "]"));
        server.serve(BED + "delete/11", ok("null"));
        RotateRecordActivity screen = open(RotateRecordActivity.class, extras("3"));
        ListView list = screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> items(list) == 2);

        // The listener is called directly; position 2 maps to the SUBMIT record and position 1 to
        // record 11, as the delete/11 request below shows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // The dialog_cancel button is the one that goes on with the delete, as the second half of
        // the test shows.
        click(inDialog(R.id.dialog_cancel));
        assertEquals("只能删除未上报的记录", toast());
        // A submitted record only shows a toast, and no delete request is sent.
        assertNull(server.lastRequest("delete"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        click(inDialog(R.id.dialog_cancel));
        // The delete is asynchronous, so wait for its success toast before checking the request.
        server.idleUntil(() -> "删除成功".equals(toast()));
        assertTrue(server.lastRequest("delete/11").startsWith("POST "));
    }

    @Test
    public void aTeacherSearchesTheRecordsByName() {
        server.serve(BED + "clinicalList", ok("[" + record("11", "SUBMIT") + "]"));
        RotateRecordActivity screen = open(RotateRecordActivity.class, extras("2"));
        ListView list = screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> items(list) == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.selection_layout).getVisibility());

        type(screen, R.id.public_name_search_edit, "张三");
        click(screen, R.id.search_btn);
        // The name is typed in Chinese and sent percent-encoded, so the request is decoded before
        // matching userName.
        server.idleUntil(() -> decoded(server.lastRequest("clinicalList")).contains("userName=张三"));
    }

    @Test
    public void aStudentAddsABedRecordInTheCurrentDepartment() {
        // Two departments; the screen picks the one with podId 32 and depId 6, and those ids go
        // into the add request.
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable", ok("[{\"podId\":31,\"depId\":5,"
                + "\"depName\":\"心内科\",\"podState\":999},{\"podId\":32,\"depId\":6,\"depName\":\"神经内科\",\"podState\":99}]"));
        server.serve(BED + "add", ok("null"));
        AddRecordActivity screen = open(AddRecordActivity.class, extras("3"));
        // Wait until the department list has loaded and filled in the department name before
        // typing.
        server.idleUntil(() -> "神经内科".equals(text(screen, R.id.activity_add_record_depname)));
        assertEquals("添加管床记录", text(screen, R.id.common_titlebar_title));
        assertEquals("病名", text(screen, R.id.activity_add_record_tv1));

        type(screen, R.id.activity_add_record_clinical_name, "肺炎");
        type(screen, R.id.activity_add_record_case_number, "B777");
        type(screen, R.id.activity_add_record_clinical_teacher, "王老师");
        type(screen, R.id.activity_add_record_clinical_time, "2024-03-05");
        type(screen, R.id.activity_add_record_note, "好转");
        click(screen, R.id.activity_add_record_save);
        // A successful save finishes the screen, so isFinishing marks the end of the asynchronous
        // request.
        server.idleUntil(screen::isFinishing);
        assertEquals("添加成功", toast());
        String sent = decoded(server.lastRequest(BED + "add"));
        // The add is sent as a GET with every typed field and both department ids as query
        // parameters.
        assertTrue(sent, sent.startsWith("GET ") && sent.contains("podId=32") && sent.contains("depId=6")
                && sent.contains("teacherName=王老师") && sent.contains("note=好转") && sent.contains("diseaseName=肺炎")
                && sent.contains("caseNumber=B777") && sent.contains("tubeTime=2024-03-05"));
    }

    @Test
    public void aStudentChangesARecordAndReportsIt() {
        server.serve(BED + "modify", ok("null"));
        server.serve(BED + "modifySubmit/11", ok("null"));
        // The screen gets the record to change as an extra, parsed from the same JSON the list
        // tests use.
        RecordEntity record = new Gson().fromJson(record("11", "NO_SUBMIT"), RecordEntity.class);
        ModifyRecordActivity screen = open(ModifyRecordActivity.class, extras("3").putExtra("record", record));
        assertEquals("高血压", text(screen, R.id.activity_add_record_clinical_name));
        assertEquals("B001", text(screen, R.id.activity_add_record_case_number));

        type(screen, R.id.activity_add_record_clinical_name, "高血压2级");
        // Reporting sends the changed fields to modify and then submits through modifySubmit/11;
        // both requests are checked below.
        click(screen, R.id.activity_add_record_report);
        server.idleUntil(screen::isFinishing);
        assertEquals("上报成功", toast());
        // The "?" keeps this match on the modify request and off modifySubmit.
        String sent = decoded(server.lastRequest(BED + "modify?"));
        // The case number that was not edited is still sent with the changed disease name.
        assertTrue(sent, sent.contains("id=11") && sent.contains("diseaseName=高血压2级") && sent.contains("caseNumber=B001"));
        assertTrue(server.lastRequest("modifySubmit/11") != null);
    }

    @Test
    public void aStudentChangesHowAnOperationWasTakenPart() {
        server.serve("api/app/traineeRotary/clinicalRecord/modify", ok("null"));
        // A clinical operation record, with no roleGroup extra; the functionTitle sends the save
        // to clinicalRecord/modify rather than a BED path.
        RecordEntity record = new Gson().fromJson("{\"id\":\"21\",\"clinicalName\":\"胸穿\",\"clinicalType\":\"WATCH\","
                + "\"clinicalTime\":\"2024-03-02\"}", RecordEntity.class);
        ModifyRecordActivity screen = open(ModifyRecordActivity.class,
                new Intent().putExtra("functionTitle", "临床操作记录").putExtra("record", record));
        // The WATCH code is shown as its label.
        assertEquals("观摩", text(screen, R.id.activity_add_record_clinical_type));

        click(screen, R.id.activity_add_record_clinical_type);
        ListView options = (ListView) inDialog(R.id.dialog_select_room_lv);
        assertEquals(3, options.getAdapter().getCount());
        // Picking the option at position 1 of the three sets the type code to ASSISTANT.
        options.performItemClick(null, 1, 1);
        click(screen, R.id.activity_add_record_save);
        server.idleUntil(screen::isFinishing);
        assertTrue(decoded(server.lastRequest("clinicalRecord/modify")).contains("clinicalType=ASSISTANT"));
    }

    @Test
    public void aTeacherRejectsASubmittedRecordWithAnOpinion() {
        // The detail screen loads the record by id through get/11.
        server.serve(BED + "get/11", ok(record("11", "SUBMIT")));
        server.serve(BED + "review", ok("null"));
        RecordDetailActivity screen = open(RecordDetailActivity.class, extras("2").putExtra("id", "11"));
        server.idleUntil(() -> "高血压".equals(text(screen, R.id.activity_record_detail_clinical_name)));
        assertEquals("心内科", text(screen, R.id.activity_record_detail_dep_name));
        assertEquals("B001", text(screen, R.id.activity_record_detail_clinical_type));
        // For a teacher and a SUBMIT record the review buttons show and the modify button stays
        // hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.approve_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_record_detail_modify).getVisibility());

        type(screen, R.id.activity_record_detail_suggestion, "补充病程");
        click(screen, R.id.activity_record_detail_reject);
        server.idleUntil(screen::isFinishing);
        assertEquals("审核成功", toast());
        String sent = decoded(server.lastRequest(BED + "review"));
        // Reject sends the REJECT state and the typed opinion as reviewMess with the record id.
        assertTrue(sent, sent.contains("id=11") && sent.contains("spState=REJECT") && sent.contains("reviewMess=补充病程"));
    }
}
