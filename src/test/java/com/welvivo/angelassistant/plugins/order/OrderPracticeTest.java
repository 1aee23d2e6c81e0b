/*
 * Drives the practice-booking screens under Robolectric against a scripted ServerRule. Each test
 * serves canned JSON replies for the endpoints a screen calls and builds the activity. It waits
 * with idleUntil for the asynchronous load to land, then checks the rendered text and the requests
 * or intents that taps produce. The practice list screen holds two fragment pages, booked
 * practices at index 0 and published ones at index 1, both reached through list. Replies are
 * served before each activity is built because its loads begin during setup().
 */
package com.welvivo.angelassistant.plugins.order;

import static com.welvivo.angelassistant.plugins.Replies.fail;
import static com.welvivo.angelassistant.plugins.Replies.latestAlert;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.decoded;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.nextStarted;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.row;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.evaluate.activity.EvaluationPageActivity;
import com.welvivo.angelassistant.plugins.order.activity.AddOrderPracticeActivity;
import com.welvivo.angelassistant.plugins.order.activity.OrderPracticeActivity;
import com.welvivo.angelassistant.plugins.order.activity.OrderPracticeDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs the Android activities on the JVM, and the ServerRule field answers their
 * network calls.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPracticeTest {

    /**
     * A fresh server for each test: serve maps an API path to a canned reply, and lastRequest and
     * requests show what the app sent. lastRequest gives null when no request matched, which the
     * assertNull checks rely on.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void trainee() {
        // Signs in a trainee with role identify SXS. The add-booking form shows this name and dept
        // name, so changing them breaks aPracticeBookingIsAddedWithItsProjectAndRemark.
        signIn("{\"id\":7,\"name\":\"张三\",\"codeNumber\":\"S007\",\"token\":\"tk\",\"dept\":{\"name\":\"急诊科\"},"
                + "\"roleList\":[{\"identify\":\"SXS\"}]}");
    }

    /**
     * Returns the ListView on fragment page 0 (booked) or 1 (published), or null while that
     * fragment has no view yet. Callers test for null before counting rows, since a page may not
     * be inflated right after setup.
     */
    private ListView list(OrderPracticeActivity activity, int page) {
        View view = activity.getSupportFragmentManager().getFragments().get(page).getView();
        return view == null ? null : (ListView) view.findViewById(R.id.base_listview);
    }

    @Test
    public void publishedPracticesShowTheirStateAndOpenTheirDetail() {
        // The booked page is served empty so only the published page fills.
        server.serve("api/app/reservationInformation/list", ok("[]"));
        // Three settings cover the three state labels. s1 is not reserved and its window is in the
        // future, s2 is reserved, and s3 is not reserved but its window is long past, so it shows
        // as expired rather than not booked.
        server.serve("api/app/reservationsSetting/myList", ok("[{\"settingId\":\"s1\",\"reservationsName\":\"缝合\","
                + "\"startTime\":\"2099-01-01\",\"endTime\":\"2099-01-02\",\"isReservation\":\"NO\"},"
                + "{\"settingId\":\"s2\",\"reservationsName\":\"插管\",\"startTime\":\"2099-01-01\",\"endTime\":\"2099-01-02\",\"isReservation\":\"YES\"},"
                + "{\"settingId\":\"s3\",\"reservationsName\":\"穿刺\",\"startTime\":\"2000-01-01\",\"endTime\":\"2000-01-02\",\"isReservation\":\"NO\"}]"));
        OrderPracticeActivity activity = Robolectric.buildActivity(OrderPracticeActivity.class).setup().get();
        // Polls until page 1 exists and holds all three rows. Here row index 1 is the first
        // setting, s1.
        server.idleUntil(() -> list(activity, 1) != null && rows(list(activity, 1)) == 3);
        ListView published = list(activity, 1);
        assertEquals("未预约", text(row(published, 1), R.id.un_order_practice_state));
        assertEquals("已预约", text(row(published, 2), R.id.un_order_practice_state));
        assertEquals("已过期", text(row(published, 3), R.id.un_order_practice_state));

        // Position and id 1 match the row passed. The detail screen receives the setting id and
        // the isReservation value as its state extra.
        published.performItemClick(row(published, 1), 1, 1);
        Intent open = nextStarted(activity);
        assertEquals(OrderPracticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s1", open.getStringExtra("settingId"));
        assertEquals("NO", open.getStringExtra("state"));
        published.performItemClick(row(published, 2), 2, 2);
        // s2's YES travels as state, which hides the booking button on the detail screen (see
        // aBookedPracticeCannotBeBookedAgain).
        assertEquals("YES", nextStarted(activity).getStringExtra("state"));

        // The title bar's assistant action opens the add form. Passing null shows this handler
        // does not read its view argument.
        activity.onTitlebarAssistantOpt(null);
        assertEquals(AddOrderPracticeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anOpenPracticeIsBooked() {
        // maxNum and synopsis fill the detail fields, and reservationsId r1 and startTime must
        // come back in the booking request.
        server.serve("api/app/reservationsSetting/get/s1", ok("{\"settingId\":\"s1\",\"reservationsId\":\"r1\",\"reservationsName\":\"缝合\","
                + "\"maxNum\":\"20\",\"startTime\":\"2099-01-01\",\"endTime\":\"2099-01-02\",\"synopsis\":\"皮肤缝合\"}"));
        // An ok reply whose data is an empty string is enough for the add call to count as
        // success.
        server.serve("api/app/reservationInformation/add", ok("\"\""));
        OrderPracticeDetailActivity activity = Robolectric.buildActivity(OrderPracticeDetailActivity.class,
                new Intent().putExtra("settingId", "s1").putExtra("state", "NO")).setup().get();
        // The project name appearing marks the detail load as done, so the later field checks do
        // not race it.
        server.idleUntil(() -> text(activity, R.id.order_practice_detail_project).equals("缝合"));
        assertEquals("20", text(activity, R.id.order_practice_detail_max));
        assertEquals("皮肤缝合", text(activity, R.id.add_order_practice_detail_remark));

        tap(activity, R.id.record_btn);
        // A successful booking finishes the activity, so isFinishing signals that the add reply
        // was handled.
        server.idleUntil(activity::isFinishing);
        assertEquals("预约成功", toast());
        // The parameters are matched as key=value substrings, so their order in the request does
        // not matter.
        String sent = decoded(server.lastRequest("reservationInformation/add"));
        assertTrue(sent, sent.contains("reservationsId=r1") && sent.contains("settingId=s1") && sent.contains("startTime=2099-01-01"));
    }

    @Test
    public void aBookedPracticeCannotBeBookedAgain() {
        // Only the name is served, since it is all the wait below needs to see the load finish.
        server.serve("api/app/reservationsSetting/get/s2", ok("{\"settingId\":\"s2\",\"reservationsName\":\"插管\"}"));
        OrderPracticeDetailActivity activity = Robolectric.buildActivity(OrderPracticeDetailActivity.class,
                new Intent().putExtra("settingId", "s2").putExtra("state", "YES")).setup().get();
        server.idleUntil(() -> text(activity, R.id.order_practice_detail_project).equals("插管"));
        // With state YES the booking button is GONE, so a second booking cannot be started from
        // this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.record_btn).getVisibility());
    }

    @Test
    public void aPracticeBookingIsAddedWithItsProjectAndRemark() {
        // A single selectable project fills the project field, and its reservationsId r1 must
        // reach the add request.
        server.serve("api/app/reservations/select/list", ok("[{\"reservationsId\":\"r1\",\"reservationsName\":\"缝合\"}]"));
        // fail makes the add call answer with this error message, which the screen must show
        // without closing.
        server.serve("api/app/reservationTraining/add", fail("名额已满"));
        AddOrderPracticeActivity activity = Robolectric.buildActivity(AddOrderPracticeActivity.class).setup().get();
        server.idleUntil(() -> text(activity, R.id.add_order_practice_project).equals("缝合"));
        assertEquals("张三", text(activity, R.id.add_order_practice_name));
        assertEquals("急诊科", text(activity, R.id.add_order_practice_dep));

        // An empty remark is refused on the device before any request, which the assertNull below
        // confirms.
        tap(activity, R.id.add_record_btn);
        assertEquals("备注不能为空", toast());
        assertNull(server.lastRequest("reservationTraining/add"));
        type(activity, R.id.add_order_practice_remark, "周末");
        tap(activity, R.id.add_record_btn);
        // The server's refusal text must appear as the toast, and the activity must still be open
        // afterwards.
        server.idleUntil(() -> "名额已满".equals(toast()));
        assertFalse(activity.isFinishing());
        String sent = decoded(server.lastRequest("reservationTraining/add"));
        assertTrue(sent, sent.contains("reservationsId=r1") && sent.contains("remarks=周末"));
    }

    @Test
    public void bookedPracticesAreEndedOrEvaluatedFromTheirRow() {
        server.serve("api/app/reservationsSetting/myList", ok("[]"));
        // One item per status. UNEND offers ending, UNEVALUATE offers evaluation and carries
        // appraiserEvaluatedId a2, and UNAUDITED shows as awaiting review with no button.
        server.serve("api/app/reservationInformation/list", ok("[{\"informationId\":\"i1\",\"reservationsName\":\"缝合\",\"status\":\"UNEND\"},"
                + "{\"informationId\":\"i2\",\"reservationsName\":\"插管\",\"status\":\"UNEVALUATE\",\"appraiserEvaluatedId\":\"a2\"},"
                + "{\"informationId\":\"i3\",\"reservationsName\":\"穿刺\",\"status\":\"UNAUDITED\"}]"));
        // Answers the status change that ending i1 sends.
        server.serve("api/app/reservationInformation/modify/i1", ok("\"\""));
        OrderPracticeActivity activity = Robolectric.buildActivity(OrderPracticeActivity.class).setup().get();
        server.idleUntil(() -> list(activity, 0) != null && rows(list(activity, 0)) == 3);
        ListView booked = list(activity, 0);
        assertEquals("待审核", text(row(booked, 3), R.id.order_practice_state));
        assertEquals(View.GONE, row(booked, 3).findViewById(R.id.order_practice_btn).getVisibility());

        row(booked, 1).findViewById(R.id.order_practice_btn).performClick();
        AlertDialog end = latestAlert();
        assertEquals("是否结束活动", ((android.widget.TextView) end.findViewById(R.id.dialog_content)).getText().toString());
        // Taken before submitting, so the later wait can demand the modify call plus at least one
        // more request.
        int before = server.requests().size();
        end.findViewById(R.id.dialog_submit).performClick();
        // Ending moves i1 to UNEVALUATE through the modify path.
        server.idleUntil(() -> server.lastRequest("modify/i1") != null);
        assertTrue(server.lastRequest("modify/i1").contains("status=UNEVALUATE"));
        // ORDER_PRACTICE reloads the booked list
        server.idleUntil(() -> server.requests().size() > before + 1);

        // The UNEVALUATE row also confirms through a dialog, then opens the evaluation page with
        // both ids as extras.
        row(booked, 2).findViewById(R.id.order_practice_btn).performClick();
        latestAlert().findViewById(R.id.dialog_submit).performClick();
        Intent evaluate = nextStarted(activity);
        assertEquals(EvaluationPageActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("a2", evaluate.getStringExtra("appraiserEvaluatedId"));
        assertEquals("i2", evaluate.getStringExtra("informationId"));
    }
}
