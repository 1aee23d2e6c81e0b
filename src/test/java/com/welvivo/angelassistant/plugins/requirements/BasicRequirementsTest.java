/*
 * Checks that BasicRequirementsActivity picks its title and WebView text by role: roleGroup 3 with
 * roleId 0005 gets 实习要求, 2 with 0011 gets 教学要求, and 2 with 0013 gets 带教要求.
 */
package com.welvivo.angelassistant.plugins.requirements;

import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.text;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welvivo.anhuiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicRequirementsTest {

    /**
     * Builds the screen from the intent that tile returns for the given role, then runs it through
     * setup.
     */
    private static BasicRequirementsActivity open(String roleGroup, String roleId) {
        return Robolectric.buildActivity(BasicRequirementsActivity.class,
                tile(BasicRequirementsActivity.class, roleGroup, roleId)).setup().get();
    }

    /**
     * Reads the text most recently passed to the WebView through loadDataWithBaseURL.
     */
    private static String page(BasicRequirementsActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.office_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void eachRoleReadsItsOwnRequirements() {
        BasicRequirementsActivity student = open("3", "0005");
        assertEquals("实习要求", text(student, R.id.common_titlebar_title));
        assertTrue(page(student).contains("实习生应严格执行考勤制度"));
        BasicRequirementsActivity office = open("2", "0011");
        assertEquals("教学要求", text(office, R.id.common_titlebar_title));
        assertTrue(page(office).contains("教研室/科室每周至少安排1次临床讲座"));
        BasicRequirementsActivity tutor = open("2", "0013");
        assertEquals("带教要求", text(tutor, R.id.common_titlebar_title));
        assertTrue(page(tutor).contains("带教老师至少指导每位实习同学书写2份临床病历"));
    }
}
