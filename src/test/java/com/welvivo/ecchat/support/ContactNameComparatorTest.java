/*
 * Sorts contact beans built from JSON with ContactNameComparator and checks the resulting order of
 * names, both for a mix of Latin, Chinese and digit-led names and for an empty name.
 */
package com.welvivo.ecchat.support;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.welvivo.ecchat.bean.LiteContacts;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The address book order: by the pinyin of the name, names without a letter or character last. */
public class ContactNameComparatorTest {

    @Test
    public void contactsSortByPinyinWithOtherNamesLast() {
        List<LiteContacts> contacts = new ArrayList<LiteContacts>();
        // Bob sorts first under b, and the Chinese names follow by their pinyin, li and liu before
        // wang and zhang. 1号床 starts with a digit, so it goes last.
        for (String name : new String[] {"张三", "1号床", "王五", "Bob", "刘医生", "李四"}) {
            contacts.add(new Gson().fromJson("{\"name\":\"" + name + "\"}", LiteContacts.class));
        }
        Collections.sort(contacts, new ContactNameComparator());

        List<String> names = new ArrayList<String>();
        for (LiteContacts contact : contacts) {
            names.add(contact.getName());
        }
        assertEquals(Arrays.asList("Bob", "李四", "刘医生", "王五", "张三", "1号床"), names);
    }

    @Test
    public void aContactWithoutANameGoesAfterTheNamedOnes() {
        List<LiteContacts> contacts = new ArrayList<LiteContacts>();
        // The empty string still parses to a contact with an empty name, and the last assertion
        // relies on that.
        for (String name : new String[] {"张三", "", "李四"}) {
            contacts.add(new Gson().fromJson("{\"name\":\"" + name + "\"}", LiteContacts.class));
        }
        Collections.sort(contacts, new ContactNameComparator());

        assertEquals("李四", contacts.get(0).getName());
        assertEquals("张三", contacts.get(1).getName());
        assertEquals("", contacts.get(2).getName());
    }
}
