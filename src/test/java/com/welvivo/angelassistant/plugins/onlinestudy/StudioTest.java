/*
 * Drives the online-study screens under Robolectric against the ServerRule stub: each test
 * registers canned JSON replies for API paths, builds an activity from an intent, waits with
 * `until` for the looper and layout to catch up, then asserts on rendered text and on the requests
 * the server recorded. Navigation is checked by reading the intent of the next activity a screen
 * started. The @Before step initialises the app SDKs and serves an environment reply, so both
 * happen before any screen is built.
 */
package com.welvivo.angelassistant.plugins.onlinestudy;

import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.click;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.decoded;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.next;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.ok;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.settle;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.text;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.tile;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.toast;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.type;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.StudioHomeActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.StudioKindActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.StudioListActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.StudioPracticeActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.WatchingRecordActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.WebcastCourseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The privacy protocol was accepted: the image loader runs. */
    @Before
    public void startSdks() {
        ((AppContext) RuntimeEnvironment.getApplication()).initSdks();
        // The envs reply hands the app a networkHttp base made from the address in the system
        // property named by ServerRule.SETTING plus a trailing slash; the other paths in these
        // tests are served under that same server.
        server.serve("api/envs", ok("{\"networkHttp\":\"" + System.getProperty(ServerRule.SETTING) + "/\"}"));
    }

    @Test
    public void theStudioListsVideosSortsThemAndOpensOne() {
        // An empty tree reply leaves the home screen with no resource types, so the single video
        // from the query is all the grid shows.
        server.serve("api/app/resourceType/tree", ok("[]"));
        // The length is in seconds: "75" is 1 minute 15 seconds, which the item renders as
        // 00:01:15.
        server.serve("api/app/video/query", ok("[{\"id\":\"v1\",\"name\":\"心脏查体\",\"length\":\"75\","
                + "\"logoPath\":\"logo/v1.png\"}]"));
        // `tile` builds the intent the main grid would, here with an empty roleGroup and roleId
        // "0001".
        StudioHomeActivity screen = Robolectric.buildActivity(StudioHomeActivity.class,
                tile(StudioHomeActivity.class, "", "0001")).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.activity_studio_home_recent_course_gv);
        // Waits for exactly one grid child, the one video served, before reading its texts.
        until(server, () -> grid.getChildCount() == 1);
        assertEquals("心脏查体", text(screen, R.id.holder_studio_course_item_name));
        assertEquals("00:01:15", text(screen, R.id.holder_studio_course_item_time));

        click(screen, R.id.activity_course_study_selections);
        // The sort popup is not held by the activity, so it is taken from the application shadow
        // as the latest popup shown.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) sort.getContentView().findViewById(R.id.course_selections_popupwindow_sortby_mostviews))
                .setChecked(true);
        click(sort.getContentView().findViewById(R.id.course_selections_popupwindow_ensure_btn));
        // Confirming "most views" triggers a new query; the test waits on the recorded request
        // ending in sortby=VIEWNUM rather than on any change in the grid.
        until(server, () -> server.lastRequest("video/query").endsWith("sortby=VIEWNUM"));

        // Clicking the first tile must start the practice screen carrying the video id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = next(screen);
        assertEquals(StudioPracticeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v1", play.getStringExtra("id"));
        // The title bar record action is called directly with a null view and must open the
        // history filtered to VIDEO.
        screen.onTitlebarRecord(null);
        assertEquals("VIDEO", next(screen).getStringExtra("types"));
    }

    /**
     * Registers the detail, like-count and comment replies, builds the screen from the caller's
     * controller (so a test can drive its lifecycle later) and returns only once a comment row
     * exists and the viewer count reads "15".
     */
    private StudioPracticeActivity practice(ActivityController<StudioPracticeActivity> controller) {
        // The image base URL must be set before setup, while the screen is still unbuilt.
        AppUtils.current.imageUrl = System.getProperty(ServerRule.SETTING) + "/files/";
        // Length "600" and progress "30" are seconds: 600 s gives the end time 00:10:00 and 30 s
        // the play time 00:00:30.
        server.serve("api/app/video/info/v1", ok("{\"id\":\"v1\",\"name\":\"心脏查体\",\"length\":\"600\","
                + "\"progress\":\"30\",\"filePath\":\"v1.mp4\",\"remark\":\"心脏查体的步骤\"}"));
        server.serve("api/video/info/v1", ok("{\"videoLike\":0,\"userNum\":\"15\"}"));
        server.serve("api/app/comment/listPage", ok("[{\"userName\":\"李明\",\"comments\":\"清楚\","
                + "\"createTime\":\"1714521600000\"}]"));
        StudioPracticeActivity screen = controller.setup().get();
        until(server, () -> screen.findViewById(R.id.holder_course_comment_item_content) != null
                && text(screen, R.id.tv_people_count).equals("15"));
        return screen;
    }

    @Test
    public void aVideoShowsItsDetailAndTakesLikesAndComments() {
        StudioPracticeActivity screen = practice(Robolectric.buildActivity(StudioPracticeActivity.class,
                new Intent().putExtra("id", "v1").putExtra("type", 1)));
        assertEquals("00:00:30", text(screen, R.id.activity_studio_practice_play_time));
        assertEquals("00:10:00", text(screen, R.id.activity_studio_practice_end_time));
        assertEquals("心脏查体的步骤", text(screen, R.id.activity_studio_practice_introduce));
        assertEquals("清楚", text(screen, R.id.holder_course_comment_item_content));
        // The comment list is requested for this video by type VIDEO and resource id v1.
        assertTrue(server.lastRequest("comment/listPage").contains("types=VIDEO&resourceId=v1"));

        // Both replies are served up front because the like button toggles: the first click sends
        // like, the second sends dislike.
        server.serve("api/video/like/v1", ok("null"));
        server.serve("api/video/dislike/v1", ok("null"));
        click(screen, R.id.iv_like);
        until(server, () -> server.lastRequest("video/like/v1") != null);
        click(screen, R.id.iv_like);
        until(server, () -> server.lastRequest("video/dislike/v1") != null);

        // With an empty input the reply button only shows a toast; the add reply is served
        // afterwards, as the empty case sends nothing.
        click(screen, R.id.activity_course_comment_detail_reply_btn);
        assertEquals("请输入评论内容!", toast());
        server.serve("api/app/comment/add", ok("null"));
        type(screen, R.id.activity_course_comment_detail_reply_ed, "很有用");
        click(screen, R.id.activity_course_comment_detail_reply_btn);
        // A successful add reloads the comments, so the test waits for a second comment/listPage
        // request, the first being the initial load.
        until(server, () -> server.requests().stream().filter(r -> r.contains("comment/listPage")).count() == 2);
        // `decoded` is needed because the Chinese comment text is sent percent-encoded.
        assertTrue(decoded(server.lastRequest("comment/add")).contains("comments=很有用&types=VIDEO&resourceId=v1"));
        // After the add the input box is emptied.
        assertEquals("", text(screen, R.id.activity_course_comment_detail_reply_ed));
    }

    @Test
    public void playingSavesTheProgress() {
        server.serve("api/app/video/saveProgress", ok("null"));
        ActivityController<StudioPracticeActivity> controller = Robolectric.buildActivity(StudioPracticeActivity.class,
                new Intent().putExtra("id", "v1").putExtra("type", 2));
        // External storage is reported mounted before `practice` builds the screen, so the state
        // is in place when the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StudioPracticeActivity screen = practice(controller);
        click(screen, R.id.activity_studio_practice_start_play);
        until(server, () -> server.lastRequest("saveProgress") != null);
        String saved = server.lastRequest("saveProgress");
        // The regex accepts times 30 to 39: the served progress of 30 seconds plus whatever
        // playing time passed before the save, with status 0.
        assertTrue(saved, saved.matches("GET /api/app/video/saveProgress\\?videoId=v1&times=3\\d&status=0"));
        // The controller is taken through pause, stop and destroy so the playing screen ends
        // within this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theHistoryListsWatchedVideosPagesOnAndReopensOne() {
        server.serve("api/app/userHistory/query", ok("[{\"id\":\"v1\",\"title\":\"心脏查体\","
                + "\"updateTime\":\"1714531200000\"}]"));
        WatchingRecordActivity screen = Robolectric.buildActivity(WatchingRecordActivity.class,
                new Intent().putExtra("types", "VIDEO")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        until(server, () -> screen.findViewById(R.id.holder_studio_record_item_name) != null);
        assertEquals("心脏查体", text(screen, R.id.holder_studio_record_item_name));
        // The first history request asks for page 0 with 10 rows of type VIDEO.
        assertTrue(server.lastRequest("userHistory").endsWith("curPage=0&pageSize=10&types=VIDEO"));
        // `loadMore` clicks the last adapter row; the next request keeps asking from the start
        // with pageSize grown to 20, as the wait below expects.
        Steps.loadMore(list);
        until(server, () -> server.lastRequest("userHistory").contains("pageSize=20"));

        // Position 1 is used for the single served record, as in the other list clicks of these
        // tests.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = next(screen);
        assertEquals(StudioPracticeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("v1", open.getStringExtra("id"));
        // A history entry reopens the practice screen with type 2, the same type
        // playingSavesTheProgress uses.
        assertEquals(2, open.getIntExtra("type", 0));
    }

    @Test
    public void theKindsOpenTheirVideoListAndTheWebcastsGroupByDate() {
        // No reply is registered here; the test settles the layout once and checks only the
        // content these screens show.
        StudioKindActivity kinds = Robolectric.buildActivity(StudioKindActivity.class,
                tile(StudioKindActivity.class, "", "0001")).setup().get();
        ListView list = (ListView) kinds.findViewById(R.id.activity_studio_kind_lv);
        settle();
        assertEquals("儿科-移动精讲班", text(list.getChildAt(0), R.id.holder_course_kind_item_name));
        list.performItemClick(list.getChildAt(0), 0, 0);
        StudioListActivity videos = Robolectric.buildActivity(StudioListActivity.class, next(kinds)).setup().get();
        settle();
        // The video list opened from the first kind has four entries in its grid adapter.
        assertEquals(4, ((GridView) videos.findViewById(R.id.activity_studio_list_gv)).getAdapter().getCount());

        WebcastCourseActivity webcasts = Robolectric.buildActivity(WebcastCourseActivity.class,
                tile(WebcastCourseActivity.class, "", "0001")).setup().get();
        settle();
        // Webcasts are shown under a date header row, with each item's start time rendered as
        // hh:mm followed by 开始.
        assertEquals("2017-06-29", text(webcasts, R.id.webcast_course_header_item_date));
        assertEquals("15:00开始", text(webcasts, R.id.webcast_item_start_time));
    }
}
