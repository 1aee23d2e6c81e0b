/*
 * A single Robolectric walk-through of the applicant list screen and its detail screen, using the
 * Steps helpers with no server rule in place. It reads the list rows and checks that the phone
 * button starts a call. It then opens the first applicant and presses the audit button, which must
 * toast success and finish the detail screen.
 */
package com.welvivo.angelassistant.plugins.onlinepre;

import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.click;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.next;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.settle;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.text;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.tile;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.onlinepre.activity.OnlinePreActivity;
import com.welvivo.angelassistant.plugins.onlinepre.activity.OnlinePreDetailActivity;
import com.welvivo.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlinePreTest {

    @Test
    public void theApplicantsListShowsTheirStateAndADetailIsAudited() {
        OnlinePreActivity screen = Robolectric.buildActivity(OnlinePreActivity.class,
                tile(OnlinePreActivity.class, "1", "0007")).setup().get();
        settle();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        // The adapter holds two entries that are not applicants, so a count of 9 means 7
        // applicants and data rows begin at child 1.
        assertEquals(7, list.getAdapter().getCount() - 2);
        assertEquals("张三1", text(list.getChildAt(1), R.id.pre_name));
        assertEquals("已定", text(list.getChildAt(1), R.id.pre_state));
        assertEquals("待定", text(list.getChildAt(2), R.id.pre_state));
        // The phone button starts ACTION_CALL with a tel: URI built from the applicant's number.
        click(list.getChildAt(1).findViewById(R.id.pre_tel));
        Intent call = next(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        // The detail screen is built from the very intent that the row click started, so its
        // extras are the ones the list passes.
        OnlinePreDetailActivity detail = Robolectric.buildActivity(OnlinePreDetailActivity.class, next(screen))
                .setup().get();
        assertEquals("岗前培训详情", text(detail, R.id.common_titlebar_title));
        assertEquals("user@mail.example", text(detail, R.id.pre_detail_mail));
        // Auditing toasts and finishes the screen, so the test reads the toast and then checks
        // isFinishing.
        click(detail, R.id.pre_detail_wait_btn);
        assertEquals("审核成功", toast());
        assertTrue(detail.isFinishing());
    }
}
