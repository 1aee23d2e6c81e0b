/*
 * Tests the registration review list and its detail screen under Robolectric: listing, typed
 * search, paging, opening a registration, and passing or rejecting it. The two detail helpers
 * serve a student record for id u7, start the detail screen with that id and a review state, and
 * wait until the name is filled, so every detail test begins from a loaded screen. The list tests
 * read rows from child 1 onward, and the adapter count runs two above the number of data rows.
 */
package com.welvivo.angelassistant.plugins.archives;

import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.click;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.decoded;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.next;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.ok;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.text;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.tile;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.toast;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.type;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welvivo.angelassistant.plugins.archives.activity.ArchivalReviewActivity;
import com.welvivo.angelassistant.plugins.archives.activity.ArchivalReviewDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.Steps;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchivalReviewTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The default record has every field the detail screen renders, including a birth of "199805".
     */
    private ArchivalReviewDetailActivity detail(String state) {
        return detail(state, "{\"name\":\"张三\",\"sex\":\"BOY\",\"birth\":\"199805\","
                + "\"internshipNum\":\"12\",\"school\":\"安徽医科大学\",\"studentTypes\":\"SXS\"}");
    }

    private ArchivalReviewDetailActivity detail(String state, String record) {
        server.serve("api/user/getSXS/u7", ok(record));
        ArchivalReviewDetailActivity screen = Robolectric.buildActivity(ArchivalReviewDetailActivity.class,
                new Intent().putExtra("id", "u7").putExtra("state", state)).setup().get();
        // The name field fills only after the record reply, so waiting on it means every other
        // field is already set.
        until(server, () -> text(screen, R.id.archival_review_name).equals("张三"));
        return screen;
    }

    @Test
    public void theRegistrationsListSearchesAndOpensOne() {
        server.serve("api/signupRecruit/trialSxUser/reviewList", ok("[{\"userId\":\"u7\",\"userName\":\"张三\","
                + "\"major\":\"临床医学\",\"mobile\":\"13800000000\",\"state\":\"NOT_AUDIT\"},{\"userId\":\"u8\","
                + "\"userName\":\"李四\",\"state\":\"AUDIT_SUCCESS\"}]"));
        ArchivalReviewActivity screen = Robolectric.buildActivity(ArchivalReviewActivity.class,
                tile(ArchivalReviewActivity.class, "1", "0007")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        // More than two children means both data rows are laid out after the leading entry at
        // child 0.
        until(server, () -> list.getChildCount() > 2);
        assertEquals("姓名 :张三", text(list.getChildAt(1), R.id.archival_review_name));
        assertEquals("待审核", text(list.getChildAt(1), R.id.archival_review_state));
        assertEquals("通过", text(list.getChildAt(2), R.id.archival_review_state));
        // The first list request starts at page 0, not 1, sorts descending and sends an empty
        // userName.
        assertTrue(decoded(server.lastRequest("reviewList")).endsWith("userName=&curPage=0&pageSize=10&sortby=&order=desc"));

        server.serve("api/signupRecruit/trialSxUser/reviewList", ok("[{\"userId\":\"u7\",\"userName\":\"张三\","
                + "\"state\":\"NOT_AUDIT\"}]"));
        // Typing alone sends the search; no search button is clicked.
        type(screen, R.id.public_name_search_edit, "张");
        // Adapter count 3 means one data row plus the two extra entries, matching the paging test,
        // where 10 rows give 12.
        until(server, () -> list.getAdapter().getCount() == 3);
        assertTrue(decoded(server.lastRequest("reviewList")).contains("userName=张&"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = next(screen);
        assertEquals("u7", open.getStringExtra("id"));
        // The detail screen receives the row's userId as id and its raw state code.
        assertEquals("NOT_AUDIT", open.getStringExtra("state"));
    }

    @Test
    public void aPendingRegistrationIsRejectedWithTheSuggestionTyped() {
        ArchivalReviewDetailActivity screen = detail("NOT_AUDIT");
        assertEquals("男", text(screen, R.id.archival_review_sex));
        // A birth of "199805" is split into year and month as "1998-05".
        assertEquals("1998-05", text(screen, R.id.archival_review_birthday));
        assertEquals("12个月", text(screen, R.id.archival_review_internship_num));
        assertEquals("实习生", text(screen, R.id.archival_review_role));
        // The NOT_AUDIT state gives the review title; a reviewed state shows a different title,
        // checked further down.
        assertEquals("报名审核", text(screen, R.id.common_titlebar_title));

        click(screen, R.id.archival_review_submit);
        // Submitting with nothing chosen or typed is refused with a toast before any request is
        // made.
        assertEquals("审核意见不能为空", toast());
        ((RadioButton) screen.findViewById(R.id.archival_review_report_reject)).setChecked(true);
        type(screen, R.id.archival_review_report_suggestion, "材料不全");
        server.serve("api/signupRecruit/trialSxUser/u7", ok("null"));
        click(screen, R.id.archival_review_submit);
        until(server, screen::isFinishing);
        assertEquals("审核成功", toast());
        // The review goes out as a PUT to the student's path with the REJECT state and the typed
        // text as reviewMess.
        assertEquals("PUT /api/signupRecruit/trialSxUser/u7 spState=REJECT&reviewMess=材料不全",
                decoded(server.lastRequest("trialSxUser/u7")));
    }

    @Test
    public void theServersRefusalShowsItsMessageAndAReviewedOneOnlyShows() {
        ArchivalReviewDetailActivity screen = detail("NOT_AUDIT");
        type(screen, R.id.archival_review_report_suggestion, "同意");
        // The reply is served raw, without ok(), so the server's own status code and message reach
        // the screen.
        server.serve("api/signupRecruit/trialSxUser/u7", "{\"status\":{\"code\":\"225\",\"msg\":\"该学员已审核\"}}");
        click(screen, R.id.archival_review_submit);
        until(server, () -> "该学员已审核".equals(toast()));
        assertTrue(server.lastRequest("trialSxUser/u7").contains("spState=PASS"));
        // With no radio button chosen the review is sent as PASS, and a refusal with code 225
        // shows the server's message and leaves the screen open.
        assertFalse(screen.isFinishing());
        server.serve("api/signupRecruit/trialSxUser/u7", "{\"status\":{\"code\":\"500\",\"msg\":\"错误\"}}");
        click(screen, R.id.archival_review_submit);
        // Code 500 shows the screen's own failure text instead of the server's message.
        until(server, () -> "审核失败".equals(toast()));

        ArchivalReviewDetailActivity reviewed = detail("AUDIT_SUCCESS");
        assertEquals("报名详情", text(reviewed, R.id.common_titlebar_title));
        // An already-approved registration hides the whole review area.
        assertEquals(View.GONE, reviewed.findViewById(R.id.archival_review_audit_ll).getVisibility());
    }

    @Test
    public void theInternshipIsShownForARegistrationWithoutItsBirth() {
        // The record lacks birth and school, and the internship length must still be shown.
        ArchivalReviewDetailActivity screen = detail("NOT_AUDIT", "{\"name\":\"张三\",\"sex\":\"BOY\","
                + "\"internshipNum\":\"12\",\"studentTypes\":\"SXS\"}");
        assertEquals("12个月", text(screen, R.id.archival_review_internship_num));
    }

    @Test
    public void aFullPageOfRegistrationsLoadsTheNextPage() {
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"userId\":\"u").append(i).append("\",\"userName\":\"学员")
                    .append(i).append("\",\"state\":\"NOT_SUBMIT\"}");
        }
        server.serve("api/signupRecruit/trialSxUser/reviewList", ok(page.append("]").toString()));
        ArchivalReviewActivity screen = Robolectric.buildActivity(ArchivalReviewActivity.class,
                tile(ArchivalReviewActivity.class, "1", "0007")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        // Ten rows give an adapter count of 12, because the count includes the two extra entries.
        until(server, () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        Steps.loadMore(list);
        until(server, () -> list.getAdapter().getCount() == 22);
        // The second request asks for page 1, since this list counts pages from 0.
        assertTrue(server.lastRequest("reviewList").contains("curPage=1&"));
    }
}
