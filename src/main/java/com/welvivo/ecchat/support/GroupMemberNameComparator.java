/*
 * Orders group members for a sorted list. Names whose pinyin is "#" go after the others, and among
 * the rest members with role 1 go after members with any other role. Ties are then broken by
 * comparing the pinyin of display names, using a CharacterParser held by each comparator.
 */
package com.welvivo.ecchat.support;

import android.text.TextUtils;

import com.welvivo.ecchat.bean.CharacterParser;
import com.welvivo.ecchat.bean.LiteGroupMember;

import java.util.Comparator;

public class GroupMemberNameComparator implements Comparator {

	CharacterParser pinyinParser = new CharacterParser();
	
	@Override
	public int compare(Object oc1, Object oc2) {
		LiteGroupMember c1 = (LiteGroupMember) oc1;
		LiteGroupMember c2 = (LiteGroupMember) oc2;

		return compareGroupMembers(c1, c2);
	}

	public int compareGroupMembers(LiteGroupMember c1, LiteGroupMember c2) {
		if (c1 == null || c2 == null)
			return -1;
		String name1 = c1.getDisplayName();
		String name2 = c2.getDisplayName();

		if (TextUtils.isEmpty(name2))
			return -1;
		
		if (TextUtils.isEmpty(name1))
			return -1;
		
		if (pinyinParser.onStringChangePingyin(name2).equals("#")) {
			return -1;
		}

		if (pinyinParser.onStringChangePingyin(name1).equals("#")) {
			return 1;
		}
		
		// 管理员大于普通成员;
		if (c1.getRole() == 1 && c2.getRole() != 1) {
			// Role 1 sorts after every other role, but only once both names have passed the "#"
			// checks above.
			return 1;
		}

		if (c2.getRole() == 1 && c1.getRole() != 1) {
			return -1;
		}
		//根据名字拼音排序；
		return pinyinParser.onStringChangePingyin(name1).compareTo(pinyinParser.onStringChangePingyin(name2));
	}

	
}
