/*
 * Tests the activity-detail screen SummaryActivity, whose controls depend on the userType and
 * activityState extras. Also covered are its release and end actions, two download failure cases,
 * the list and detail of an activity's summaries, and the FillSummaryActivity form with its photo
 * upload. The open helper serves DETAIL for get/a1 and builds the detail screen with all four
 * extras. Photos live in static lists in AppUtils and FillSummaryActivity that every test shares,
 * so @Before empties both. Photo tests fill AppUtils.selectedImageList before building the form,
 * which uploads the photos that have no file id yet.
 */
package com.welvivo.angelassistant.plugins.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvivo.angelassistant.bean.GoToSDCard;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.teaching.activity.FillSummaryActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryDetailActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryListActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** An activity's detail with its release and end, the summaries written for it, and filling one in. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * A new rule for each test instance, so served replies and recorded requests do not carry from
     * one test to the next.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * DETAIL feeds the screen's worked values. The activity date falls on a Monday, shown as 星期一.
     * recordTimes "08:00-08:45-09:30" shows its first and last parts as "08:00 至 09:30". signBfb
     * 85 becomes "85%", actuallyUserCount 10 becomes "10人", and activityTipsCounts 3 becomes "3份
     * 查看". The two fileList entries fill a grid of two.
     */
    private static final String DETAIL = "{\"activityId\":\"a1\",\"activityName\":\"心电图读片\",\"activityType\":\"读片会\","
            + "\"hostUserName\":\"王老师\",\"activitySite\":\"示教室\",\"activityTime\":\"2026-03-02\",\"recordTimes\":\"08:00-08:45-09:30\","
            + "\"activityTipsCounts\":\"3\",\"actuallyUserCount\":\"10\",\"signBfb\":\"85\",\"departmentName\":\"心内科\","
            + "\"qRcodeUrl\":\"/qr/a1.png\",\"flag\":\"true\",\"fileList\":[{\"fileName\":\"讲义.pdf\",\"fileType\":\"文件\"},"
            + "{\"fileName\":\"图.png\",\"fileType\":\"图片\"}],\"activityFileList\":[]}";

    @Before
    public void signIn() {
        // Starts the SDKs and sets the signed-in user before any screen is built.
        Teaching.signIn();
        // The photo lists are static, so entries left by an earlier test would otherwise count as
        // chosen photos here.
        AppUtils.selectedImageList.clear();
        FillSummaryActivity.selectedImages.clear();
    }

    /**
     * Serves the detail reply before building because the screen requests get/a1 during setup.
     * Callers serve any other endpoint before calling this.
     */
    private SummaryActivity open(String userType, String state) {
        server.serve("api/app/teachctivityManagement/get/a1", Teaching.ok(DETAIL));
        // roleId is fixed at 0006. userType and activityState are what decide which buttons and
        // sections show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class).putExtra("userType", userType)
                .putExtra("roleId", "0006").putExtra("teachingId", "a1").putExtra("activityState", state);
        return Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailShowsTheServedActivityAndReleasesIt() {
        server.serve("api/app/teachctivityManagement/relase/a1", Teaching.ok("\"\""));
        // A teacher-type user (userType "2") on an unreleased activity gets the "发布" title-bar
        // button as well as the end button.
        SummaryActivity screen = open("2", "NO_RELEASE");
        // Waits on the course name because the detail reply is parsed asynchronously and
        // everything else is filled in along with it.
        server.idleUntil(() -> "心电图读片".equals(Teaching.text(screen, R.id.courseName)));

        assertEquals("王老师", Teaching.text(screen, R.id.teacher));
        assertEquals("读片会", Teaching.text(screen, R.id.teaching_type));
        assertEquals("心内科", Teaching.text(screen, R.id.department));
        assertEquals("星期一", Teaching.text(screen, R.id.weekTime));
        assertEquals("08:00 至 09:30", Teaching.text(screen, R.id.courseTime));
        assertEquals("85%", Teaching.text(screen, R.id.qiandao));
        assertEquals("10人", Teaching.text(screen, R.id.qdcount));
        assertEquals("3份   查看", Teaching.text(screen, R.id.summary));
        assertEquals(2, ((GridView) screen.findViewById(R.id.mygridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.courseEndBtn).getVisibility());
        assertEquals("发布", Teaching.text(screen, R.id.common_titlebar_assistant));

        // Releasing sends a PUT to relase/a1, toasts "上报成功" and finishes the screen. The test
        // therefore waits on isFinishing before reading the toast.
        screen.findViewById(R.id.common_titlebar_assistant).performClick();
        server.idleUntil(screen::isFinishing);
        assertEquals("上报成功", Teaching.toast());
        assertTrue(server.lastRequest("relase/a1").startsWith("PUT"));
    }

    @Test
    public void anActivityIsEndedOnlyAfterConfirming() {
        server.serve("api/app/teachActivityTips/end/a1", Teaching.ok("\"\""));
        // On a released activity the end button shows but the release button is hidden.
        SummaryActivity screen = open("2", "RELEASE");
        server.idleUntil(() -> screen.findViewById(R.id.courseEndBtn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.common_titlebar_assistant).getVisibility());

        screen.findViewById(R.id.courseEndBtn).performClick();
        // Ending first asks for confirmation in a dialog whose text is read through the dialog's
        // content view.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定结束活动?", Teaching.text(ask.findViewById(android.R.id.content), R.id.dialog_content));
        // In this dialog the dialog_login button is the one that backs out: no end request
        // follows.
        ask.findViewById(R.id.dialog_login).performClick();
        assertNull(server.lastRequest("end/a1"));

        screen.findViewById(R.id.courseEndBtn).performClick();
        // The dialog_cancel button confirms, which sends a POST to end/a1, toasts "结束成功" and
        // finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        server.idleUntil(screen::isFinishing);
        assertEquals("结束成功", Teaching.toast());
        assertTrue(server.lastRequest("end/a1").startsWith("POST"));
    }

    @Test
    public void aStudentSeesNeitherSignInNorSummariesAndCannotEnd() {
        // With userType "1" the sign-in and summary sections and the end button are hidden.
        SummaryActivity screen = open("1", "RELEASE");
        server.idleUntil(() -> "心电图读片".equals(Teaching.text(screen, R.id.courseName)));
        assertEquals(View.GONE, screen.findViewById(R.id.qdlayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.summary_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.courseEndBtn).getVisibility());
        // Clicking the hidden summary count starts no screen, so the summaries list cannot be
        // reached this way.
        screen.findViewById(R.id.summary).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aToDoOpensTheActivityByItsIdAloneAndShowsItReadOnly() {
        // Only teachingId is given, with no userType, roleId or state. The screen still loads the
        // activity by its id and hides the sign-in section and end button.
        server.serve("api/app/teachctivityManagement/get/a1", Teaching.ok(DETAIL));
        SummaryActivity screen = Robolectric.buildActivity(SummaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SummaryActivity.class).putExtra("teachingId", "a1")).setup().get();
        server.idleUntil(() -> "心电图读片".equals(Teaching.text(screen, R.id.courseName)));
        assertEquals(View.GONE, screen.findViewById(R.id.qdlayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.courseEndBtn).getVisibility());
    }

    @Test
    public void aFileThatCannotBeWrittenToTheCardIsReportedAsAFailedDownload() throws Exception {
        SummaryActivity screen = open("2", "RELEASE");
        // Any reply will do for the file request, because the write fails before its content
        // matters.
        server.serve("api/files/notes", "{}");
        // A plain file named blocker is created where the download needs a directory blocker/.
        // Writing blocker/讲义.pdf therefore cannot succeed, and downloadFile reports -1.
        File blocker = new File(GoToSDCard.getSDPATH() + "blocker");
        blocker.getParentFile().mkdirs();
        blocker.createNewFile();
        assertEquals(-1, screen.downloadFile("http://203.0.113.10:8090/api/files/notes", "blocker/讲义.pdf"));
    }

    @Test
    public void aDownloadBrokenOffLeavesNoFileToBeOpenedAsTheWholeOne() {
        // The stream yields a hundred bytes and then throws, as a dropped connection would.
        InputStream broken = new InputStream() {
            private int sent = 0;

            @Override
            public int read() throws IOException {
                // Reads 0 to 99 return 'x'. The 101st read throws the IOException.
                if (sent++ < 100) {
                    return 'x';
                }
                throw new IOException("connection reset");
            }
        };
        // The broken stream makes write2SDFromInput return null. The check below shows no partial
        // 讲义.pdf is left behind to be mistaken for a complete file.
        assertNull(new GoToSDCard().write2SDFromInput(GoToSDCard.getSDPATH(), "讲义.pdf", broken));
        assertFalse(GoToSDCard.isFileExist(GoToSDCard.getSDPATH() + "讲义.pdf"));
    }

    @Test
    public void theSummariesOfAnActivityListAndOpenWithTheirPhotos() {
        SummaryActivity detail = open("2", "RELEASE");
        server.idleUntil(() -> "心电图读片".equals(Teaching.text(detail, R.id.courseName)));
        // With userType "2" the summary count is clickable and opens the summaries list.
        detail.findViewById(R.id.summary).performClick();
        Intent toList = shadowOf(detail).getNextStartedActivity();
        assertEquals(SummaryListActivity.class.getName(), toList.getComponent().getClassName());

        // Two summaries are served, and only the first one carries a photo.
        server.serve("api/app/teachActivityTips/activity/get/a1", Teaching.ok("{\"activityTipsList\":["
                + "{\"userName\":\"李雷\",\"depName\":\"心内科\",\"signTime\":\"2026-03-02 08:01\",\"activityTips\":\"收获很大\","
                + "\"activityPhotos\":[{\"id\":\"f1\",\"fileUrl\":\"/p/1.png\",\"fileName\":\"1.png\"}]},"
                + "{\"userName\":\"韩梅梅\",\"depName\":\"心内科\",\"signTime\":\"2026-03-02 08:03\",\"activityTips\":\"很好\"}]}"));
        SummaryListActivity list = Robolectric.buildActivity(SummaryListActivity.class, toList).setup().get();
        ListView rows = list.findViewById(R.id.mylistview);
        server.idleUntil(() -> Teaching.rows(rows) == 2);
        // Position 1 holds 李雷, the first served summary, so the adapter has one row ahead of the
        // served ones.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("李雷", Teaching.text(first, R.id.username));
        assertEquals("收获很大", Teaching.text(first, R.id.summary));

        // Clicking position 1 opens the detail for that same summary.
        rows.performItemClick(first, 1, 1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(SummaryDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // No reply is served for the detail screen, yet it shows 李雷's tips, sign time and one
        // photo, so these arrive with the Intent.
        SummaryDetailActivity summary = Robolectric.buildActivity(SummaryDetailActivity.class, toDetail).setup().get();
        assertEquals("收获很大", Teaching.text(summary, R.id.activity_summary_detail_activity_tips));
        assertEquals("2026-03-02 08:01", Teaching.text(summary, R.id.activity_summary_detail_signtime));
        assertEquals(1, ((GridView) summary.findViewById(R.id.activity_summary_detail_img_gv)).getAdapter().getCount());
    }

    @Test
    public void aSummaryNeedsAPhotoAndIsSentForTheChosenActivity() throws Exception {
        // Two activities are served for the course spinner. The add endpoint is served up front so
        // that only the photo check stands between the first submit and the request.
        server.serve("api/app/teachctivityManagement/useractivity/list", Teaching.ok("[" + Teaching.activity("a1", "心电图读片", "RELEASE")
                + "," + Teaching.activity("a2", "病例讨论", "RELEASE") + "]"));
        server.serve("api/app/teachActivityTips/add", Teaching.ok("\"\""));
        FillSummaryActivity screen = Robolectric.buildActivity(FillSummaryActivity.class).setup().get();
        android.widget.Spinner courses = screen.findViewById(R.id.courseName);
        server.idleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2);
        // Selecting position 1 picks a2. The screen then fills in that activity's site, 示教室, which
        // the test waits for.
        courses.setSelection(1);
        server.idleUntil(() -> "示教室".equals(Teaching.text(screen, R.id.courseSite)));
        ((EditText) screen.findViewById(R.id.summary)).setText("收获很大");
        ((EditText) screen.findViewById(R.id.score)).setText("95");

        // Submitting with no photo only toasts "请选择照片上传!" and sends no add request.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请选择照片上传!", Teaching.toast());
        assertNull(server.lastRequest("teachActivityTips/add"));

        // The photo already has file id f1, so no upload is needed and f1 goes straight into the
        // request's fileids.
        ImageItem photo = new ImageItem();
        photo.setFileUrl("/p/1.png");
        photo.setFielId("f1");
        AppUtils.selectedImageList.add(photo);
        screen.findViewById(R.id.submit).performClick();
        server.idleUntil(screen::isFinishing);
        assertEquals("添加成功!", Teaching.toast());
        String sent = Teaching.decoded(server.lastRequest("teachActivityTips/add"));
        // The JSON body names the chosen activity a2 rather than the first one, along with the
        // typed summary, the mark 95 and the photo id.
        assertTrue(sent, sent.contains("\"activityId\":\"a2\"") && sent.contains("\"activityTips\":\"收获很大\"")
                && sent.contains("\"mark\":\"95\"") && sent.contains("\"fileids\":\"f1\""));
        // A successful add empties the shared photo list.
        assertTrue(AppUtils.selectedImageList.isEmpty());
    }

    @Test
    public void aPhotoAddedToUploadedOnesIsUploadedAloneAndGetsTheReturnedId() throws Exception {
        server.serve("api/app/teachctivityManagement/useractivity/list", Teaching.ok("[" + Teaching.activity("a1", "心电图读片", "RELEASE") + "]"));
        server.serve("api/file/uploads", Teaching.ok("\"f3\""));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The first two photos already have ids. The null one is the only photo still to upload.
        String[] ids = {"f1", "f2", null};
        for (int i = 0; i < ids.length; i++) {
            File file = new File(dir, "p" + i + ".jpg");
            // The three bytes just make the files exist so they can be sent.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            ImageItem photo = new ImageItem();
            photo.setSourcePath(file.getPath());
            photo.setFielId(ids[i]);
            AppUtils.selectedImageList.add(photo);
        }
        // Building the form alone, with no submit, starts the upload of the photos that lack an
        // id.
        Robolectric.buildActivity(FillSummaryActivity.class).setup();
        // The reply arrives asynchronously, so the test waits for the third photo's id to be set.
        server.idleUntil(() -> AppUtils.selectedImageList.get(2).getFielId() != null);
        String sent = server.lastRequest("api/file/uploads");
        // The upload request names only p2.jpg, so the photos that already had ids are not sent
        // again.
        assertTrue(sent, sent.contains("p2.jpg") && !sent.contains("p0.jpg") && !sent.contains("p1.jpg"));
        assertEquals("f3", AppUtils.selectedImageList.get(2).getFielId());
        // An existing id stays as it was after the upload.
        assertEquals("f1", AppUtils.selectedImageList.get(0).getFielId());
    }

    /**
     * Adds count photos with source files but no ids, so every one of them needs an upload.
     */
    private static void choosePhotos(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "n" + i + ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            ImageItem photo = new ImageItem();
            photo.setSourcePath(file.getPath());
            AppUtils.selectedImageList.add(photo);
        }
    }

    @Test
    public void photosThatTheUploadGivesNoIdAreReported() throws Exception {
        server.serve("api/app/teachctivityManagement/useractivity/list", Teaching.ok("[" + Teaching.activity("a1", "心电图读片", "RELEASE") + "]"));
        server.serve("api/file/uploads", Teaching.ok("\"f3\""));
        // Two photos go up but the reply holds the single id f3. The first photo gets it, the
        // second stays without an id, and the form toasts "图片上传失败".
        choosePhotos(2);
        Robolectric.buildActivity(FillSummaryActivity.class).setup();
        server.idleUntil(() -> "图片上传失败".equals(Teaching.toast()));
        assertEquals("f3", AppUtils.selectedImageList.get(0).getFielId());
        assertNull(AppUtils.selectedImageList.get(1).getFielId());

        // one photo, whose upload the server does not take
        AppUtils.selectedImageList.clear();
        // The toast is cleared so the wait below cannot be met by the message from the first run.
        ShadowToast.reset();
        choosePhotos(1);
        Robolectric.buildActivity(FillSummaryActivity.class).setup();
        server.idleUntil(() -> "图片上传失败".equals(Teaching.toast()));
        // The lone photo stays without an id after its reported failure.
        assertNull(AppUtils.selectedImageList.get(0).getFielId());
    }
}
