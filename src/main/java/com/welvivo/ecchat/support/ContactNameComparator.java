package com.welvivo.ecchat.support;

import android.text.TextUtils;

import com.welvivo.ecchat.bean.CharacterParser;
import com.welvivo.ecchat.bean.LiteContacts;

import java.util.Comparator;

/**
 * Orders contacts by the pinyin of their names; names whose pinyin is "#" go after the others.
 * Contacts with empty names go after those, and null contacts go last.
 */
public class ContactNameComparator implements Comparator {

	CharacterParser pinyinParser = new CharacterParser();
	
	@Override
	public int compare(Object oc1, Object oc2) {
		LiteContacts c1 = (LiteContacts) oc1;
		LiteContacts c2 = (LiteContacts) oc2;

		return compareContacts(c1, c2);
	}

	public int compareContacts(LiteContacts c1, LiteContacts c2) {
		if (c1 == null || c2 == null)
			return c1 == c2 ? 0 : (c2 == null ? -1 : 1);
		String name1 = c1.getName();
		String name2 = c2.getName();
		if (TextUtils.isEmpty(name2))
			return TextUtils.isEmpty(name1) ? 0 : -1;

		if (TextUtils.isEmpty(name1))
			return 1;

		if (pinyinParser.onStringChangePingyin(c2.getName()).equals("#")) {
			return pinyinParser.onStringChangePingyin(c1.getName()).equals("#") ? 0 : -1;
		}

		if (pinyinParser.onStringChangePingyin(c1.getName()).equals("#")) {
			return 1;
		}
		//根据名字拼音排序；
		return pinyinParser.onStringChangePingyin(name1).compareTo(pinyinParser.onStringChangePingyin(name2));
	}

	
}
