package com.welvivo.ecchat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天列表的时间显示
 */
public class DateUtils {

	/** 今天只显示时分, 今年显示月日时分, 更早显示年月日 */
	public static final int STYLE_SMART = 3;

	/**
	 * Formats a time in milliseconds. STYLE_SMART picks the pattern by how long ago it was; any
	 * other style gives the full date and time.
	 */
	public static String formatDate(long millis, int style) {
		String pattern = "yyyy-MM-dd HH:mm";
		if (style == STYLE_SMART) {
			Calendar now = Calendar.getInstance();
			Calendar then = Calendar.getInstance();
			then.setTimeInMillis(millis);
			if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
				pattern = "yyyy-MM-dd";
			} else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
				pattern = "MM-dd HH:mm";
			} else {
				pattern = "HH:mm";
			}
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
