package com.welvivo.angelassistant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** The time given in seconds since 1970, in the pattern. */
	public static String format(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}
}
