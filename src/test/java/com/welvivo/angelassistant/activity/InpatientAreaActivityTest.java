/*
 * Tests ward assignment for trainees by a department head. The trainee list loads page by page
 * from the server and can be searched by name, and a trainee still awaiting wards opens the detail
 * screen. There, each row picks a department from a popup fed by the department tree and takes a
 * period. The periods must fit within the trainee's total ts, the same department cannot be chosen
 * twice, and the submit sends the chosen ids and periods as lists that end with a comma. Helpers
 * pick a ward by popup entry and force RecyclerView layout so rows exist as views.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.decoded;
import static com.welvivo.angelassistant.activity.AccountTests.signIn;
import static com.welvivo.angelassistant.activity.AccountTests.text;
import static com.welvivo.angelassistant.activity.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivo.angelassistant.utils.CommonUtils;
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
public class InpatientAreaActivityTest {

    /**
     * Department tree: 内科 (id 11) with the child ward 内科一病区 (id 1), and 外科 (id 2) without
     * children.
     */
    private static final String DEPARTMENTS = "{\"status\":{\"code\":\"0\"},\"data\":["
            + "{\"id\":\"11\",\"name\":\"内科\",\"childList\":[{\"id\":\"1\",\"name\":\"内科一病区\"}]},"
            + "{\"id\":\"2\",\"name\":\"外科\"}]}";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void theDepartmentHeadIsSignedIn() {
        signIn("科主任", "KEZR");
    }

    @Test
    public void aTraineeWaitingForWardsIsGivenTwoWardsForHisPeriod() {
        // Two trainees: 张三 still awaits wards (arrangeDepState N) with ts 4.0; 李四 already has them
        // (Y).
        server.serve("api/app/traineeRotary/arrangeRotary/getDepRotaryUser", "{\"status\":{\"code\":\"0\"},\"data\":["
                + "{\"podId\":5,\"userName\":\"张三\",\"depName\":\"内科\",\"rtBeginTime\":\"2026-12-01\",\"rtEndTime\":\"2027-03-31\","
                + "\"ts\":4.0,\"arrangeDepState\":\"N\",\"podClass\":\"ZYY\"},"
                + "{\"podId\":6,\"userName\":\"李四\",\"depName\":\"外科\",\"ts\":2.0,\"arrangeDepState\":\"Y\"}]}");
        InpatientAreaActivity list = Robolectric.buildActivity(InpatientAreaActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows.getAdapter().getCount() == 4);
        // The first load asks for page 1 with 10 rows per page.
        assertTrue(server.lastRequest("getDepRotaryUser").contains("curPage=1&pageSize=10"));

        // CommonUtils.lastCallTime is zeroed before each search click, so every click starts from
        // the same timing state.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
        list.findViewById(R.id.search_btn).performClick();
        // A search with an empty name is refused with a toast.
        assertEquals("搜索信息为空", ShadowToast.getTextOfLatestToast());
        type(list, R.id.search_name_edit, "张三");
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
        list.findViewById(R.id.search_btn).performClick();
        // The name is sent as userName, and the list then holds two trainees.
        server.idleUntil(() -> decoded(server.lastRequest("getDepRotaryUser")).contains("userName=张三"));
        server.idleUntil(() -> ((java.util.List<?>) ReflectionHelpers.getField(list, "beanList")).size() == 2);

        // Position 2 starts nothing; position 1 opens the detail for 张三.
        rows.performItemClick(null, 2, 2);
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        // ts 4.0 from the server arrives as the string 4.
        assertEquals("4", open.getStringExtra("ts"));

        InpatientAreaDetailActivity detail = Robolectric.buildActivity(InpatientAreaDetailActivity.class, open).setup().get();
        assertEquals("姓名：张三", text(detail, R.id.tv_name));
        assertEquals("轮转时间：2026-12-01——2027-03-31", text(detail, R.id.tv_user_time));
        server.serve("api/app/hospital/dept/getQueryTreeByManager", DEPARTMENTS);
        RecyclerView wards = (RecyclerView) detail.findViewById(R.id.area_listview);

        // Row 0 takes entry 1 for 2 periods, and a new row takes entry 0 for 2 more, which fills
        // the 4 periods.
        chooseWard(detail, wards, 0, 1, "2");
        row(wards, 0).findViewById(R.id.btn_add).performClick();
        layout(wards);
        assertEquals(2, wards.getAdapter().getItemCount());
        chooseWard(detail, wards, 1, 0, "2");
        assertEquals("内科", ((TextView) row(wards, 1).findViewById(R.id.add_teaching_dep)).getText().toString());

        server.serve("api/app/traineeRotary/arrangeRotary/modifyDepRotaryData", "{\"status\":{\"code\":\"0\"},\"data\":\"\"}");
        detail.findViewById(R.id.btn_click).performClick();
        server.idleUntil(detail::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        String sent = decoded(server.lastRequest("modifyDepRotaryData"));
        // Each list ends with a comma: two rows give depIds 11,1, and depTs 2,2, while podIds is
        // the single trainee 5.
        assertTrue(sent, sent.contains("\"podIds\":\"5\"") && sent.contains("\"depIds\":\"11,1,\"")
                && sent.contains("\"depTs\":\"2,2,\""));
    }

    @Test
    public void theWardPeriodsAndTheSameWardTwiceAreRefused() {
        // A ts of 3 caps the sum of periods at three.
        Intent open = new Intent().putExtra("userName", "张三").putExtra("podId", "5").putExtra("ts", "3");
        InpatientAreaDetailActivity detail = Robolectric.buildActivity(InpatientAreaDetailActivity.class, open).setup().get();
        server.serve("api/app/hospital/dept/getQueryTreeByManager", DEPARTMENTS);
        RecyclerView wards = (RecyclerView) detail.findViewById(R.id.area_listview);

        row(wards, 0).findViewById(R.id.btn_add).performClick();
        // A row cannot be added while the first row has no period.
        assertEquals("请填写轮转周期", ShadowToast.getTextOfLatestToast());
        // A period of 4 exceeds ts 3, so both adding a row and submitting are refused and nothing
        // is sent.
        chooseWard(detail, wards, 0, 0, "4");
        row(wards, 0).findViewById(R.id.btn_add).performClick();
        assertEquals("超出轮转周期", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_click).performClick();
        assertEquals("超出轮转周期", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("modifyDepRotaryData"));

        ((EditText) row(wards, 0).findViewById(R.id.add_teaching_dep_time)).setText("1");
        // With the period cut to 1, a second row can be added.
        row(wards, 0).findViewById(R.id.btn_add).performClick();
        layout(wards);
        chooseWard(detail, wards, 1, 0, "1");
        // Entry 0 again for row 1 repeats row 0's department and is refused.
        assertEquals("不能选择相同科室", ShadowToast.getTextOfLatestToast());
        // ward 1 is no part of ward 11
        chooseWard(detail, wards, 1, 1, "1");
        assertEquals("内科一病区", ((TextView) row(wards, 1).findViewById(R.id.add_teaching_dep)).getText().toString());
    }

    @Test
    public void aWardGivenUpByARowCanBeChosenForAnother() {
        // A ts of 2 allows two rows of one period each.
        Intent open = new Intent().putExtra("userName", "张三").putExtra("podId", "5").putExtra("ts", "2");
        InpatientAreaDetailActivity detail = Robolectric.buildActivity(InpatientAreaDetailActivity.class, open).setup().get();
        server.serve("api/app/hospital/dept/getQueryTreeByManager", DEPARTMENTS);
        RecyclerView wards = (RecyclerView) detail.findViewById(R.id.area_listview);

        // Row 0 first takes entry 0, then switches to entry 1, which gives up entry 0.
        chooseWard(detail, wards, 0, 0, "1");
        chooseWard(detail, wards, 0, 1, "1");
        row(wards, 0).findViewById(R.id.btn_add).performClick();
        layout(wards);
        // Entry 0, given up by row 0, is accepted for row 1.
        chooseWard(detail, wards, 1, 0, "1");
        assertEquals("内科", ((TextView) row(wards, 1).findViewById(R.id.add_teaching_dep)).getText().toString());
    }

    @Test
    public void aRowAddedAfterARemovedOneShowsNoPeriod() {
        Intent open = new Intent().putExtra("userName", "张三").putExtra("podId", "5").putExtra("ts", "4");
        InpatientAreaDetailActivity detail = Robolectric.buildActivity(InpatientAreaDetailActivity.class, open).setup().get();
        server.serve("api/app/hospital/dept/getQueryTreeByManager", DEPARTMENTS);
        RecyclerView wards = (RecyclerView) detail.findViewById(R.id.area_listview);

        chooseWard(detail, wards, 0, 0, "1");
        row(wards, 0).findViewById(R.id.btn_add).performClick();
        ((EditText) row(wards, 1).findViewById(R.id.add_teaching_dep_time)).setText("2");
        // The second row gets period 2 and is removed; a row added afterwards must start with an
        // empty period instead of the old text.
        row(wards, 1).findViewById(R.id.btn_remove).performClick();
        layout(wards);
        row(wards, 0).findViewById(R.id.btn_add).performClick();
        assertEquals("", ((EditText) row(wards, 1).findViewById(R.id.add_teaching_dep_time)).getText().toString());
    }

    /** Opens the department picker of a row, picks an entry and types the row's period. */
    private void chooseWard(InpatientAreaDetailActivity detail, RecyclerView wards, int rowIndex, int entry, String period) {
        // Clearing mPopupWindow first lets the wait below tell a new popup from the one left by
        // the previous choice.
        ReflectionHelpers.setField(detail, "mPopupWindow", null);
        row(wards, rowIndex).findViewById(R.id.add_teaching_dep).performClick();
        // The popup appears only after the department tree is fetched, so the tree reply must be
        // served before this helper runs.
        server.idleUntil(() -> ReflectionHelpers.getField(detail, "mPopupWindow") != null);
        PopupWindow popup = ReflectionHelpers.getField(detail, "mPopupWindow");
        ListView entries = (ListView) popup.getContentView().findViewById(R.id.chlevel_popwind_lv_level);
        entries.performItemClick(null, entry, entry);
        layout(wards);
        ((EditText) row(wards, rowIndex).findViewById(R.id.add_teaching_dep_time)).setText(period);
    }

    /**
     * Lays out first, since findViewHolderForAdapterPosition returns null for a row that has no
     * view yet.
     */
    private static View row(RecyclerView wards, int position) {
        layout(wards);
        return wards.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles the main looper so pending adapter updates run, then measures and lays out the list at
     * 480×800 so holders exist for the rows on screen.
     */
    private static void layout(RecyclerView wards) {
        shadowOf(Looper.getMainLooper()).idle();
        wards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        wards.layout(0, 0, 480, 800);
    }
}
