/*
 * Robolectric tests for the repair-rotation lists seen by a manager and by a teacher, both fed
 * from the getRepairRotary endpoint. Each test serves a list built from entity, opens a screen and
 * waits for its rows. It then checks the row texts, the empty view, the POSTed search filters or
 * paging.
 */
package com.welvivo.angelassistant.plugins.repairrotate;

import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.click;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.decoded;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.items;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.ok;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.open;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.row;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.text;
import static com.welvivo.angelassistant.plugins.rotate.RotationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.repairrotate.activity.ManageRepairRotateActivity;
import com.welvivo.angelassistant.plugins.repairrotate.activity.TeacherRepairRotateActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RepairRotateTest {

    /**
     * Both screens use this one path; searches and pages differ only in the form fields sent.
     */
    private static final String REPAIR = "api/app/rotationProcess/outDepAppraise/getRepairRotary";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * One list entry. repairTs is always 3, and studentType decides which unit is shown with it.
     */
    private static String entity(String name, String type) {
        return "{\"depName\":\"心内科\",\"userName\":\"" + name + "\",\"teacherNames\":\"王老师\","
                + "\"studentType\":\"" + type + "\",\"repairTs\":\"3\"}";
    }

    @Test
    public void aManagerSearchesTheRepairRotations() {
        server.serve(REPAIR, ok("[" + entity("李四", "ZYY") + "," + entity("赵六", "SXS") + "]"));
        ManageRepairRotateActivity screen = open(ManageRepairRotateActivity.class, new Intent().putExtra("roleGroup", "1"));
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 2);
        assertEquals("补轮转", text(screen, R.id.common_titlebar_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dep_ll).getVisibility());
        View first = row(list, 0);
        assertEquals("李四", text(first, R.id.manage_repair_rotate_student));
        assertEquals("王老师", text(first, R.id.manage_repair_rotate_teacher));
        // repairTs 3 shows as 3月 for a ZYY trainee and as 3周 for an SXS one.
        assertEquals("3月", text(first, R.id.manage_repair_rotate_month));
        assertEquals("3周", text(row(list, 1), R.id.manage_repair_rotate_month));

        // The search fields go out as userName, beginTime and endTime in a POST.
        type(screen, R.id.public_name_search_edit, "李四");
        type(screen, R.id.join_dep_start_time_ed, "2024-01-01");
        type(screen, R.id.join_dep_end_time_ed, "2024-12-31");
        click(screen, R.id.search_btn);
        server.idleUntil(() -> decoded(server.lastRequest("getRepairRotary")).contains("userName=李四"));
        String sent = decoded(server.lastRequest("getRepairRotary"));
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("beginTime=2024-01-01") && sent.contains("endTime=2024-12-31"));
    }

    @Test
    public void aManagerWithoutRepairRotationsSeesTheEmptyView() {
        // A null list must end with the loaded view visible; the test passes as soon as idleUntil
        // sees it.
        server.serve(REPAIR, ok("null"));
        ManageRepairRotateActivity screen = open(ManageRepairRotateActivity.class, new Intent().putExtra("roleGroup", "1"));
        server.idleUntil(() -> screen.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTeachersRepairRotationsPageOn() {
        // The teacher's own id must go out as userId=9.
        AppUtils.current.id = 9L;
        // Ten entries make one full page at pageSize=10.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append(entity("学员" + i, "ZYY"));
        }
        server.serve(REPAIR, ok(page + "]"));
        TeacherRepairRotateActivity screen = open(TeacherRepairRotateActivity.class, null);
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> items(list) == 10);
        String first = decoded(server.lastRequest("getRepairRotary"));
        assertTrue(first, first.contains("userId=9") && first.contains("curPage=1") && first.contains("pageSize=10"));

        // Clicking the list's footer must ask for curPage=2. The same ten entries are served
        // again, so the list grows from 10 to 20 rows.
        click((View) ReflectionHelpers.getField(list, "footer"));
        server.idleUntil(() -> items(list) == 20);
        assertTrue(decoded(server.lastRequest("getRepairRotary")).contains("curPage=2"));
    }
}
