/*
 * Checks the device detail screen for each role under Robolectric. open() signs in a user with one
 * role identify, serves device d5 and the video base address, and waits until both have loaded.
 * Roles JYC and SXSGL see the borrow and repair records and the lend and return buttons, whose
 * handlers refuse by device status before any request. Role SXS gets a layout with no lend button
 * at all. The last test reaches the same device through the training video screen.
 */
package com.welvivo.angelassistant.plugins.device;

import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.decoded;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.device.activity.DeviceManageDetailActivity;
import com.welvivo.angelassistant.plugins.order.activity.OrderPracticeVideoActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A null status leaves the status field out altogether, which the no-status test relies on.
     * The reply has one borrow record and one servicing record, matching the counts and the use
     * number the tests assert.
     */
    private static String device(String status) {
        return ok("{\"id\":\"d5\",\"depId\":\"9\",\"deviceTypeId\":\"t1\",\"deviceTypeName\":\"模拟人\",\"deviceIdentifier\":\"SN-5\","
                + "\"price\":\"1200\"," + (status == null ? "" : "\"status\":\"" + status + "\",") + "\"storageLocation\":\"A101\",\"describes\":\"成人模拟人\","
                + "\"borrowList\":[{\"borrower\":\"王五\",\"purpose\":\"教学\",\"borrowTime\":\"1777680000000\"}],"
                + "\"servicingList\":[{\"remark\":\"换电池\",\"cost\":\"50\"}],\"videoList\":[{\"path\":\"/v/cpr.mp4\"}]}");
    }

    /**
     * Signs in first so the screen finds the role when it is built. It waits until the device name
     * is shown and envs has been asked, so each test starts with the whole detail loaded.
     */
    private DeviceManageDetailActivity open(String role, String status) {
        signIn("{\"id\":1,\"name\":\"李主任\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"" + role + "\"}]}");
        server.serve("api/app/device/get/d5", device(status));
        server.serve("api/envs", ok("{\"networkHttp\":\"http://video.example\"}"));
        DeviceManageDetailActivity activity = Robolectric.buildActivity(DeviceManageDetailActivity.class,
                new Intent().putExtra("deviceId", "d5")).setup().get();
        server.idleUntil(() -> text(activity, R.id.device_name).equals("模拟人") && server.lastRequest("api/envs") != null);
        return activity;
    }

    /**
     * Writes text straight into a field of the open dialog.
     */
    private static void fill(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aManagerSeesTheDeviceItsRecordsAndLendsIt() {
        DeviceManageDetailActivity activity = open("JYC", "NORMAL");
        assertEquals("SN-5", text(activity, R.id.device_num));
        assertEquals("1200元", text(activity, R.id.device_price));
        assertEquals("正常", text(activity, R.id.device_state));
        // One borrow record gives a use count of one, shown with its unit.
        assertEquals("1次", text(activity, R.id.use_num));
        assertEquals(1, ((ListView) activity.findViewById(R.id.use_record_list)).getAdapter().getCount());
        assertEquals(1, ((ListView) activity.findViewById(R.id.repair_record_list)).getAdapter().getCount());

        // With status NORMAL, return only shows a toast; nothing is sent.
        tap(activity, R.id.return_btn);
        assertEquals("设备未借出", toast());

        server.serve("api/app/device/borrow/add", ok("\"\""));
        tap(activity, R.id.lend_btn);
        Dialog dialog = latestDialog();
        // Each empty field blocks the submit with its own toast, the purpose first and the
        // borrower second. No borrow/add request goes out until both are filled.
        tap(dialog.findViewById(R.id.dialog_login));
        assertEquals("用途不能为空", toast());
        fill(dialog, R.id.about_opinion, "skill exam");
        tap(dialog.findViewById(R.id.dialog_login));
        assertEquals("借用人不能为空", toast());
        assertNull(server.lastRequest("borrow/add"));
        fill(dialog, R.id.dialog_device_name, "wang");
        tap(dialog.findViewById(R.id.dialog_login));
        server.idleUntil(() -> "借出成功".equals(toast()));
        String sent = decoded(server.lastRequest("borrow/add"));
        // The body is form-encoded with depId, deviceId, borrower and purpose in that order, and
        // deviceTypeId is taken from the device reply.
        assertTrue(sent, sent.contains("depId=9&deviceId=d5&borrower=wang&purpose=skillexam") && sent.contains("deviceTypeId=t1"));
    }

    @Test
    public void aLentDeviceIsReturnedAndOtherStatesAreRefused() {
        // With status INUSE, lending is refused with a toast, and return sends modifyReturnTime
        // with the device id.
        DeviceManageDetailActivity activity = open("SXSGL", "INUSE");
        assertEquals("使用中", text(activity, R.id.device_state));
        tap(activity, R.id.lend_btn);
        assertEquals("设备正在使用中", toast());

        server.serve("api/app/device/borrow/modifyReturnTime", ok("\"\""));
        tap(activity, R.id.return_btn);
        server.idleUntil(() -> "归还成功".equals(toast()));
        assertTrue(server.lastRequest("modifyReturnTime").contains("deviceId=d5"));
    }

    @Test
    public void aDeviceWithNoStatusShowsItsRecords() {
        // Even with no status field, the records and the use count still load.
        DeviceManageDetailActivity activity = open("JYC", null);
        assertEquals("1次", text(activity, R.id.use_num));
    }

    @Test
    public void traineesSeeOnlyTheDeviceAndItsVideo() {
        DeviceManageDetailActivity activity = open("SXS", "NORMAL");
        assertEquals("成人模拟人", text(activity, R.id.device_describe));
        // findViewById returns null, so the SXS layout has no lend button.
        assertNull(activity.findViewById(R.id.lend_btn));
    }

    @Test
    public void theTrainingScanOpensTheModelsVideo() {
        // Signs in here because open() builds the management screen instead.
        signIn("{\"id\":7,\"name\":\"张三\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"SXS\"}]}");
        server.serve("api/app/device/get/d5", device("NORMAL"));
        OrderPracticeVideoActivity activity = Robolectric.buildActivity(OrderPracticeVideoActivity.class,
                new Intent().putExtra("id", "d5")).setup().get();
        assertEquals("预约训练", text(activity, R.id.common_titlebar_title));
        // The title is set before any reply; the device name follows once device d5 comes back.
        server.idleUntil(() -> text(activity, R.id.device_name).equals("模拟人"));
        // the base address of the video is asked for next
        server.idleUntil(() -> server.lastRequest("api/envs") != null);
    }
}
