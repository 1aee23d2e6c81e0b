/*
 * Exercises the volunteering screens against a canned server: the activity list with its search
 * box, the detail screen whose button enrols and then cancels, and the applicants list that opens
 * one person's info. Each test serves replies by path, starts one activity with the extras it
 * needs, and waits with idleUntil until the reply is on screen. It then checks the shown texts,
 * the recorded request lines and the next started activity.
 */
package com.welvivo.angelassistant.plugins.volunteer;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.volunteer.activity.VolunteerActivity;
import com.welvivo.angelassistant.plugins.volunteer.activity.VolunteerDetailActivity;
import com.welvivo.angelassistant.plugins.volunteer.activity.VolunteerInfoActivity;
import com.welvivo.angelassistant.plugins.volunteer.activity.VolunteerPersonActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolunteerTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * One applicant, reused by the detail reply and the applicant-list reply. userSex "GIRL" is
     * shown as the same female label on the list row and on the info screen.
     */
    private static final String PERSON = "{\"userName\":\"韩梅梅\",\"userSex\":\"GIRL\",\"userCtel\":\"13800000000\"}";

    @Before
    public void signInUser() {
        signIn("{\"id\":7,\"name\":\"李雷\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
    }

    @Test
    public void volunteeringListsActivitiesSearchesAndOpensOne() {
        // One activity whose applicantNum "3" becomes the join count on its row.
        server.serve("api/app/volunteering/list", ok("[{\"id\":\"v1\",\"volunteSubject\":\"社区义诊\",\"substance\":\"测血压\","
                + "\"beginTime\":\"2026-06-01\",\"applicantNum\":\"3\"}]"));
        VolunteerActivity activity = Robolectric.buildActivity(VolunteerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("社区义诊", text(row, R.id.holder_volunteer_activity_item_subject));
        // The join count is the applicantNum string followed by a fixed suffix.
        assertEquals("3人已报名", text(row, R.id.holder_volunteer_activity_item_join_num));

        ((EditText) activity.findViewById(R.id.public_name_search_edit)).setText("2026");
        // No button is pressed here, so the text change alone sends a new list request that
        // carries the text as volunteSubject. The wait ends once such a request has been recorded.
        server.idleUntil(() -> server.lastRequest("volunteSubject=2026") != null);

        // The search gets the same served list, so position 1 is still activity v1, and its id
        // goes into the detail intent.
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VolunteerDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v1", started.getStringExtra("id"));
    }

    /**
     * True when exactly `requests` lines have been recorded and the last one is the detail fetch.
     * For example, 3 means the first detail fetch, the enroll call, and the refreshed detail.
     */
    private boolean detailAsked(int requests) {
        return server.requests().size() == requests && server.requests().get(requests - 1).contains("volunteering/get/v1");
    }

    @Test
    public void volunteeringDetailEnrolsThenCancels() {
        // isSignup "0" marks the user as not enrolled, so the button shows the join label. The
        // place text tells when this first reply has been shown.
        server.serve("api/app/volunteering/get/v1", ok("{\"id\":\"v1\",\"volunteSubject\":\"社区义诊\",\"aim\":\"服务社区\","
                + "\"place\":\"社区中心\",\"beginTime\":\"2026-06-01 08:00\",\"endTime\":\"2026-06-01 12:00\",\"isSignup\":\"0\","
                + "\"applicantList\":[" + PERSON + "]}"));
        server.serve("api/app/volunteering/enroll", ok("\"\""));
        Intent intent = new Intent().putExtra("id", "v1");
        VolunteerDetailActivity activity = Robolectric.buildActivity(VolunteerDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        server.idleUntil(() -> text(root, R.id.activity_volunteer_detail_activity_place).equals("社区中心"));

        // This reply has no count field, and its applicantList holds one person, so the screen
        // shows one.
        assertEquals("1人", text(root, R.id.activity_volunteer_detail_join_nums));
        // The begin and end times are joined by a tilde with two spaces on each side.
        assertEquals("2026-06-01 08:00  ~  2026-06-01 12:00", text(root, R.id.activity_volunteer_detail_activity_time));
        // This reply fills no slogan, so the view shows its placeholder.
        assertEquals("暂无", text(root, R.id.activity_volunteer_detail_activity_slogan));
        Button join = activity.findViewById(R.id.activity_volunteer_detail_join);
        assertEquals("参加", join.getText().toString());

        // after each answer the detail is asked for again; the server then reports the new state,
        // here with another place, which tells when that answer has been shown
        server.serve("api/app/volunteering/get/v1", ok("{\"id\":\"v1\",\"isSignup\":\"1\",\"place\":\"礼堂\"}"));
        join.performClick();
        // The label changes as soon as the button is clicked, before the server answers.
        assertEquals("取消参加", join.getText().toString());
        server.idleUntil(() -> ShadowToast.showedToast("已报名成功") && detailAsked(3)
                && text(root, R.id.activity_volunteer_detail_activity_place).equals("礼堂"));
        // Request 0 was the first detail fetch, so index 1 is the enroll call, and type=1 enrols.
        assertTrue(server.requests().get(1).contains("volunteering/enroll?volunteeringId=v1&type=1"));
        assertEquals("取消参加", join.getText().toString());

        server.serve("api/app/volunteering/get/v1", ok("{\"id\":\"v1\",\"isSignup\":\"0\",\"place\":\"操场\"}"));
        join.performClick();
        server.idleUntil(() -> ShadowToast.showedToast("已取消报名") && detailAsked(5)
                && text(root, R.id.activity_volunteer_detail_activity_place).equals("操场"));
        // After the first detail fetch (0), enroll (1) and refresh (2), index 3 is the cancel
        // call, and type=0 cancels.
        assertTrue(server.requests().get(3).contains("volunteering/enroll?volunteeringId=v1&type=0"));
        // The label is back to join, which matches isSignup "0" in the refreshed reply.
        assertEquals("参加", join.getText().toString());

        // The all-joiners view opens the applicants list and passes the activity id as
        // volunteeringId.
        activity.findViewById(R.id.activity_volunteer_detail_all_joiner).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VolunteerPersonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v1", started.getStringExtra("volunteeringId"));
    }

    @Test
    public void applicantsListOpensAPersonsInfo() {
        server.serve("api/app/volunteering/applicant/List", ok("[" + PERSON + "]"));
        Intent intent = new Intent().putExtra("volunteeringId", "v1");
        VolunteerPersonActivity activity = Robolectric.buildActivity(VolunteerPersonActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 1);
        // The applicants request carries the volunteeringId from the intent.
        assertTrue(server.lastRequest("applicant/List").contains("volunteeringId=v1"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("女", text(row, R.id.holder_volunteer_personal_data_item_identfy));

        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VolunteerInfoActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is used as-is to build the info screen. The name, sex and phone
        // checked below must therefore come from that intent, since nothing is served for this
        // screen.
        VolunteerInfoActivity info = Robolectric.buildActivity(VolunteerInfoActivity.class, started).setup().get();
        View root = info.getWindow().getDecorView();
        assertEquals("韩梅梅", text(root, R.id.activity_volunteer_info_name));
        assertEquals("女", text(root, R.id.activity_volunteer_info_sex));
        assertEquals("13800000000", text(root, R.id.activity_volunteer_info_ctel));
    }
}
