/*
 * Robolectric tests for reporting a large medical case and reviewing it, run against a ServerRule
 * that serves JSON per path and records requests. A student fills the add form field by field and
 * watches each validation toast, then reports the case; saving a draft shows the server's refusal
 * message instead. On the detail screen a teacher rejects the case, which needs an opinion first.
 * The writer of a rejected case reopens it in the add screen in edit mode.
 */
package com.welvivo.angelassistant.plugins.largecase;

import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.largecase.activity.AddLargeCaseActivity;
import com.welvivo.angelassistant.plugins.largecase.activity.LargeCasesDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LargeCaseTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds an explicit Intent naming the app package and the screen's class, which gives
     * buildActivity a component to start.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.welvivo.anhuiapp", screen.getName());
    }

    /** The privacy protocol was accepted at the start, which starts the image loader. */
    @Before
    public void startTheSdksAsTheStartScreenDoes() {
        AppContext.instance.initSdks();
    }

    /**
     * Builds one served case with the given cstate, one attached file and one review entry. Each
     * detail test can therefore check how a single state drives the status text and the visible
     * controls.
     */
    private static String detail(String state) {
        return ok("{\"cid\":\"9\",\"cname\":\"赵六\",\"csex\":\"男\",\"cage\":\"40\",\"cbedNo\":\"12\",\"czyNo\":\"Z1\","
                + "\"cruyuanDate\":\"2024-05-01\",\"cdepName\":\"内科\",\"createUserNmae\":\"李明\",\"czs\":\"咳嗽\",\"cxbs\":\"三天\","
                + "\"cstate\":\"" + state + "\",\"fileList\":[{\"id\":\"f1\",\"fileUrl\":\"/file/1.png\"}],"
                + "\"review\":[{\"createUserName\":\"王老师\",\"reviewMess\":\"补充体征\",\"createTime\":\"2024-05-02\",\"spState\":\"REJECT\"}]}");
    }

    @Test
    public void aStudentReportsANewCaseOnceEveryFieldIsFilled() {
        // The doctor field is prefilled from the current user's name, which the first assertion
        // checks.
        AppUtils.current.name = "李明";
        server.serve("api/app/traineeRotary/arrangeRotary/getDepListRotaryTable", ok("[{\"depId\":12,\"depName\":\"内科\","
                + "\"podId\":31,\"beginTime\":\"2024-01-01\"}]"));
        server.serve("api/app/rotationProcess/caseRecord/bigCasesAdd", ok("null"));
        AddLargeCaseActivity screen = Robolectric.buildActivity(AddLargeCaseActivity.class,
                intent(AddLargeCaseActivity.class).putExtra("pageType", 1)).setup().get();
        assertEquals("李明", text(screen, R.id.add_case_doctor));
        // Waits until the department list has been requested, so the department dialog later has
        // data to show.
        server.idleUntil(() -> server.lastRequest("getDepListRotaryTable") != null);

        // Validation runs in a fixed order: the name is checked first, and the department only
        // after all the text fields are filled.
        click(screen, R.id.case_report_btn);
        assertEquals("名字不能为空", toast());
        type(screen, R.id.add_case_name, "赵六");
        type(screen, R.id.add_case_age, "40");
        type(screen, R.id.add_case_bed, "12");
        type(screen, R.id.add_case_ynum, "Z1");
        type(screen, R.id.add_case_czs, "咳嗽");
        type(screen, R.id.add_case_cxbs, "三天");
        click(screen, R.id.case_report_btn);
        assertEquals("科室不能为空", toast());
        // The department dialog may open before the list reply is handled, so it is reopened on
        // every idle pass until its list holds the single served department.
        server.idleUntil(() -> {
            click(screen, R.id.add_case_dep);
            return ((ListView) inDialog(R.id.dialog_select_room_lv)).getAdapter().getCount() == 1;
        });
        ((ListView) inDialog(R.id.dialog_select_room_lv)).performItemClick(null, 0, 0);
        ((android.widget.RadioButton) screen.findViewById(R.id.add_case_woman_rbtn)).setChecked(true);
        // The report button sends a POST with a JSON body whose cstate is NO_PASS, and the screen
        // finishes with a 上报成功 toast.
        click(screen, R.id.case_report_btn);

        server.idleUntil(screen::isFinishing);
        assertEquals("上报成功", toast());
        String sent = decoded(server.lastRequest("bigCasesAdd"));
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("\"cname\":\"赵六\"") && sent.contains("\"csex\":\"女\"")
                && sent.contains("\"cdepId\":\"12\"") && sent.contains("\"cpodId\":\"31\"") && sent.contains("\"cstate\":\"NO_PASS\""));
    }

    @Test
    public void theServersRefusalMessageIsShown() {
        // A reply whose status code is 225 carries its msg, and the screen toasts that message as
        // it arrives.
        server.serve("api/app/rotationProcess/caseRecord/bigCasesAdd", "{\"status\":{\"code\":\"225\",\"msg\":\"住院号已存在\"},\"data\":null}");
        AddLargeCaseActivity screen = Robolectric.buildActivity(AddLargeCaseActivity.class,
                intent(AddLargeCaseActivity.class).putExtra("pageType", 1)).setup().get();
        // Filling every field with "1", the department included, satisfies the checks without
        // opening the department dialog.
        for (int id : new int[] {R.id.add_case_name, R.id.add_case_age, R.id.add_case_bed, R.id.add_case_ynum,
                R.id.add_case_dep, R.id.add_case_czs, R.id.add_case_cxbs}) {
            type(screen, id, "1");
        }
        type(screen, R.id.add_case_doctor, "李明");
        // The preserve button saves a draft, so the request carries cstate NO_SUBMIT instead of
        // NO_PASS.
        click(screen, R.id.case_preserve_btn);
        server.idleUntil(() -> "住院号已存在".equals(toast()));
        assertTrue(decoded(server.lastRequest("bigCasesAdd")).contains("\"cstate\":\"NO_SUBMIT\""));
    }

    @Test
    public void theTeacherOpensACaseFromTheToDoListAndRejectsIt() {
        // Role group 2 with role 0005 reviews the case: for a NO_PASS case the approval layout is
        // visible, the status reads 未审核 and the title-bar edit button is hidden. The served review
        // entry with spState REJECT shows as 驳回.
        server.serve("api/app/rotationProcess/caseRecord/get/9", detail("NO_PASS"));
        server.serve("api/app/rotationProcess/caseRecord/review", ok("null"));
        LargeCasesDetailActivity screen = Robolectric.buildActivity(LargeCasesDetailActivity.class,
                intent(LargeCasesDetailActivity.class).putExtra("id", "9").putExtra("roleGroup", "2")
                        .putExtra("roleId", "0005")).setup().get();
        server.idleUntil(() -> text(screen, R.id.case_detail_name).equals("赵六"));
        assertEquals("咳嗽", text(screen, R.id.case_detail_czs));
        assertEquals("未审核", text(screen, R.id.case_detail_state));
        assertEquals(1, ((ListView) screen.findViewById(R.id.case_detail_file_list)).getAdapter().getCount());
        assertEquals("驳回", text(screen, R.id.case_examine_state));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.case_detail_approve_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.common_titlebar_assistant).getVisibility());

        // Rejecting without an opinion is refused with a toast before any request is sent.
        click(screen, R.id.case_detail_reject_btn);
        assertEquals("审核意见不能为空", toast());
        type(screen, R.id.case_detail_opinion, "补充体征");
        click(screen, R.id.case_detail_reject_btn);
        server.idleUntil(() -> "审核成功".equals(toast()));
        String sent = decoded(server.lastRequest("caseRecord/review"));
        // The review request names the case id, the REJECT verdict and the typed opinion.
        assertTrue(sent, sent.contains("id=9") && sent.contains("spState=REJECT") && sent.contains("reviewMess=补充体征"));
    }

    @Test
    public void theWriterReopensARejectedCaseForEditing() {
        // The writer, role group 1, sees a REJECT case without the approval layout. The title-bar
        // button then opens the add screen with pageType 2 and the case id, which is the edit
        // mode; pageType 1 is used for a new case.
        server.serve("api/app/rotationProcess/caseRecord/get/9", detail("REJECT"));
        LargeCasesDetailActivity screen = Robolectric.buildActivity(LargeCasesDetailActivity.class,
                intent(LargeCasesDetailActivity.class).putExtra("id", "9").putExtra("roleGroup", "1")
                        .putExtra("roleId", "0011")).setup().get();
        server.idleUntil(() -> text(screen, R.id.case_detail_state).equals("驳回"));
        assertEquals(View.GONE, screen.findViewById(R.id.case_detail_approve_layout).getVisibility());
        click(screen, R.id.common_titlebar_assistant);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddLargeCaseActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("pageType", 0));
        assertEquals("9", edit.getStringExtra("id"));
    }
}
