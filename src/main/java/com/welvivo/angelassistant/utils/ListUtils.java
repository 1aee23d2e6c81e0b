package com.welvivo.angelassistant.utils;

import java.util.List;

public class ListUtils {

	/** The items' texts with the separator between them; "" for a null or empty list. */
	public static String join(List<?> list, String separator) {
		StringBuilder text = new StringBuilder();
		if (list == null) {
			return "";
		}
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				text.append(separator);
			}
			text.append(list.get(i));
		}
		return text.toString();
	}
}
