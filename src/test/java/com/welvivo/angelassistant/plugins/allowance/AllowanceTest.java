/*
 * Drives the allowance list and detail screens under Robolectric against canned server replies,
 * checking the rows and fields they render and the requests and intents their controls produce.
 * The ServerRule maps request paths to replies and records each request, so every test first
 * registers its replies, then builds the activity, then waits with idleUntil before reading any
 * view. signInUser runs before each test, so both screens load as a signed-in user holding one
 * role.
 */
package com.welvivo.angelassistant.plugins.allowance;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static com.welvivo.angelassistant.plugins.Replies.latestDialog;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.allowance.activity.AllowanceActivity;
import com.welvivo.angelassistant.plugins.allowance.activity.AllowanceDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllowanceTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signInUser() {
        // The user JSON carries an id, a token and a role list with one identify code, and it is
        // set before each test so the screens never load signed out.
        signIn("{\"id\":1,\"name\":\"教务\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"JYC\"}]}");
    }

    @Test
    public void allowanceListShowsTheServedRowsSearchesByNameAndOpensOne() {
        // Registered before the activity is built, since the list request is sent without any tap
        // from the test.
        server.serve("api/app/allowance/list", ok("[{\"id\":\"al1\",\"userName\":\"李雷\",\"userType\":\"ZYY\","
                + "\"provideStatus\":\"已发放\",\"provideAmount\":\"800\"}]"));
        AllowanceActivity activity = Robolectric.buildActivity(AllowanceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        // The single served row is read at adapter position 1, not 0, so the adapter holds one
        // entry ahead of the data rows; the item click below uses the same position.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已发放", text(row, R.id.holder_alliwance_item_state_by_student));
        assertEquals("800", text(row, R.id.holder_alliwance_item_money_by_teacher));

        // The request count is taken first so the wait below ends only when the search's own
        // request has arrived, not on the earlier list load.
        int before = server.requests().size();
        ((EditText) activity.findViewById(R.id.public_name_search_edit)).setText("李雷");
        activity.findViewById(R.id.public_dep_search_btn).performClick();
        server.idleUntil(() -> server.requests().size() > before);
        // The typed name reaches the query as its percent-encoded UTF-8 form.
        assertTrue(server.lastRequest("allowance/list").contains("userName=%E6%9D%8E%E9%9B%B7"));

        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllowanceDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen is handed the row's id under the allowanceId extra, which is the same
        // key the detail test puts in its intent.
        assertEquals("al1", started.getStringExtra("allowanceId"));
    }

    @Test
    public void allowanceDetailShowsTheServedFieldsAndRewards() {
        // The path ends in the id that the intent's allowanceId extra supplies.
        server.serve("api/app/allowance/get/al1", ok("{\"userName\":\"李雷\",\"userSchool\":\"安徽医科大学\",\"depName\":\"心内科\","
                + "\"score\":\"92\",\"examinationResult\":\"合格\",\"provideMonth\":\"2026-03\",\"provideAmount\":\"800\","
                + "\"rewardsAndPunishments\":[{\"rewardAndPunishmentType\":\"奖励\",\"rewardAndPunishmentDescribe\":\"抢救及时\","
                + "\"rewardAndPunishmentStatus\":\"通过\"}]}"));
        Intent intent = new Intent().putExtra("allowanceId", "al1");
        AllowanceDetailActivity activity = Robolectric.buildActivity(AllowanceDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait is on the name field because the fields stay unfilled until the reply is
        // processed.
        server.idleUntil(() -> text(root, R.id.activity_allowance_detail_username).equals("李雷"));

        // Score and examination result are joined with three spaces: "92" and "合格" give "92   合格".
        assertEquals("92   合格", text(root, R.id.activity_allowance_detail_exam_result));
        assertEquals("800元", text(root, R.id.activity_allowance_detail_provide_money));
        // The reply has no major key, and the field falls back to the placeholder 暂无.
        assertEquals("暂无", text(root, R.id.activity_allowance_detail_major));
        ListView rewards = activity.findViewById(R.id.activity_allowance_detail_reward_punishment_listview);
        // Reward rows are read from position 0, unlike the allowance list, and reuse the
        // rotate-record item layout: the type lands in the name view and the description in the
        // needNum view.
        View reward = rewards.getAdapter().getView(0, null, rewards);
        assertEquals("奖励", text(reward, R.id.holder_rotate_record_item_name));
        assertEquals("抢救及时", text(reward, R.id.holder_rotate_record_item_needNum));
    }

    @Test
    public void theTraineeTypeFilterSendsItsCode() {
        // An empty array lets the screen finish loading with no rows, so the reload view becomes
        // visible.
        server.serve("api/app/allowance/list", ok("[]"));
        AllowanceActivity activity = Robolectric.buildActivity(AllowanceActivity.class).setup().get();
        View reload = activity.findViewById(R.id.loaded);
        server.idleUntil(() -> reload.getVisibility() == View.VISIBLE);

        // the wheel starts on its fourth entry, 研究生
        activity.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        assertEquals("研究生", text(activity.getWindow().getDecorView(), R.id.selection_search_for_manager_by_identfy));
        int before = server.requests().size();
        activity.findViewById(R.id.public_dep_search_btn).performClick();
        server.idleUntil(() -> server.requests().size() > before);
        // The wheel's label 研究生 is sent as the code YJS, not as the label.
        assertTrue(server.lastRequest("allowance/list").contains("userType=YJS"));
    }
}
