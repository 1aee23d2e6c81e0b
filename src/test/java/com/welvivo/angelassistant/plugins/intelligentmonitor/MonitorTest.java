/*
 * Robolectric tests for the monitoring centre and its room, broadcast and electron-plate screens,
 * all run without a served reply. A signed-in manager taps each centre button, and the test checks
 * which screen class the resulting Intent names. The room list opens a detail screen carrying the
 * room's id. The broadcast and plate screens show and hide an operation panel, and the audio
 * screen refuses an upload when no file is chosen.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor;

import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.nextStarted;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.row;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.feedback.activity.AddCentralFeedbackActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.activity.AudioFileActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.activity.ElectronPlateActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.activity.IntelligentBroadcastActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.activity.MonitorCenterActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.activity.MonitorDetailActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.activity.StudioMonitorActivity;
import com.welvivo.anhuiapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    /**
     * Runs before every test so each screen finds a signed-in user holding the JYC role.
     */
    @Before
    public void manager() {
        signIn("{\"id\":1,\"name\":\"李主任\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"JYC\"}]}");
    }

    /**
     * Taps a button and returns the class name in the Intent that the tap started, so a test can
     * compare it with the expected screen.
     */
    private static String opened(android.app.Activity from, int button) {
        tap(from, button);
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void theCentreOpensItsScreensAndARoomsVideo() {
        MonitorCenterActivity centre = Robolectric.buildActivity(MonitorCenterActivity.class).setup().get();
        assertEquals(StudioMonitorActivity.class.getName(), opened(centre, R.id.activity_monitor_center_studio_control));
        assertEquals(IntelligentBroadcastActivity.class.getName(), opened(centre, R.id.activity_monitor_center_broadcast_control));
        assertEquals(ElectronPlateActivity.class.getName(), opened(centre, R.id.activity_monitor_center_electron_plate));
        assertEquals(AddCentralFeedbackActivity.class.getName(), opened(centre, R.id.activity_monitor_center_indeed_feedback));

        StudioMonitorActivity studio = Robolectric.buildActivity(StudioMonitorActivity.class).setup().get();
        ListView rooms = studio.findViewById(R.id.base_listview);
        // The room list holds five rows even though nothing was served, so its data comes from
        // inside the screen.
        assertEquals(5, rows(rooms));
        assertEquals("101房间视频监控", text(row(rooms, 1), R.id.holder_studio_monitor_item_name));
        // Clicking position 2 must start the detail screen with the id extra "2", matching the
        // tapped position.
        rooms.performItemClick(row(rooms, 2), 2, 2);
        Intent detail = nextStarted(studio);
        assertEquals(MonitorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void broadcastsTakeAnUploadedAudioFile() {
        IntelligentBroadcastActivity broadcast = Robolectric.buildActivity(IntelligentBroadcastActivity.class).setup().get();
        assertEquals("房间101广播", text(((ListView) broadcast.findViewById(R.id.activity_electron_plate_lv))
                .getAdapter().getView(0, null, null), R.id.holder_broadcast_item_name));
        // The add button reveals the operation panel, and the upload entry inside it opens the
        // audio file picker screen.
        tap(broadcast, R.id.add_operation_btn);
        assertEquals(View.VISIBLE, broadcast.findViewById(R.id.add_operation_rl).getVisibility());
        assertEquals(AudioFileActivity.class.getName(), opened(broadcast, R.id.upload_file_tv));

        AudioFileActivity audio = Robolectric.buildActivity(AudioFileActivity.class).setup().get();
        // Passing null as the view works because the handler only needs to find that no audio file
        // was chosen, and then it toasts a refusal.
        audio.onTitlebarAssistantOpt(null);
        assertEquals("请选择一个音频文件再上传！", toast());
    }

    @Test
    public void theElectronPlatePanelOpensAndCloses() {
        ElectronPlateActivity plate = Robolectric.buildActivity(ElectronPlateActivity.class).setup().get();
        assertEquals(5, ((ListView) plate.findViewById(R.id.activity_electron_plate_lv)).getAdapter().getCount());
        // Add shows the operation panel and send hides it again, so the panel is toggled by those
        // two buttons.
        tap(plate, R.id.add_operation_btn);
        assertEquals(View.VISIBLE, plate.findViewById(R.id.add_operation_rl).getVisibility());
        tap(plate, R.id.send_message_btn);
        assertEquals(View.GONE, plate.findViewById(R.id.add_operation_rl).getVisibility());
    }
}
