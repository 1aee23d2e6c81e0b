/*
 * Drives the reward and punishment screens under Robolectric with canned ServerRule replies and
 * the Screens helpers. It covers the manager's and the teacher's lists and their filters, swipe
 * and long-press actions gated by status and record type, and a student's list with its total
 * score. The detail screen approves a record, and the add form picks people through
 * SearchActivity's result and choices from dialogs. Each test serves replies, builds a screen,
 * waits on adapter counts or toasts, and then checks the decoded request. One test sets the static
 * AppUtils.current.id, which stays set after it ends.
 */
package com.welvivo.angelassistant.plugins.reward;

import static com.welvivo.angelassistant.plugins.reward.Screens.allowNextClick;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.settle;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.inDialog;
import static com.welvivo.angelassistant.plugins.reward.Screens.mainScreen;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.rows;
import static com.welvivo.angelassistant.plugins.reward.Screens.swipeAndTap;
import static com.welvivo.angelassistant.plugins.reward.Screens.text;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static com.welvivo.angelassistant.plugins.reward.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.reward.activity.AddRewardActivity;
import com.welvivo.angelassistant.plugins.reward.activity.MyRewardActivity;
import com.welvivo.angelassistant.plugins.reward.activity.RewardDetailActivity;
import com.welvivo.angelassistant.plugins.reward.activity.RewardManageActivity;
import com.welvivo.angelassistant.plugins.reward.activity.RewardSystemActivity;
import com.welvivo.angelassistant.plugins.reward.activity.SearchActivity;
import com.welvivo.angelassistant.plugins.reward.activity.TeacherRewardActivity;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    /**
     * Three records: 1 is DSH and added by DIRECTOR, 2 is TG and added by DIRECTOR, 3 is BH and
     * added by TEACHER. The tests show five adapter positions for these three records, with the
     * first record at position 1.
     */
    private static final String RECORDS = ok("["
            + "{\"id\":\"1\",\"userName\":\"李明\",\"depName\":\"内科\",\"rewardAndPunishmentType\":\"1\",\"rewardAndPunishmentDescribe\":\"迟到\","
            + "\"occurrenceTime\":\"2024-05-01\",\"rewardAndPunishmentStatus\":\"DSH\",\"recordType\":\"DIRECTOR\"},"
            + "{\"id\":\"2\",\"userName\":\"王芳\",\"rewardAndPunishmentType\":\"0\",\"rewardAndPunishmentStatus\":\"TG\",\"recordType\":\"DIRECTOR\"},"
            + "{\"id\":\"3\",\"userName\":\"赵六\",\"rewardAndPunishmentType\":\"1\",\"rewardAndPunishmentStatus\":\"BH\",\"recordType\":\"TEACHER\"}]");

    /**
     * A new test instance, and so a new server, is made for every test method.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds an ACTION_VIEW intent whose component names the given activity in the app's package,
     * for screens opened with explicit extras.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.welvivo.anhuiapp", screen.getName());
    }

    @Test
    public void theManagerSwipesARecordToDeleteOrEditItAsTheRulesAllow() {
        server.serve("api/app/rewardAndPunishment/manage/list", RECORDS);
        server.serve("api/app/rewardAndPunishment/remove/1", ok("null"));
        RewardManageActivity screen = Robolectric.buildActivity(RewardManageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.swipe_listview);
        // The adapter counts five for the three records, so the wait holds until the reply has
        // been shown.
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // The manager list is fetched with a POST.
        assertTrue(decoded(server.lastRequest("manage/list")).startsWith("POST /api/app/rewardAndPunishment/manage/list"));

        // Record 1 (DSH, added by DIRECTOR) may be deleted, which sends a DELETE to remove/1.
        swipeAndTap(list, 1, "删除");
        server.idleUntil(() -> "删除成功".equals(toast()));
        assertTrue(server.lastRequest("remove/1").startsWith("DELETE "));

        // Record 2 is TG and may not be deleted. Record 3 was added by TEACHER and may not be
        // edited here. Neither refusal sends a request.
        swipeAndTap(list, 2, "删除");
        assertEquals("只能删除未通过的记录", toast());
        swipeAndTap(list, 3, "修改");
        assertEquals("只能修改教育处添加的奖惩记录", toast());
        assertNull(server.lastRequest("remove/2"));

        // Editing record 1 opens AddRewardActivity in pageType 3, with the whole record passed as
        // a serializable extra.
        swipeAndTap(list, 1, "修改");
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddRewardActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("pageType", 0));
        assertEquals("1", ((RewardRecordEntity) edit.getSerializableExtra("RewardRecordEntity")).getId());
    }

    @Test
    public void theManagerFiltersTheRecordsByADepartmentOfTheHospital() {
        // The department popup lists "全部" first and then the two served departments, which gives
        // three items.
        mainScreen(server, "[{\"id\":\"12\",\"name\":\"内科\"},{\"id\":\"13\",\"name\":\"外科\"}]");
        server.serve("api/app/rewardAndPunishment/manage/list", RECORDS);
        RewardManageActivity screen = Robolectric.buildActivity(RewardManageActivity.class).setup().get();
        click(screen, R.id.public_dep_search_first_dep);
        ListView deps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chlevel_popwind_lv_level);
        assertEquals(3, deps.getAdapter().getCount());
        assertEquals("全部", ((DeptEntity) deps.getAdapter().getItem(0)).getName());
        assertEquals("外科", ((DeptEntity) deps.getAdapter().getItem(2)).getName());
        // Position 2 is the second served department, id 13. Its name fills the filter, and the
        // next search sends depId=13.
        deps.performItemClick(null, 2, 2);
        assertEquals("外科", text(screen, R.id.public_dep_search_first_dep));
        click(screen, R.id.public_dep_search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("manage/list")).contains("depId=13"));
    }

    @Test
    public void theTeacherFiltersTheRecordsAndOnlyEditsReturnedOnes() {
        server.serve("api/app/rewardAndPunishment/manage/list", RECORDS);
        // The teacher's screen reads the same manage/list path, with roleId 0005 passed in.
        TeacherRewardActivity screen = Robolectric.buildActivity(TeacherRewardActivity.class,
                intent(TeacherRewardActivity.class).putExtra("roleId", "0005")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // The filtered reply holds two records, which the adapter counts as four.
        server.serve("api/app/rewardAndPunishment/manage/list", ok("[{\"id\":\"1\",\"rewardAndPunishmentStatus\":\"DSH\"},"
                + "{\"id\":\"3\",\"rewardAndPunishmentStatus\":\"BH\"}]"));
        // The labels "惩罚" and "实习生" are sent as rewardAndPunishmentType=1 and userType=SXS,
        // together with the name and curPage=1.
        type(screen, R.id.view_search_by_type, "惩罚");
        type(screen, R.id.selection_search_for_manager_by_identfy, "实习生");
        type(screen, R.id.public_name_search_edit, "李");
        click(screen, R.id.public_dep_search_btn);
        server.idleUntil(() -> list.getAdapter().getCount() == 4);
        String query = decoded(server.lastRequest("manage/list"));
        assertTrue(query, query.contains("rewardAndPunishmentType=1") && query.contains("userType=SXS")
                && query.contains("userName=李") && query.contains("curPage=1"));

        // Position 1 is record 1 in DSH, which the teacher may not edit. Position 2 is record 3 in
        // BH, which opens the form in pageType 5.
        swipeAndTap(list, 1, "修改");
        assertEquals("此状态不可修改", toast());
        swipeAndTap(list, 2, "修改");
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(5, edit.getIntExtra("pageType", 0));

        // Clicking record 3 opens the detail with its id and the roleId from the launch intent.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals("0005", detail.getStringExtra("roleId"));
    }

    @Test
    public void theStudentSeesHisRecordsWithTheScoreAndDeletesOnlyUnreportedOnes() {
        // Sets the static current user id, which the list request must carry as userId=7.
        AppUtils.current.id = 7L;
        server.serve("api/app/rewardAndPunishment/list", ok("["
                + "{\"id\":\"4\",\"rewardAndPunishmentType\":\"0\",\"rewardAndPunishmentStatus\":\"TG\",\"score\":\"5\"},"
                + "{\"id\":\"5\",\"rewardAndPunishmentType\":\"1\",\"rewardAndPunishmentStatus\":\"WSB\"}]"));
        server.serve("api/app/rewardAndPunishment/remove/5", ok("null"));
        MyRewardActivity screen = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("总分值:5", text(screen, R.id.my_reward_score));
        assertTrue(server.lastRequest("rewardAndPunishment/list").contains("userId=7"));

        // A long press opens a dialog whose dialog_cancel button goes on with the deletion. The TG
        // row at position 1 is refused, and the WSB row at position 2 sends a DELETE to remove/5.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        click(inDialog(R.id.dialog_cancel));
        assertEquals("此状态不可删除", toast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        click(inDialog(R.id.dialog_cancel));
        server.idleUntil(() -> "删除成功".equals(toast()));
        assertTrue(server.lastRequest("remove/5").startsWith("DELETE "));

        // The title bar's assistant button opens RewardSystemActivity.
        click(screen, R.id.common_titlebar_assistant);
        assertEquals(RewardSystemActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStudentDeletesHisOnlyRecordAndTheListEmpties() {
        server.serve("api/app/rewardAndPunishment/list", ok("[{\"id\":\"5\",\"rewardAndPunishmentStatus\":\"WSB\"}]"));
        server.serve("api/app/rewardAndPunishment/remove/5", ok("null"));
        MyRewardActivity screen = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.swipe_listview);
        server.idleUntil(() -> rows(list) == 1);
        // The reload after the deletion returns an empty list.
        server.serve("api/app/rewardAndPunishment/list", ok("[]"));
        allowNextClick();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        click(inDialog(R.id.dialog_cancel));
        // The wait ends once the list has been requested twice, first on load and again after the
        // deletion, and the list must then be empty.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains("rewardAndPunishment/list")).count() == 2);
        assertEquals(0, rows(list));
    }

    @Test
    public void theEducationOfficeApprovesARecordThatTheDirectorPassed() {
        // Record 5 is in status KSZRTG with one earlier review. That review is the one row in the
        // audit list.
        server.serve("api/app/rewardAndPunishment/get/5", ok("{\"id\":\"5\",\"userName\":\"李明\",\"depName\":\"内科\","
                + "\"occurrenceTime\":\"2024-05-01\",\"rewardAndPunishmentType\":\"1\",\"rewardAndPunishmentDescribe\":\"迟到\","
                + "\"rewardAndPunishmentStatus\":\"KSZRTG\",\"userReviewList\":[{\"createUserName\":\"王主任\",\"reviewMess\":\"同意\","
                + "\"createTime\":\"2024-05-02 10:00:00\",\"spState\":\"KSZRTG\"}]}"));
        server.serve("api/app/rewardAndPunishment/modifyStatus/approval/5", ok("null"));
        // userType 3 makes the approval section visible.
        RewardDetailActivity screen = Robolectric.buildActivity(RewardDetailActivity.class,
                intent(RewardDetailActivity.class).putExtra("id", "5").putExtra("userType", "3")).setup().get();
        server.idleUntil(() -> text(screen, R.id.mydetail_name).equals("李明"));
        assertEquals("惩罚", text(screen, R.id.mydetail_type));
        assertEquals("迟到", text(screen, R.id.mydetail_matter));
        assertEquals(1, ((ListView) screen.findViewById(R.id.reward_detail_audit_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reward_approval_ll).getVisibility());

        // Agreeing without an opinion is refused. With an opinion and a handling method typed, the
        // PUT to approval/5 carries status TG, reviewMess and treatmentMethod.
        click(screen, R.id.examine_reward_agree);
        assertEquals("审批意见不能为空", toast());
        type(screen, R.id.mydetail_aduit_opinion, "属实");
        type(screen, R.id.mydetail_way, "通报");
        click(screen, R.id.examine_reward_agree);
        server.idleUntil(() -> "审批成功".equals(toast()));
        String request = decoded(server.lastRequest("approval/5"));
        assertTrue(request, request.startsWith("PUT ") && request.contains("rewardAndPunishmentStatus=TG")
                && request.contains("reviewMess=属实") && request.contains("treatmentMethod=通报"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTeacherAddsARecordForTheChosenStudents() {
        mainScreen(server, "[{\"id\":\"12\",\"name\":\"内科\"}]");
        // The reward-type dictionary has a single child, with value 2.
        server.serve("api/dictionary/getByCode/DAILY_REWARD_TYPE", ok("{\"child\":[{\"name\":\"表扬\",\"value\":\"2\"}]}"));
        server.serve("api/app/rewardAndPunishment/jyc-add", ok("null"));
        // pageType 2 makes the form post new records to jyc-add.
        AddRewardActivity screen = Robolectric.buildActivity(AddRewardActivity.class,
                intent(AddRewardActivity.class).putExtra("pageType", 2)).setup().get();

        // The name is checked first, so an empty form stops at that toast.
        click(screen, R.id.add_record_btn);
        assertEquals("姓名不能为空", toast());

        click(screen, R.id.add_record_name);
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen's result is handed back by hand with code 1003, the code
        // SearchActivity sets in the last test but one. The ids and names come comma-joined for
        // two people.
        shadowOf(screen).receiveResult(search, 1003, new Intent().putExtra("id", "7,9").putExtra("name", "李明,王芳"));
        assertEquals("李明,王芳", text(screen, R.id.add_record_name));
        // The department dialog has no "全部" entry, so position 0 is the first served department,
        // id 12.
        click(screen, R.id.add_record_dep);
        ListView deps = (ListView) inDialog(R.id.dialog_select_room_lv);
        deps.performItemClick(null, 0, 0);
        click(screen, R.id.add_reward_discipline_type);
        // Waits until the dialog on screen is a new one, not the department dialog, and lists the
        // single dictionary entry.
        server.idleUntil(() -> inDialog(R.id.dialog_select_room_lv) != deps
                && ((ListView) inDialog(R.id.dialog_select_room_lv)).getAdapter().getCount() == 1);
        ((ListView) inDialog(R.id.dialog_select_room_lv)).performItemClick(null, 0, 0);
        // Choosing the entry fills the hours field with its value 2. It is sent as classHour=2,
        // with its name as punishmentType and rewardAndPunishmentType=0.
        assertEquals("2", text(screen, R.id.add_reward_discipline_hours));
        type(screen, R.id.add_record_matter, "助人为乐");
        click(screen, R.id.add_record_btn);

        // The form closes after a successful save; the request body is checked only after that.
        server.idleUntil(screen::isFinishing);
        String body = decoded(server.lastRequest("jyc-add"));
        assertTrue(body, body.startsWith("POST ") && body.contains("userIds=7,9") && body.contains("depId=12")
                && body.contains("rewardAndPunishmentType=0") && body.contains("punishmentType=表扬")
                && body.contains("classHour=2") && body.contains("rewardAndPunishmentStatus=TG")
                && body.contains("rewardAndPunishmentDescribe=助人为乐"));
    }

    @Test
    public void theManagerEditsAPunishmentAndItIsSavedAsOne() {
        // The stored record is a punishment with its own sub-type and hours, built with Gson from
        // the server's field names.
        server.serve("api/app/rewardAndPunishment/modify/8", ok("null"));
        RewardRecordEntity record = new Gson().fromJson("{\"id\":\"8\",\"userId\":\"7\",\"userName\":\"李明\",\"depId\":\"12\","
                + "\"depName\":\"内科\",\"rewardAndPunishmentType\":\"1\",\"punishmentType\":\"迟到\",\"classHour\":\"1\","
                + "\"rewardAndPunishmentDescribe\":\"晨会迟到\"}", RewardRecordEntity.class);
        AddRewardActivity screen = Robolectric.buildActivity(AddRewardActivity.class,
                intent(AddRewardActivity.class).putExtra("pageType", 3).putExtra("RewardRecordEntity", record)).setup().get();
        // Saving unchanged under pageType 3 sends modify/8, keeping type 1 and the stored
        // sub-type.
        click(screen, R.id.add_record_btn);
        server.idleUntil(screen::isFinishing);
        String body = decoded(server.lastRequest("modify/8"));
        assertTrue(body, body.contains("rewardAndPunishmentType=1") && body.contains("punishmentType=迟到"));
    }

    @Test
    public void theSearchReturnsTheCheckedPeople() {
        server.serve("api/app/archives/all/userList", ok("[{\"userId\":\"7\",\"userName\":\"李明\",\"userPhone\":\"138\",\"userNum\":\"S1\"},"
                + "{\"userId\":\"9\",\"userName\":\"李华\"}]"));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A search with no condition typed is refused before any request.
        click(screen, R.id.search_btn);
        assertEquals("请输入搜索条件", toast());
        type(screen, R.id.search_name_edit, "李");
        click(screen, R.id.search_btn);
        ListView list = (ListView) screen.findViewById(R.id.search_listview);
        // settle runs on each polling round until both people from the reply are shown as child
        // views.
        server.idleUntil(() -> { settle(); return list.getAdapter() != null && list.getChildCount() == 2; });
        assertTrue(decoded(server.lastRequest("userList")).contains("userName=李"));

        ((CheckBox) list.getChildAt(1).findViewById(R.id.teacher_search_check)).setChecked(true);
        server.idleUntil(() -> true);
        click(screen, R.id.search_submit_btn);
        // Only the second person, id 9, was checked, so the result holds just that id and name
        // under code 1003.
        assertEquals(1003, shadowOf(screen).getResultCode());
        assertEquals("9", shadowOf(screen).getResultIntent().getStringExtra("id"));
        assertEquals("李华", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void aSearchWithoutResultsClearsThePeopleFoundBefore() {
        server.serve("api/app/archives/all/userList", ok("[{\"userId\":\"7\",\"userName\":\"李明\"}]"));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.search_listview);
        type(screen, R.id.search_name_edit, "李");
        click(screen, R.id.search_btn);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The second search returns an empty list.
        server.serve("api/app/archives/all/userList", ok("[]"));
        type(screen, R.id.search_name_edit, "王");
        click(screen, R.id.search_btn);
        // The wait ends after two userList requests, and the adapter must then hold no rows at
        // all, not the earlier result.
        server.idleUntil(() -> server.requests().stream().filter(r -> r.contains("userList")).count() == 2);
        assertEquals(0, list.getAdapter().getCount());
    }
}
