/*
 * Checks the contact polling loop end to end. PollingUtils.startPolling must register a repeating
 * alarm whose pending intent starts PollingService with SERVICE_CLASS_NAME as its action. Running
 * that service against a stubbed doctor list must fill ContactCache and send the update-contacts
 * broadcast, and stopPolling must leave no alarm behind. The server rule answers the list request,
 * and idleUntil waits on the broadcast check because the sync finishes off the test thread.
 */
package com.welvivo.ecchat.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.ecchat.ChatTestSupport;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The polling alarm and the service it starts, which refreshes the address book. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        ChatTestSupport.reset();
        ChatTestSupport.login(7L, "8001", "王医生");
    }

    /**
     * Scans every broadcast sent through the application context so far for the update-contacts
     * action, so the result stays true once any one of them matches.
     */
    private static boolean contactsUpdated() {
        for (Intent sent : shadowOf(AppContext.instance).getBroadcastIntents()) {
            if ("com.ambuf.witcuredoctor.UpdateContacts".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAlarmRepeatsTheServiceWhichSyncsTheContactsAndTellsTheScreens() {
        AlarmManager alarms = (AlarmManager) AppContext.instance.getSystemService(Context.ALARM_SERVICE);
        PollingUtils.startPolling(AppContext.instance, 120, PollingService.class, PollingService.SERVICE_CLASS_NAME);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The interval is passed in seconds, so 120 s becomes 120000 ms.
        assertEquals(120000L, alarm.getIntervalMs());
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PollingService.class.getName(), start.getComponent().getClassName());
        assertEquals(PollingService.SERVICE_CLASS_NAME, start.getAction());

        server.serve("interfaces/doctors/list.action", "{\"result\":[{\"name\":\"李医生\",\"couldMessageId\":"
                + "\"{\\\"voipAccount\\\":\\\"8002\\\"}\",\"hospitalDepartmentId\":\"12\"}]}");
        // The service is started with the alarm's own saved intent, so it sees the same component
        // and action that the alarm would deliver.
        Robolectric.buildService(PollingService.class, start).create().startCommand(0, 1);
        server.idleUntil(PollingServiceTest::contactsUpdated);
        assertEquals("李医生", ContactCache.getContact("8002").getName());

        PollingUtils.stopPolling(AppContext.instance, PollingService.class, PollingService.SERVICE_CLASS_NAME);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
