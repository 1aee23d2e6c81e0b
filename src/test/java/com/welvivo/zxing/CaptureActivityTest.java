/*
 * Feeds synthetic camera frames carrying QR codes into CaptureActivity and checks where each kind
 * of code leads. A department report posts to the rotation endpoint and finishes the screen with a
 * toast. A teaching-activity sign-in that the server refuses is shown in a dialog that closes the
 * screen once confirmed, and any other text is only toasted. Setup logs a trainee in through
 * AppUtils.current and reports the preview surface as created before any frame is fed.
 */
package com.welvivo.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvivo.angelassistant.activity.CaptureActivity;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;
import com.welvivo.zxing.camera.CameraManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * The frame size in pixels is shared by frame() and the blank frame, so each buffer matches
     * the size that feedFrame is told.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Rule
    public ServerRule server = new ServerRule();

    private CaptureActivity capture;

    @Before
    public void aTraineeOpensTheScanner() {
        AppUtils.current = new Gson().fromJson("{\"id\":7,\"name\":\"李同学\",\"token\":\"token-7\"}", UserEntity.class);
        capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // the device tells the screen that its preview surface is there
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        // The surface callback is called by hand here, before any test feeds a frame.
        capture.surfaceCreated(preview.getHolder());
    }

    @Test
    public void aDepartmentCodeIsDecodedFromTheCameraAndReportsTheTrainee() throws Exception {
        server.serve("api/app/rotationProcess/rotaryDepSign/userRegisterDep-d15", "{\"status\":{\"code\":\"0\"},"
                + "\"data\":{\"message\":\"报到成功\",\"success\":\"true\"}}");
        CameraManager.feedFrame(frame("http://203.0.113.10:8090/about/download.html/model=CSTC_REPORT"
                + "&param=[depId:'d15',time:'2026-12-15 08:00']"), WIDTH, HEIGHT);
        server.idleUntil(capture::isFinishing);

        assertEquals("报到成功", ShadowToast.getTextOfLatestToast());
        // The depId from the code ends up in the request path, and the time parameter is sent
        // form-encoded, with + for the space and %3A for the colon.
        String report = server.lastRequest("userRegisterDep");
        assertTrue(report, report.startsWith("POST /api/app/rotationProcess/rotaryDepSign/userRegisterDep-d15 ")
                && report.contains("time=2026-12-15+08%3A00"));
    }

    @Test
    public void framesWithoutACodeAreSkippedAndARefusedSignInIsShown() throws Exception {
        byte[] blank = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(blank, (byte) 0xFF);
        // An all-white frame holds no code and must produce no request; only the sign-in frame
        // that follows gets an answer.
        CameraManager.feedFrame(blank, WIDTH, HEIGHT);
        server.serve("api/app/signRecord/add_teach_a9", "{\"status\":{\"code\":\"0\"},"
                + "\"data\":{\"message\":\"不在签到时间内\",\"success\":\"false\"}}");
        CameraManager.feedFrame(frame("model=MODEL_TEACH_ACTIVITY_SIGN&param=[activityId:'a9']"), WIDTH, HEIGHT);
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("不在签到时间内",
                ((TextView) dialog.findViewById(R.id.dialog_capture_content)).getText().toString());
        assertTrue(server.lastRequest("add_teach_a9").startsWith("POST "));
        // the scanner stays open under its message until the message is confirmed
        assertFalse(capture.isFinishing());
        dialog.findViewById(R.id.dialog_capture_confirm).performClick();
        server.idleUntil(capture::isFinishing);
    }

    @Test
    public void aCodeOfNoKnownKindIsOnlyShown() throws Exception {
        // Text that matches neither model is toasted as it is, the screen stays open and no /api/
        // request is made.
        CameraManager.feedFrame(frame("https://example.org/hello"), WIDTH, HEIGHT);
        server.idleUntil(() -> "https://example.org/hello".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing());
        assertNull(server.lastRequest("/api/"));
    }

    /** A preview frame as the camera gives it: the code printed in the middle of a white picture. */
    private static byte[] frame(String text) throws Exception {
        // Worked example: the 300 by 300 code is centred at left (640 - 300) / 2 = 170 and top
        // (480 - 300) / 2 = 90.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // The buffer is 460800 bytes: a 640 by 480 luminance plane of 307200 bytes plus half as
        // much again, all white. Only the luminance plane is drawn on.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        int left = (WIDTH - code.getWidth()) / 2;
        int top = (HEIGHT - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module becomes luminance 0 at row top + y and column left + x of
                    // the first plane.
                    frame[(top + y) * WIDTH + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
