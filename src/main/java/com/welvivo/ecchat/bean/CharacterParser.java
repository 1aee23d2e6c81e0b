package com.welvivo.ecchat.bean;

import java.nio.charset.Charset;

/**
 * 汉字转拼音排序键: letters stay (upper case); a common Chinese character becomes its pinyin
 * initial followed by its GB2312 code, which orders level-1 characters by pinyin. A key that does
 * not start with a letter is "#".
 */
public class CharacterParser {

	private static final Charset GB2312 = Charset.forName("GB2312");

	/** GB2312 codes where each pinyin initial starts; the last entry ends level 1. */
	private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	private static String convert(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		if (bytes.length == 2) {
			int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
			for (int i = 0; i < INITIALS.length; i++) {
				if (code >= STARTS[i] && code < STARTS[i + 1]) {
					return INITIALS[i] + Integer.toHexString(code);
				}
			}
		}
		return String.valueOf(c);
	}

	public String onStringChangePingyin(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		StringBuilder key = new StringBuilder();
		for (char c : text.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				key.append(Character.toUpperCase(c));
				continue;
			}
			key.append(convert(c));
		}
		char first = key.charAt(0);
		return first >= 'A' && first <= 'Z' ? key.toString() : "#";
	}
}
