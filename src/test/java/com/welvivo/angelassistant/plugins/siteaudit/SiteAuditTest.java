/*
 * Walks the site audit list into a detail screen and approves the entry, using the shared steps of
 * the online study tests. The list is built from a tile intent with role group 1, and settle lets
 * it show its entries. The child at position 3 is checked and clicked, and the started intent
 * builds the detail screen. Its approve button must toast success and finish the screen.
 */
package com.welvivo.angelassistant.plugins.siteaudit;

import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.click;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.next;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.settle;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.text;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.tile;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welvivo.angelassistant.plugins.siteaudit.activity.SiteAuditActivity;
import com.welvivo.angelassistant.plugins.siteaudit.activity.SiteAuditDetailActivity;
import com.welvivo.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteAuditTest {

    @Test
    public void theSiteAuditListOpensADetailThatIsPassed() {
        SiteAuditActivity screen = Robolectric.buildActivity(SiteAuditActivity.class,
                tile(SiteAuditActivity.class, "1", "0007")).setup().get();
        // Lets pending work finish before any views are read.
        settle();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        assertEquals("现场审核", text(screen, R.id.common_titlebar_title));
        assertEquals("13700000000", text(list.getChildAt(3), R.id.pre_tel));
        // Clicks position 3 with that same child view, so the detail screen receives that entry.
        list.performItemClick(list.getChildAt(3), 3, 3);
        SiteAuditDetailActivity detail = Robolectric.buildActivity(SiteAuditDetailActivity.class, next(screen))
                .setup().get();
        assertEquals("张三", text(detail, R.id.audit_detail_name));
        assertEquals("社会你六哥", text(detail, R.id.audit_detail_identity_source));
        click(detail, R.id.audit_detail_adopt_btn);
        assertEquals("审核成功", toast());
        // Approving finishes the detail screen.
        assertTrue(detail.isFinishing());
    }
}
