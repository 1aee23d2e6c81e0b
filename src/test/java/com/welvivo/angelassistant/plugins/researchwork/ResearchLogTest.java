/*
 * Drives the research-log screens under Robolectric with canned ServerRule replies. A manager's
 * list searches and pages on to a detail, and a student's own list allows deletes and edits only
 * by log state. The add-log form validates input, uploads a chosen picture before saving, and
 * reloads a stored log for editing and reporting. In the detail pager a manager approves a log.
 * Before every test the image loader is rebuilt to download through HttpClient2.serverAddress. The
 * one test that adds a picture does so through the static AppUtils.selectedImageList, which the
 * form must empty again.
 */
package com.welvivo.angelassistant.plugins.researchwork;

import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.researchwork.Research.loadMore;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.swipeAndTap;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static com.welvivo.angelassistant.plugins.researchwork.Research.imagesFromStandIn;
import static com.welvivo.angelassistant.plugins.researchwork.Research.later;
import static com.welvivo.angelassistant.plugins.researchwork.Research.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.researchwork.activity.AddLogActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.ScientificLogActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.UserLogActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Research logs: the managers' list, my logs, adding and editing one, and its detail. */
@RunWith(RobolectricTestRunner.class)
public class ResearchLogTest {

    /**
     * Two logs: the first is NO_SUBMIT and the second PASS. The student test relies on this split,
     * because only a NO_SUBMIT row may be deleted or edited.
     */
    static final String LOGS = ok("[{\"id\":\"11\",\"logTitle\":\"细胞培养\",\"userName\":\"李明\",\"editTime\":\"2024-03-01\","
            + "\"state\":\"NO_SUBMIT\",\"year\":\"2022\"},"
            + "{\"id\":\"12\",\"logTitle\":\"文献阅读\",\"userName\":\"李明\",\"editTime\":\"2024-03-02\",\"state\":\"PASS\"}]");

    /**
     * A stored log in state NO_PASS with two attachments. The edit test must report them again as
     * fid=f1,f2.
     */
    static final String LOG = ok("{\"id\":\"11\",\"logTitle\":\"细胞培养\",\"editTime\":\"2024-03-01\",\"state\":\"NO_PASS\","
            + "\"fileList\":[{\"id\":\"f1\",\"name\":\"a.png\"},{\"id\":\"f2\",\"name\":\"b.png\"}]}");

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds a new ImageLoader configuration whose downloader passes each URI through
     * HttpClient2.serverAddress. It then writes the loader into AppContext's static imageLoader
     * field, so the attachment images these screens load are requested from the test server.
     */
    @Before
    public void imagesComeFromTheStandIn() {
        imagesFromStandIn();
    }

    @Test
    public void aManagerSearchesTheLogsAndPagesOnToADetail() {
        // The manager list path has no app/ segment, unlike the student's pageList path served in
        // the next test.
        server.serve("api/rotationProcess/scientificResearchLog/managePageList", LOGS);
        ScientificLogActivity screen = Robolectric.buildActivity(ScientificLogActivity.class, with("roleGroup", "2"))
                .setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);

        // The title filter and the start-time field go into the next search request; the title
        // check decodes the request first.
        type(screen, R.id.public_name_search_edit, "细胞");
        type(screen, R.id.join_dep_start_time_ed, "2024-01-01");
        click(screen, R.id.public_dep_search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("managePageList")).contains("logTitle=细胞"));
        assertTrue(server.lastRequest("managePageList").contains("searchStartTime=2024-01-01"));

        loadMore(list);
        // The footer tap must request curPage=0 with pageSize=20.
        server.idleUntil(() -> server.lastRequest("managePageList").contains("curPage=0&pageSize=20"));

        // Position 2 is the second log, id 12. The detail intent carries that id and the roleGroup
        // the list was opened with.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("roleGroup"));
    }

    @Test
    public void aStudentDeletesOrEditsOnlyHisUnreportedLogs() {
        // The student's own list uses the app/ pageList path, and log 11 is the only removal
        // served.
        server.serve("api/app/rotationProcess/scientificResearchLog/pageList", LOGS);
        server.serve("api/app/rotationProcess/scientificResearchLog/remove/11", ok("null"));
        UserLogActivity screen = Robolectric.buildActivity(UserLogActivity.class, with("roleGroup", "3")).setup().get();
        ListView list = screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> rows(list) == 2);

        // Row 2 is the PASS log: both delete and edit are refused with a toast, and no removal
        // request is sent.
        swipeAndTap(list, 2, "删除");
        assertEquals("只能删除未上报的记录", toast());
        swipeAndTap(list, 2, "修改");
        assertEquals("只能修改未上报的记录", toast());
        assertNull(server.lastRequest("remove/12"));

        // Row 1 is the NO_SUBMIT log. Editing it opens AddLogActivity in type 2 with the log's id
        // as logId.
        swipeAndTap(list, 1, "修改");
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddLogActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));
        assertEquals("11", edit.getStringExtra("logId"));

        // After the deletion the list is reloaded, and the empty reply lets the wait below see
        // zero rows.
        server.serve("api/app/rotationProcess/scientificResearchLog/pageList", ok("[]"));
        swipeAndTap(list, 1, "删除");
        server.idleUntil(() -> "删除成功".equals(toast()) && rows(list) == 0);
        // Removing a log is sent as a DELETE.
        assertTrue(server.lastRequest("remove/11").startsWith("DELETE "));

        // The top-right icon opens the same form in type 1, the new-log mode.
        click(screen, R.id.right_top_icon);
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void aNewLogIsRefusedWithoutTitleOrAttachment() {
        // A fresh form in type 1; the subject is cleared so that the title check fires first.
        AddLogActivity screen = Robolectric.buildActivity(AddLogActivity.class, new Intent().putExtra("type", 1))
                .setup().get();
        type(screen, R.id.activity_add_log_subject, "");
        click(screen, R.id.activity_add_log_save);
        assertEquals("请填写标题", toast());
        type(screen, R.id.activity_add_log_subject, "实验记录");
        // Reporting with a title but no attachment is refused too.
        click(screen, R.id.activity_add_log_report);
        assertEquals("请选择附件上传", toast());
        // Neither refusal reaches the server.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aNewLogIsSavedWithThePictureItUploaded() throws Exception {
        // A three-byte temporary PNG is added to the static selectedImageList, which the form
        // reads as its chosen pictures.
        File picture = File.createTempFile("log", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        ImageItem image = new ImageItem();
        image.sourcePath = picture.getPath();
        AppUtils.selectedImageList.add(image);
        // The upload answers with file id f7, which the save request must then carry as fid.
        server.serve("api/file/upload", ok("\"f7\""));
        server.serve("api/app/rotationProcess/scientificResearchLog/add", ok("\"11\""));
        AddLogActivity screen = Robolectric.buildActivity(AddLogActivity.class, new Intent().putExtra("type", 1))
                .setup().get();
        type(screen, R.id.activity_add_log_subject, "实验记录");
        type(screen, R.id.activity_add_log_create_time, "2024-03-05");
        // Save is clicked again each round, with toasts cleared first, until a click raises no
        // toast. Only then is the click taken as accepted.
        server.idleUntil(() -> {
            ShadowToast.reset();
            click(screen, R.id.activity_add_log_save);
            return toast() == null;
        });
        server.idleUntil(() -> "保存成功".equals(toast()));
        assertTrue(server.lastRequest("file/upload").startsWith("POST "));
        // The save is a GET whose query holds the title, the edit time and the uploaded file id,
        // in this order.
        assertEquals("GET /api/app/rotationProcess/scientificResearchLog/add?logTitle=实验记录&editTime=2024-03-05&fid=f7",
                decoded(server.lastRequest("scientificResearchLog/add")));
        // The form empties the static picture list after saving, so the picture does not carry
        // over into later tests.
        assertTrue(AppUtils.selectedImageList.isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnreportedLogIsEditedWithItsAttachmentsAndReported() {
        // Editing loads log 11 first; the wait holds until its title has filled the subject field.
        server.serve("api/app/rotationProcess/scientificResearchLog/get/11", LOG);
        server.serve("api/app/rotationProcess/scientificResearchLog/modifySubmit/11", ok("null"));
        AddLogActivity screen = Robolectric.buildActivity(AddLogActivity.class,
                new Intent().putExtra("type", 2).putExtra("logId", "11")).setup().get();
        server.idleUntil(() -> text(screen, R.id.activity_add_log_subject).equals("细胞培养"));
        assertEquals("2024-03-01", text(screen, R.id.activity_add_log_create_time));
        // In edit mode the report button reads "修改上报".
        assertEquals("修改上报", text(screen, R.id.activity_add_log_report));

        type(screen, R.id.activity_add_log_subject, "细胞培养二");
        click(screen, R.id.activity_add_log_report);
        server.idleUntil(() -> "上报成功".equals(toast()));
        String sent = decoded(server.lastRequest("modifySubmit/11"));
        // Reporting posts to modifySubmit/11 with the new title, the stored edit time and both
        // stored file ids joined by a comma.
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("logTitle=细胞培养二")
                && sent.contains("editTime=2024-03-01") && sent.contains("fid=f1,f2"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aManagerPassesALogWaitingForReview() {
        server.serve("api/app/rotationProcess/scientificResearchLog/get/11", LOG);
        server.serve("api/app/rotationProcess/scientificResearchLog/modifyState/11", ok("null"));
        // roleGroup 2 opens the detail as a manager.
        LogDetailActivity screen = Robolectric.buildActivity(LogDetailActivity.class, with("roleGroup", "2", "id", "11"))
                .setup().get();
        // Each round lets the main looper run 200 ms of delayed work. The wait ends once the pager
        // has an adapter and at least one child view.
        server.idleUntil(() -> {
            later();
            return screen.viewPager.getAdapter() != null && screen.viewPager.getChildCount() > 0;
        });
        assertEquals("细胞培养", text(screen, R.id.common_titlebar_title));
        // The title bar shows the log's title, and the pager holds two pages.
        assertEquals(2, screen.viewPager.getAdapter().getCount());

        View page = screen.viewPager.getChildAt(0);
        // The managers' review controls are visible on the first page for this role.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_log_detail_managelayout).getVisibility());
        // Submitting before a choice is made is refused with a toast.
        click(page.findViewById(R.id.fragment_log_detail_submit));
        assertEquals("请审核完在提交", toast());
        ((RadioButton) page.findViewById(R.id.activity_leave_detail_agree_approve)).setChecked(true);
        // Once the agree button is checked, submitting sends modifyState/11 with disState=PASS and
        // closes the screen.
        click(page.findViewById(R.id.fragment_log_detail_submit));
        server.idleUntil(() -> "审核成功".equals(toast()));
        assertTrue(server.lastRequest("modifyState/11").contains("disState=PASS"));
        assertTrue(screen.isFinishing());
    }
}
