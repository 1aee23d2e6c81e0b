/*
 * Saves three contacts, opens ContactSearchActivity and types 李 into the search field. Exactly the
 * two names containing that character must be listed, read at once with no wait on a server.
 * Tapping the first result must then start ChattingActivity with TypeFlag 1002.
 */
package com.welvivo.ecchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.ChatTestSupport;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.cache.ContactCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Searching the stored address book by name and opening a chat with the one found. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

    @Test
    public void typingANamePartListsTheMatchingContactsAndATapOpensTheChat() {
        // This test has no server rule; the search runs only on the contacts saved here.
        ChatTestSupport.reset();
        ChatTestSupport.login(7L, "8001", "王医生");
        String[][] people = {{"8002", "李医生"}, {"8003", "王护士"}, {"8004", "李主任"}};
        for (String[] person : people) {
            ContactCache.saveContact(new Gson().fromJson("{\"contactid\":\"" + person[0] + "\",\"name\":\""
                    + person[1] + "\",\"remark\":\"mycontact\"}", LiteContacts.class));
        }
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchView)).setText("李");

        ListView found = (ListView) search.findViewById(R.id.contactListView);
        List<String> names = new ArrayList<String>();
        // Names are collected by adapter position; only which names appear is checked, not their
        // order.
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            names.add(((LiteContacts) found.getAdapter().getItem(i)).getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.contains("李医生") && names.contains("李主任"));

        // The first result, whichever of the two it is, must open the chat.
        found.performItemClick(null, 0, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, chat.getIntExtra("TypeFlag", 0));
    }
}
