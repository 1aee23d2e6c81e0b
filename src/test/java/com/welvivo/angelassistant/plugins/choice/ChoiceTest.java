/*
 * Tests the graduation mutual-selection screens under Robolectric: the manager's list of teachers,
 * each row holding a grid of the students who chose that teacher, and the teacher's list, where
 * interviewed students are ticked and submitted. Replies are registered on the ServerRule before
 * each screen is built, and the tests wait for the adapter before reading rows.
 */
package com.welvivo.angelassistant.plugins.choice;

import static com.welvivo.angelassistant.plugins.evaluate.Rows.intent;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.row;
import static com.welvivo.angelassistant.plugins.evaluate.Rows.rowText;
import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static com.welvivo.angelassistant.plugins.reward.Screens.decoded;
import static com.welvivo.angelassistant.plugins.reward.Screens.ok;
import static com.welvivo.angelassistant.plugins.reward.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.choice.activity.ManageChoiceActivity;
import com.welvivo.angelassistant.plugins.choice.activity.TeacherChoiceActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theManagerSeesEachTeacherWithTheStudentsChosen() {
        // Students are nested under the key "sutdentList", spelled exactly as the screen reads it.
        server.serve("api/app/graduation/mutual/selection/list", ok("[{\"teacherName\":\"王导师\",\"sutdentList\":["
                + "{\"id\":\"s1\",\"name\":\"李明\"},{\"id\":\"s2\",\"name\":\"王芳\"}]}]"));
        ManageChoiceActivity screen = Robolectric.buildActivity(ManageChoiceActivity.class,
                intent(ManageChoiceActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        // The first request sends empty name and major filters and starts at page 0 with 10 rows.
        assertTrue(decoded(server.lastRequest("selection/list")).contains("name=&major=&curPage=0&pageSize=10"));
        View teacher = row(list, 0);
        assertEquals("王导师", rowText(list, 0, R.id.teacher_choice_name));
        GridView students = teacher.findViewById(R.id.manage_choice_grid);
        // The teacher row's grid holds one cell per nested student, so the two served students
        // give 2.
        assertEquals(2, students.getAdapter().getCount());
        assertEquals("王芳", rowText(students, 1, R.id.student_choice_name));
    }

    @Test
    public void aTeacherTicksTheStudentsHeInterviewedAndSubmitsThem() {
        server.serve("api/app/graduation/mutual/selection/student/list", ok("[{\"id\":\"s1\",\"name\":\"李明\",\"status\":\"INTERVIEW\"},"
                + "{\"id\":\"s2\",\"name\":\"王芳\",\"status\":\"INTERVIEW\"},{\"id\":\"s3\",\"name\":\"赵六\",\"status\":\"PASS\"}]"));
        server.serve("api/app/graduation/mutual/selection/submitSelected/s1,s2", ok("null"));
        TeacherChoiceActivity screen = Robolectric.buildActivity(TeacherChoiceActivity.class,
                intent(TeacherChoiceActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.base_listview);
        server.idleUntil(() -> list.getAdapter() != null);
        // Only students in INTERVIEW status get a check box; the PASS student at row 2 has it
        // hidden.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.teacher_choice_check).getVisibility());
        click(screen, R.id.supplies_submit);
        assertEquals("请选择学员", toast());
        // A submit with nothing ticked shows a toast and sends no request, so no submitSelected
        // request is recorded.
        assertNull(server.lastRequest("submitSelected"));

        click(row(list, 0).findViewById(R.id.teacher_choice_check));
        click(row(list, 1).findViewById(R.id.teacher_choice_check));
        click(screen, R.id.supplies_submit);
        server.idleUntil(() -> "保存成功".equals(toast()));
        // The ticked ids are joined with commas in the path of a POST, in row order: s1 then s2
        // give ".../submitSelected/s1,s2".
        assertTrue(server.lastRequest("submitSelected").startsWith("POST /api/app/graduation/mutual/selection/submitSelected/s1,s2"));
    }
}
