/*
 * Drives AppContext.startChat against a stubbed doctor-list endpoint after a test login and checks
 * what lands in the chat database: contacts keyed by their IM account in ContactCache, and
 * departments in DepartmentDao. The sync answers asynchronously, so each test waits with idleUntil
 * on the listener's record before inspecting the request and the stored rows. The tests cover a
 * full list, a repeated sync of the same account, and no answer followed by an empty one.
 */
package com.welvivo.ecchat.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.ecchat.ChatTestSupport;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.database.dao.DepartmentDao;
import com.welvivo.ecchat.listener.OnStateChangeListener;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** AppContext.startChat: the address book from the hospital server into the chat database. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Records the listener's callbacks in arrival order, with onStart recorded as failed and
     * onFinish as finished; the tests wait on its size.
     */
    private final List<String> states = new ArrayList<String>();
    private final OnStateChangeListener listener = new OnStateChangeListener() {
        @Override
        public void onStart() {
            states.add("failed");
        }

        @Override
        public void onFinish() {
            states.add("finished");
        }
    };

    @Before
    public void logIn() {
        ChatTestSupport.reset();
        ChatTestSupport.login(7L, "8001", "王医生");
    }

    /**
     * Builds the couldMessageId value as a JSON object written as an escaped string, so it sits
     * inside the outer JSON and has to be parsed a second time. The triple backslashes leave \" in
     * the JSON text.
     */
    private static String im(String account) {
        return "{\\\"voipAccount\\\":\\\"" + account + "\\\",\\\"voipPwd\\\":\\\"p\\\","
                + "\\\"subAccountSid\\\":\\\"s\\\",\\\"subToken\\\":\\\"t\\\"}";
    }

    @Test
    public void theServersDoctorsAreStoredWithTheirImAccountsAndDepartments() {
        // There are three doctors: one with a department, the logged-in account 8001 with only a
        // hospital, and one without couldMessageId. The last one is expected not to be stored,
        // which gives the two rows checked below.
        server.serve("interfaces/doctors/list.action", "{\"result\":["
                + "{\"name\":\"李医生\",\"mobile\":\"13900000002\",\"couldMessageId\":\"" + im("8002") + "\","
                + "\"hospitalDepartmentId\":\"12\",\"hospitalDepartmentName\":\"内科\"},"
                + "{\"name\":\"王医生\",\"couldMessageId\":\"" + im("8001") + "\","
                + "\"hospitalId\":\"h1\",\"hospitalName\":\"省立医院\"},"
                + "{\"name\":\"无账号\",\"hospitalDepartmentId\":\"12\"}]}");

        AppContext.startChat(listener);
        server.idleUntil(() -> !states.isEmpty());

        assertEquals("[finished]", states.toString());
        // The logged request is URL-decoded before matching so its JSON parameters can be searched
        // as plain text. userId 7 is the id passed to login.
        String request = URLDecoder.decode(server.lastRequest("interfaces/doctors/list.action"), StandardCharsets.UTF_8);
        assertTrue(request, request.startsWith("POST ") && request.contains("\"hos_id\":\"3\"")
                && request.contains("\"userId\":7") && request.contains("\"doctorType\":1"));

        LiteContacts doctor = ContactCache.getContact("8002");
        assertEquals("李医生", doctor.getName());
        assertEquals("13900000002", doctor.getMobile());
        assertEquals("mycontact", doctor.getRemark());
        assertEquals("内科", doctor.getHospitalDepartmentName());
        // The own account is marked, and without a department the hospital stands in for it.
        LiteContacts self = ContactCache.getContact("8001");
        assertEquals("myself", self.getRemark());
        assertEquals("h1", self.getHospitalDepartmentId());
        assertEquals("省立医院", self.getHospitalDepartmentName());
        assertEquals(2, ContactCache.getContactDao().queryAll().size());

        List<String> departments = new ArrayList<String>();
        for (LiteDepartment department : new DepartmentDao(AppContext.instance).queryAll()) {
            departments.add(department.getDepartmentid() + "=" + department.getDepartmentName());
        }
        // There are two departments: 12 from the first doctor, and h1, the hospital standing in
        // for the own account's department.
        assertEquals(2, departments.size());
        assertTrue(departments.toString(), departments.contains("12=内科") && departments.contains("h1=省立医院"));
    }

    @Test
    public void aSecondSyncUpdatesTheContactInsteadOfAddingOne() {
        server.serve("interfaces/doctors/list.action", "{\"result\":[{\"name\":\"李医生\",\"couldMessageId\":\""
                + im("8002") + "\",\"hospitalDepartmentId\":\"12\",\"hospitalDepartmentName\":\"内科\"}]}");
        AppContext.startChat(listener);
        server.idleUntil(() -> states.size() == 1);
        server.serve("interfaces/doctors/list.action", "{\"result\":[{\"name\":\"李主任\",\"couldMessageId\":\""
                + im("8002") + "\",\"hospitalDepartmentId\":\"12\",\"hospitalDepartmentName\":\"内科\"}]}");
        AppContext.startChat(listener);
        server.idleUntil(() -> states.size() == 2);

        assertEquals("[finished, finished]", states.toString());
        // Both syncs carry account 8002, so the second one replaces the stored name instead of
        // adding a row, and department 12 is also kept only once.
        assertEquals(1, ContactCache.getContactDao().queryAll().size());
        assertEquals("李主任", ContactCache.getContact("8002").getName());
        assertEquals(1, new DepartmentDao(AppContext.instance).queryAll().size());
    }

    @Test
    public void anUnansweredOrEmptyListReportsFailureAndStoresNothing() {
        // No answer has been served for the path yet, and the listener is expected to report
        // failure. An empty result list must do the same and store nothing.
        AppContext.startChat(listener);
        server.idleUntil(() -> !states.isEmpty());
        assertEquals("[failed]", states.toString());

        server.serve("interfaces/doctors/list.action", "{\"result\":[]}");
        AppContext.startChat(listener);
        server.idleUntil(() -> states.size() == 2);
        assertEquals("[failed, failed]", states.toString());
        assertNull(ContactCache.getContact("8002"));
    }
}
