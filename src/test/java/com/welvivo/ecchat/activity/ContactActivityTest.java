/*
 * Tests the address book screens. ContactActivity loads the organisation from a served
 * querySysEmployee.action reply, shows its employees and departments in an expandable list, and
 * caches each employee as a contact. ContactDetailActivity shows one person, from the list or as a
 * group member, and its chat button starts ChattingActivity. Each test first resets the chat
 * singletons and logs in as employee 7.
 */
package com.welvivo.ecchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.ContactLevelEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.ChatTestSupport;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address book screen: the hospital's departments and people, and a person's detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        ChatTestSupport.reset();
        ChatTestSupport.login(7L, "8001", "王医生");
    }

    @Test
    public void theHospitalsPeopleAndDepartmentsAreListedAndAPersonOpensHisDetail() {
        // Departments nest through orgMapList, each with its own empList; employee 7 is the
        // logged-in user and appears in the top list.
        server.serve("app/interface/querySysEmployee.action", "{\"result\":{\"depId\":1,\"depName\":\"省立医院\","
                + "\"empList\":[{\"empId\":21,\"empName\":\"张护士\",\"empSex\":\"女\"},"
                + "{\"empId\":7,\"empName\":\"王医生\",\"empSex\":\"男\"}],"
                + "\"orgMapList\":[{\"depId\":2,\"depName\":\"内科\",\"orgMapList\":[],"
                + "\"empList\":[{\"empId\":22,\"empName\":\"李医生\",\"empSex\":\"男\"}]}]}}");
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView company = (TextView) contacts.findViewById(R.id.chat_contact_head_companyname);
        // The header shows the top department's name once the served reply has been handled.
        server.idleUntil(() -> "省立医院".equals(company.getText().toString()));

        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.expandListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The own entry is left out; the department lists its people.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("张护士", ((ContactLevelEntity) adapter.getGroup(0)).getEmpName());
        assertEquals("内科", ((ContactLevelEntity) adapter.getGroup(1)).getDepName());
        assertEquals("李医生", ((ContactLevelEntity) adapter.getChild(1, 0)).getEmpName());
        // Loading also saves each listed employee into ContactCache, keyed by the employee id as a
        // string.
        assertEquals("张护士", ContactCache.getContact("21").getName());
        assertEquals("李医生", ContactCache.getContact("22").getName());
        // The query must be sent as a POST; lastRequest's text starts with the HTTP method.
        assertTrue(server.lastRequest("querySysEmployee.action").startsWith("POST "));

        // Position 0 is the first group, the single employee 张护士, so the detail must carry contact
        // id 21.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        LiteContacts person = (LiteContacts) detail.getSerializableExtra("ECContacts");
        assertEquals("21", person.getContactid());

        ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        // The detail's chat button must start ChattingActivity.
        screen.findViewById(R.id.contacts_detail_btn_chat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aGroupMembersDetailShowsHisDepartment() {
        // The department comes only from the cached contact; the group member below carries just
        // an account and a display name.
        ContactCache.saveContact(new Gson().fromJson("{\"contactid\":\"8002\",\"name\":\"李医生\","
                + "\"hospitalDepartmentName\":\"心内科\"}", LiteContacts.class));
        LiteGroupMember member = new LiteGroupMember();
        member.setVoipaccount("8002");
        member.setDisplayName("李医生");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("IntentFlag", ContactDetailActivity.FLAG_GROUP_MEMBER).putExtra("GroupMember", member);
        ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        // The member's department is looked up through ContactCache by the member's voip account.
        assertEquals("心内科", ((TextView) screen.findViewById(R.id.contacts_detail_depName)).getText().toString());
    }
}
