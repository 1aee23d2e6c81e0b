/*
 * Robolectric tests of the notice list and notice detail screens, run against a ServerRule that
 * answers each API path with canned JSON. Each test first signs in a user whose roleList decides
 * which list endpoint is called. It then serves the answers and builds the activity. Because
 * answers arrive asynchronously, it waits with idleUntil before asserting on views, recorded
 * requests or the next started intent. The detail tests check that a read receipt goes out only
 * for an unread notice, that a missing or empty fileList hides the attachment section, and that a
 * file already on disk opens in a viewer.
 */
package com.welvivo.angelassistant.plugins.offoce;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.offoce.activity.OfficeActivity;
import com.welvivo.angelassistant.plugins.offoce.activity.OfficeDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    /**
     * JUnit needs a public field for a rule. A new instance is made for every test, so served
     * paths and recorded requests never carry over between tests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The two notices differ in redState ("1" against "0"), which drives the state marker. The
     * second notice carries only id, title and redState, so the list must still render a row whose
     * other fields are absent.
     */
    private static final String NOTICES = "[{\"id\":\"n1\",\"title\":\"停电通知\",\"publisher\":\"后勤处\",\"publishDate\":\"2026-03-01\","
            + "\"redState\":\"1\",\"isReceipt\":\"1\",\"isRead\":\"0\"},{\"id\":\"n2\",\"title\":\"考试安排\",\"redState\":\"0\"}]";

    @Test
    public void noticesListTheTraineesOwnNoticesAndOpenOne() {
        // User id 7 is the id that the detail tests expect in the path notice/get/n1/7. The role
        // ZYY is the one that makes the list use notice/myList.
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        server.serve("api/app/notice/myList", ok(NOTICES));
        OfficeActivity activity = Robolectric.buildActivity(OfficeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        // rows counts notices, not adapter entries: data starts at adapter position 1, so
        // positions 1 and 2 below are n1 and n2.
        server.idleUntil(() -> rows(list) == 2);

        // The trainee list asks only for published notices.
        assertTrue(server.lastRequest("notice/myList").contains("publishStatus=PUBLISH"));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("停电通知", text(first, R.id.office_name));
        // redState "1" shows the marker; "0" makes it INVISIBLE rather than GONE, so the row keeps
        // its layout.
        assertEquals(View.VISIBLE, first.findViewById(R.id.office_state).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.office_state).getVisibility());

        // Clicking position 1 opens n1. The receipt and read flags travel from the list item in
        // the intent, so the detail screen can decide on a receipt without asking the server
        // again.
        list.performItemClick(first, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("n1", started.getStringExtra("id"));
        assertEquals("1", started.getStringExtra("isReceipt"));
        assertEquals("0", started.getStringExtra("isRead"));
    }

    @Test
    public void managersListAllNotices() {
        // These manager roles switch the list to notice/list.
        signIn("{\"id\":1,\"token\":\"tk\",\"roleList\":[{\"identify\":\"DJLS\"},{\"identify\":\"SXSGL\"}]}");
        server.serve("api/app/notice/list", ok(NOTICES));
        OfficeActivity activity = Robolectric.buildActivity(OfficeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);
        // lastRequest returns null when no matching request was made, which shows the trainee
        // endpoint was never called.
        assertNull(server.lastRequest("notice/myList"));
    }

    @Test
    public void noticeDetailShowsTheNoticeAndSendsTheReceiptOfAnUnreadOne() {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        server.serve("api/app/notice/get/n1/7", ok("{\"id\":\"n1\",\"title\":\"停电通知\",\"content\":\"<p>周六停电</p>\",\"fileList\":[]}"));
        server.serve("api/app/notice/receipt/add", ok("\"\""));
        // The detail answer carries no date: the shown date comes from the "time" extra. The flags
        // isReceipt "1" and isRead "0" call for a receipt.
        Intent intent = new Intent().putExtra("id", "n1").putExtra("time", "2026-03-01")
                .putExtra("isReceipt", "1").putExtra("isRead", "0");
        OfficeDetailActivity activity = Robolectric.buildActivity(OfficeDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.office_detail_title).equals("停电通知"));

        assertEquals("2026-03-01", text(root, R.id.office_detail_date));
        // An empty fileList hides the attachment label.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_view).getVisibility());
        // The receipt is posted after the detail loads, so the test waits a second time rather
        // than reading the request at once.
        server.idleUntil(() -> server.lastRequest("notice/receipt/add") != null);
        String sent = server.lastRequest("notice/receipt/add");
        assertNotNull(sent);
        // The form body carries the notice id and both flags taken from the intent extras.
        assertTrue(sent, sent.contains("noticeId=n1") && sent.contains("isReceipt=1") && sent.contains("isRead=0"));
    }

    @Test
    public void aNoticeAlreadyReadSendsNoReceipt() {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        server.serve("api/app/notice/get/n1/7", ok("{\"id\":\"n1\",\"title\":\"停电通知\",\"fileList\":[]}"));
        Intent intent = new Intent().putExtra("id", "n1").putExtra("isReceipt", "1").putExtra("isRead", "1");
        OfficeDetailActivity activity = Robolectric.buildActivity(OfficeDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.office_detail_title).equals("停电通知"));
        // With isRead "1" no receipt request is made, even though nothing for receipt/add is
        // served.
        assertNull(server.lastRequest("notice/receipt/add"));
    }

    @Test
    public void aNoticeWhoseFileListTheServerOmitsShowsWithoutAttachments() {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        // The answer has no fileList key at all, and the screen must still show the title and hide
        // the attachments.
        server.serve("api/app/notice/get/n1/7", ok("{\"id\":\"n1\",\"title\":\"停电通知\",\"content\":\"<p>周六停电</p>\"}"));
        Intent intent = new Intent().putExtra("id", "n1").putExtra("isReceipt", "1").putExtra("isRead", "1");
        OfficeDetailActivity activity = Robolectric.buildActivity(OfficeDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.office_detail_title).equals("停电通知"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_view).getVisibility());
    }

    @Test
    public void anAttachmentAlreadyDownloadedOpensInAViewerThatMayReadIt() throws Exception {
        signIn("{\"id\":7,\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
        // The file is written at the external storage root under the attachment's fileName. The
        // screen therefore finds it already downloaded and opens it instead of fetching it.
        File saved = new File(Environment.getExternalStorageDirectory(), "plan.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        server.serve("api/app/notice/get/n1/7", ok("{\"id\":\"n1\",\"title\":\"停电通知\",\"fileList\":"
                + "[{\"fileName\":\"plan.pdf\",\"fileType\":\"文件\",\"filePath\":\"notice/\",\"fileNewName\":\"f1.pdf\"}]}"));
        Intent intent = new Intent().putExtra("id", "n1").putExtra("isReceipt", "1").putExtra("isRead", "1");
        OfficeDetailActivity activity = Robolectric.buildActivity(OfficeDetailActivity.class, intent).setup().get();
        GridView files = activity.findViewById(R.id.activityfiles_mygridview);
        // The grid adapter is set only after the detail answer arrives, so the null check must
        // come before the count.
        server.idleUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);

        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The MIME type follows the ".pdf" extension of the file name.
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString(), viewer.getData().toString().endsWith("/plan.pdf"));
        // The viewer gets a read grant on the URI and a new-task flag, and both bits are checked
        // separately.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((viewer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        new File("plan.pdf").delete(); // the screen makes a folder of the file's name where it runs
    }
}
