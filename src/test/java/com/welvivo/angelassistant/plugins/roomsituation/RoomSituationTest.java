/*
 * Robolectric tests for the room situation screen and the room bookings screen it opens, run
 * against a ServerRule that answers each API path with canned JSON and records every request. Each
 * test starts from the setup in manager(), builds the activity, then waits with server.idleUntil
 * until the asynchronous load has reached the views before it checks them. One test follows a
 * floor's room grid to the bookings screen by passing the started intent into a second activity.
 * The other test checks that a day with no schedules shows the loaded state and that the search
 * button sends a new request.
 */
package com.welvivo.angelassistant.plugins.roomsituation;

import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.nextStarted;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.row;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.plugins.roomsituation.activity.RoomOrderDetailActivity;
import com.welvivo.angelassistant.plugins.roomsituation.activity.RoomSituationActivity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomSituationTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Runs before every test, so each screen opens in an app whose SDKs are initialised and whose
     * user is signed in from this JSON, with one role in roleList.
     */
    @Before
    public void manager() {
        // the state after the privacy protocol was accepted: image loader and other SDKs running
        ((AppContext) RuntimeEnvironment.getApplication()).initSdks();
        signIn("{\"id\":1,\"name\":\"李主任\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"JYC\"}]}");
    }

    /**
     * The schedule content lives in the first fragment of the support fragment manager, so this
     * must be called after setup() has attached it; get(0) throws if no fragment is attached.
     */
    private static View schedule(RoomSituationActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void theFloorsRoomsShowAndARoomOpensItsBookings() {
        // One floor with two rooms, so the list should show one row and that floor's grid two
        // rooms.
        server.serve("api/app/centerSchedule/list", ok("[{\"layer\":\"3\",\"roomList\":[{\"roomNumber\":\"05\",\"roomStatus\":\"0\"},"
                + "{\"roomNumber\":\"06\",\"roomStatus\":\"1\"}]}]"));
        RoomSituationActivity activity = Robolectric.buildActivity(RoomSituationActivity.class).setup().get();
        ListView floors = schedule(activity).findViewById(R.id.base_listview);
        // The list fills only after the asynchronous reply is handled, so the request check below
        // must wait for it.
        server.idleUntil(() -> rows(floors) == 1);
        // The first search asks for today's date, in the format DateUtils.getCurrentDate returns.
        assertTrue(server.lastRequest("centerSchedule/list").contains("date=" + DateUtils.getCurrentDate()));

        GridView rooms = row(floors, 1).findViewById(R.id.ordinary_choice_grid);
        assertEquals(2, rooms.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh view for room 0 outside any
        // real layout pass.
        View room = rooms.getAdapter().getView(0, null, rooms);
        // The label joins the floor's layer and the room number with a dash: layer "3" and room
        // "05" give "3-05".
        assertEquals("3-05", text(room, R.id.item_room_child_room_num));
        rooms.performItemClick(room, 0, 0);
        Intent bookings = nextStarted(activity);
        assertEquals(RoomOrderDetailActivity.class.getName(), bookings.getComponent().getClassName());

        // Building the bookings screen from the started intent hands it whatever extras the room
        // click put in.
        RoomOrderDetailActivity detail = Robolectric.buildActivity(RoomOrderDetailActivity.class, bookings).setup().get();
        assertEquals(6, rows(detail.findViewById(R.id.base_listview)));
    }

    @Test
    public void aDayWithoutSchedulesShowsTheEmptyViewAndSearchesAgain() {
        server.serve("api/app/centerSchedule/list", ok("[]"));
        RoomSituationActivity activity = Robolectric.buildActivity(RoomSituationActivity.class).setup().get();
        View schedule = schedule(activity);
        // With an empty array there is nothing to list, so the wait ends on the loaded view
        // becoming visible.
        server.idleUntil(() -> schedule.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
        // Counting requests first lets the wait below end only when the search button has sent a
        // new one.
        int before = server.requests().size();
        tap(schedule.findViewById(R.id.ordinary_view_search_btn));
        server.idleUntil(() -> server.requests().size() > before);
    }
}
