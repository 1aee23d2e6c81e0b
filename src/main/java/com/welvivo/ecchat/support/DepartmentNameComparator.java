package com.welvivo.ecchat.support;

import android.text.TextUtils;

import com.welvivo.ecchat.bean.CharacterParser;
import com.welvivo.ecchat.bean.LiteDepartment;

import java.util.Comparator;

/**
 * Orders departments by the pinyin of their names; names whose pinyin is "#" go after the others.
 * Null departments go first, then departments with empty names.
 */
public class DepartmentNameComparator implements Comparator {

	CharacterParser pinyinParser = new CharacterParser();
	
	@Override
	public int compare(Object oc1, Object oc2) {
		LiteDepartment c1 = (LiteDepartment) oc1;
		LiteDepartment c2 = (LiteDepartment) oc2;

		return compareDepartments(c1, c2);
	}

	public int compareDepartments(LiteDepartment c1, LiteDepartment c2) {
		if (c1 == null || c2 == null)
			return c1 == c2 ? 0 : (c1 == null ? -1 : 1);
		String name1 = c1.getDepartmentName();
		String name2 = c2.getDepartmentName();

		if (TextUtils.isEmpty(name1))
			return TextUtils.isEmpty(name2) ? 0 : -1;
		
		if (TextUtils.isEmpty(name2))
			return 1;
		
		if (pinyinParser.onStringChangePingyin(name2).equals("#")) {
			return pinyinParser.onStringChangePingyin(name1).equals("#") ? 0 : -1;
		}

		if (pinyinParser.onStringChangePingyin(name1).equals("#")) {
			return 1;
		}
		//根据名字拼音排序；
		return pinyinParser.onStringChangePingyin(name1).compareTo(pinyinParser.onStringChangePingyin(name2));
	}

	
}
