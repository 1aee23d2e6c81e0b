/*
 * Robolectric tests drive the screen where a teacher scores the people signed in to a teaching
 * activity. Before each test the screen is opened with teachingId t3 and activityId a3, and SIGNED
 * serves two sign-in records. The adapter count of 4 is those two records plus the list's added
 * views, and row() skips the header views. Typing a mark into a row sends it at once. Adding a
 * person goes through the PartialPersonActivity picker and then reloads the list, and a refused
 * mark shows the server's message.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.teaching.activity.PartialPersonActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInEvaluateActivityTest {

    /**
     * Two records, both with mark 0; the second has signTime 0.
     */
    private static final String SIGNED = "{\"status\":{\"code\":\"0\"},\"data\":{\"pageNum\":1,\"list\":["
            + "{\"id\":1,\"signUserName\":\"张三\",\"signTime\":1765760400000,\"mark\":0},"
            + "{\"id\":2,\"signUserName\":\"李四\",\"signTime\":0,\"mark\":0}]}}";

    @Rule
    public ServerRule server = new ServerRule();

    private SignInEvaluateActivity evaluate;
    private ListView list;

    @Before
    public void theTeacherOpensTheSignInsOfHisActivity() {
        signIn("王老师", "DJLS");
        server.serve("api/app/signRecord/list", SIGNED);
        Intent open = new Intent().putExtra("teachingId", "t3").putExtra("activityId", "a3");
        evaluate = Robolectric.buildActivity(SignInEvaluateActivity.class, open).setup().get();
        list = (ListView) evaluate.findViewById(R.id.mylistview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    @Test
    public void theSignInsAreListedMarkedAndJoinedByAnAddedPerson() {
        String load = server.lastRequest("signRecord/list");
        // The load posts the teaching id as signObjectId, with signtype teach and curPage 1.
        assertTrue(load, load.startsWith("POST /api/app/signRecord/list") && load.contains("signObjectId=t3")
                && load.contains("signtype=teach") && load.contains("curPage=1"));
        View first = row(0);
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        // Setting the text alone, with no button click, sends modifySignMark; the body names
        // record id 1 and the new mark 8.
        server.serve("api/app/signRecord/modifySignMark", "{\"status\":{\"code\":\"0\"},\"data\":\"\"}");
        ((EditText) first.findViewById(R.id.et_number)).setText("8");
        server.idleUntil(() -> server.lastRequest("modifySignMark") != null);
        String mark = server.lastRequest("modifySignMark");
        assertTrue(mark, mark.contains("id=1") && mark.contains("mark=8"));

        evaluate.findViewById(R.id.common_add_user).performClick();
        // The picker is started for a result, and the result intent returns the chosen id and
        // name.
        Intent pick = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        assertEquals(PartialPersonActivity.class.getName(), pick.getComponent().getClassName());
        server.serve("api/app/teachctivityManagement/addUser", "{\"status\":{\"code\":\"0\"},\"data\":\"\"}");
        // The reload after the add is answered with SIGNED plus a third record, so the count goes
        // from 4 to 5.
        server.serve("api/app/signRecord/list", SIGNED.replace("]}}", ",{\"id\":3,\"signUserName\":\"王五\",\"mark\":0}]}}"));
        shadowOf(evaluate).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("id", "u9").putExtra("name", "王五"));
        server.idleUntil(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        // The add request puts the activity id and the picked user id in the query string.
        assertEquals("POST /api/app/teachctivityManagement/addUser?id=a3&userIdStr=u9",
                server.lastRequest("addUser").trim());
        // the list is loaded again from its first page, with the added person once
        server.idleUntil(() -> list.getAdapter().getCount() == 5);
        // row(2) is the third record, which is the added person.
        assertEquals("王五", ((TextView) row(2).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aRefusedMarkShowsTheServersMessage() {
        // A non-zero status code shows its msg as the toast.
        server.serve("api/app/signRecord/modifySignMark", "{\"status\":{\"code\":\"62\",\"msg\":\"分数超出范围\"},\"data\":\"\"}");
        ((EditText) row(1).findViewById(R.id.et_number)).setText("120");
        server.idleUntil(() -> "分数超出范围".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheListArrivesIsNoCrash() {
        // Counts the requests so far, then builds a screen and destroys it before its load is
        // answered. Waiting for the new request lets the response arrive after the destroy, and
        // the test passes if nothing throws.
        int before = server.requests().size();
        Intent open = new Intent().putExtra("teachingId", "t3").putExtra("activityId", "a3");
        Robolectric.buildActivity(SignInEvaluateActivity.class, open).create().destroy();
        server.idleUntil(() -> server.requests().size() > before);
    }

    private View row(int position) {
        // Adds the header count so that position 0 is the first record.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }
}
