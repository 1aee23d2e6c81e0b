/*
 * Checks the weekly task statistics screens. The student screen shows one counter line per field
 * of a single object reply and marks each counter with a tick or cross icon. The teacher screen
 * lists one row per department from an array reply. A null or empty teacher reply shows the reload
 * view, and clicking that view asks the server again; once rows arrive the view is hidden. Icons
 * are compared by the resource id that their drawable was created from.
 */
package com.welvivo.angelassistant.plugins.weeklytask;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.weeklytask.activity.TeacherWeeklyTaskActivity;
import com.welvivo.angelassistant.plugins.weeklytask.activity.WeeklyTaskActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeeklyTaskTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signInUser() {
        signIn("{\"id\":7,\"name\":\"李雷\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"ZYY\"}]}");
    }

    /**
     * Returns the resource id Robolectric recorded when the image's drawable was loaded, which
     * tells which icon was set.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void studentWeeklyTasksShowEachCountAndMarkTheMissingOnes() {
        // The counts arrive as strings. The clinical-case line later reads 0 while
        // caseDiscussionSum is 1, so that line does not come from caseDiscussionSum.
        server.serve("api/app/statistical/weeklyTasks/stu", ok("{\"teachingRoomSum\":\"2\",\"lectureSum\":\"0\","
                + "\"caseDiscussionSum\":\"1\",\"caseWriteSum\":\"0\"}"));
        WeeklyTaskActivity activity = Robolectric.buildActivity(WeeklyTaskActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The lines are filled from one reply, so waiting on a single line is enough before
        // reading the others.
        server.idleUntil(() -> text(root, R.id.weekly_teaching_rounds).equals("教学查房: 2次"));

        assertEquals("临床讲座: 0次", text(root, R.id.weekly_lecture));
        assertEquals("临床病历: 0次", text(root, R.id.weekly_clinical_case));
        // A non-zero count gets the tick icon and a zero count gets the cross.
        assertEquals(R.drawable.exam_more_select_right_47, icon(root, R.id.weekly_teaching_rounds_img));
        assertEquals(R.drawable.ic_error_answer_card, icon(root, R.id.weekly_lecture_img));
    }

    @Test
    public void teacherWeeklyTasksListOneRowPerDepartment() {
        // The second department carries only one count, so a row must still build when fields are
        // missing.
        server.serve("api/app/statistical/weeklyTasks/teach", ok("[{\"depName\":\"心内科\",\"teachingRoomSum\":\"0\","
                + "\"lectureSum\":\"3\",\"caseDiscussionSum\":\"1\"},{\"depName\":\"骨科\",\"teachingRoomSum\":\"1\"}]"));
        TeacherWeeklyTaskActivity activity = Robolectric.buildActivity(TeacherWeeklyTaskActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.weekly_task_listview);
        // The adapter may still be null when the wait begins, so it is checked before its count is
        // read.
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("心内科", text(row, R.id.item_weekly_dep));
        assertEquals("临床讲座: 3次", text(row, R.id.item_weekly_lecture));
        // The first department has zero teaching rounds, which gives the cross icon.
        assertEquals(R.drawable.ic_error_answer_card, icon(row, R.id.item_weekly_teaching_rounds_img));
        // With rows present, the reload view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loaded).getVisibility());
    }

    @Test
    public void aTeacherListWithNoDataShowsTheReloadView() {
        // A literal null body is handled like no data.
        server.serve("api/app/statistical/weeklyTasks/teach", ok("null"));
        TeacherWeeklyTaskActivity activity = Robolectric.buildActivity(TeacherWeeklyTaskActivity.class).setup().get();
        View reload = activity.findViewById(R.id.loaded);
        server.idleUntil(() -> reload.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyTeacherListShowsTheReloadViewWhichAsksAgain() {
        server.serve("api/app/statistical/weeklyTasks/teach", ok("[]"));
        TeacherWeeklyTaskActivity activity = Robolectric.buildActivity(TeacherWeeklyTaskActivity.class).setup().get();
        View reload = activity.findViewById(R.id.loaded);
        server.idleUntil(() -> reload.getVisibility() == View.VISIBLE);
        // The loading indicator is hidden once the reload view appears.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // The next reply has one department. The click must request again, fill the list with one
        // row and hide the reload view.
        server.serve("api/app/statistical/weeklyTasks/teach", ok("[{\"depName\":\"骨科\"}]"));
        reload.performClick();
        ListView list = activity.findViewById(R.id.weekly_task_listview);
        server.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, reload.getVisibility());
    }
}
