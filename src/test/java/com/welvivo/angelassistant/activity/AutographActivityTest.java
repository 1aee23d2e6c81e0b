/*
 * Drives the signature screen against a stubbed server. A signed-in teacher opens it from the
 * personal data screen, draws on the pad and saves; the image is uploaded and its path is then
 * written into his archive. When the screen is opened for another screen, only the upload runs and
 * the path comes back in the result intent. Every test starts with a signed-in teacher and a
 * served environment entry, and draw feeds the same touch stroke into the pad view.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.decoded;
import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutographActivityTest {

    /**
     * Upload reply with status code 0 and a stored relative path; both tests expect that path to
     * end up as the signature value.
     */
    private static final String UPLOADED = "{\"status\":{\"code\":\"0\"},\"data\":{\"relativePathFile\":\"sign/7.png\"}}";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void aTeacherIsSignedIn() {
        signIn("王老师", "DJLS");
        // Served for every test before any screen is built.
        server.serve("api/envs", "{\"status\":{\"code\":\"0\"},\"data\":{\"networkHttp\":\"http://files/\"}}");
        // the path is fixed when the class loads; each test has its own storage, as each run of the app
        ReflectionHelpers.setStaticField(AutographActivity.class, "signFilePath",
                Environment.getExternalStorageDirectory() + PathConfig.BASE_DIR + "qianming.png");
    }

    @Test
    public void theTeacherSignsAndTheSignatureIsUploadedToHisArchive() {
        // Opening from the personal data screen checks that the sign row launches
        // AutographActivity; the captured intent is then reused to build that screen.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        data.findViewById(R.id.persondata_layout_sign).performClick();
        Intent open = shadowOf(data).getNextStartedActivity();
        assertEquals(AutographActivity.class.getName(), open.getComponent().getClassName());

        AutographActivity sign = Robolectric.buildActivity(AutographActivity.class, open).setup().get();
        // Both replies are served before the save click, so the upload and the archive update each
        // find a response.
        server.serve("api/file/upload/static", UPLOADED);
        server.serve("api/app/archives/modify/basic-by-self", "{\"status\":{\"code\":\"0\"},\"data\":\"\"}");
        draw(sign.findViewById(R.id.autograph_view));
        sign.findViewById(R.id.sign_preserve_linear).performClick();
        // Runs pending work until the screen closes; only then are the user, the result code and
        // the logged requests checked.
        server.idleUntil(sign::isFinishing);

        assertEquals("sign/7.png", AppUtils.current.sign);
        assertEquals(1003, shadowOf(sign).getResultCode());
        String upload = server.lastRequest("upload/static");
        assertTrue(upload, upload.startsWith("POST /api/file/upload/static") && upload.contains("qianming.png"));
        // The archive update is form-encoded, so decoded undoes the encoding and the sign
        // parameter can be compared as plain text.
        assertEquals("POST /api/app/archives/modify/basic-by-self sign=sign/7.png",
                decoded(server.lastRequest("modify/basic-by-self")));
    }

    @Test
    public void anEmptyPadIsRefusedAndOtherScreensGetTheSignatureBack() {
        // With type ExaminDetailActivity, the saved path goes back to the caller instead of into
        // the archive, as the last assertions show.
        AutographActivity sign = Robolectric.buildActivity(AutographActivity.class,
                new Intent().putExtra("type", "ExaminDetailActivity")).setup().get();
        draw(sign.findViewById(R.id.autograph_view));
        // Clearing the pad after drawing leaves nothing to save, so saving is refused with a toast
        // and no upload request is logged.
        sign.findViewById(R.id.sign_mpty_linear).performClick();
        sign.findViewById(R.id.sign_preserve_linear).performClick();
        assertEquals("您没有签名", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("upload/static"));

        // A status code of 500 makes the upload fail: the failure toast shows and the screen stays
        // open for another try.
        server.serve("api/file/upload/static", "{\"status\":{\"code\":\"500\"},\"data\":\"\"}");
        draw(sign.findViewById(R.id.autograph_view));
        sign.findViewById(R.id.sign_preserve_linear).performClick();
        server.idleUntil(() -> "签名上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isFinishing());

        server.serve("api/file/upload/static", UPLOADED);
        // The stroke drawn before the failed upload is still on the pad, so saving again without
        // redrawing succeeds once the good reply is served.
        sign.findViewById(R.id.sign_preserve_linear).performClick();
        server.idleUntil(sign::isFinishing);
        assertEquals("sign/7.png", shadowOf(sign).getResultIntent().getStringExtra("sign"));
        // On this path no archive update request is made at all.
        assertNull(server.lastRequest("modify/basic-by-self"));
    }

    /**
     * One stroke: down at (20,20), two moves, and up at (140,40), with event times from 0 to 30
     * ms, which these tests treat as a signature.
     */
    private static void draw(View pad) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 140, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 140, 40, 0));
    }
}
