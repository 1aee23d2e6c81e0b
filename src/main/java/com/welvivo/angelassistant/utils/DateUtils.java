package com.welvivo.angelassistant.utils;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Dates travel as text ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "HH:mm") or as
 * milliseconds; text of digits only is read as milliseconds.
 * The compare methods answer 1 when the first value is before the second, 0 when they are
 * equal and -1 when it is after.
 */
public class DateUtils {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_PATTERN = DATE_FORMAT;
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat CLOCK_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("EEEE");

	private static final String DAY = "yyyy-MM-dd";
	private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";
	/** Layouts tried, in this order, after the one the caller names. */
	private static final String[] LAYOUTS = {DAY_TIME, "yyyy-MM-dd HH:mm", DAY, "yyyy-MM", "HH:mm:ss", "HH:mm"};
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	/** Reads text in the given layout, else in the first of LAYOUTS that takes all of it; null when none does. */
	public static Date parse(String text, DateFormat format) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		if (text.length() >= 10 && text.matches("\\d+")) {
			return new Date(Long.parseLong(text));
		}
		if (format != null) {
			Date date = format.parse(text, new ParsePosition(0));
			if (date != null) {
				return date;
			}
		}
		for (String layout : LAYOUTS) {
			ParsePosition position = new ParsePosition(0);
			SimpleDateFormat sdf = new SimpleDateFormat(layout);
			sdf.setLenient(false);
			Date date = sdf.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	public static Date parseDate(String text) {
		return parse(text, null);
	}

	/** Milliseconds of the text read in the layout; 0 when it can't be read. */
	public static long toMillis(String text, String pattern) {
		Date date = parse(text, new SimpleDateFormat(pattern));
		return date == null ? 0 : date.getTime();
	}

	public static long parseTime(String text, DateFormat format) {
		Date date = parse(text, format);
		return date == null ? 0 : date.getTime();
	}

	private static int compare(Date first, Date second) {
		if (first == null || second == null) {
			return 0;
		}
		return Long.signum(second.getTime() - first.getTime());
	}

	/** Compares two days ("yyyy-MM-dd"). */
	public static int compareDate(String first, String second) {
		return compareDate(first, second, DATE_FORMAT);
	}

	public static int compareDate(String first, String second, DateFormat format) {
		return compare(parse(first, format), parse(second, format));
	}

	public static int compareDate(Date first, String second, DateFormat format) {
		return compare(first, parse(second, format));
	}

	public static int compareTime(String first, String second, DateFormat format) {
		return compare(parse(first, format), parse(second, format));
	}

	private static Calendar startOfDay(String text) {
		Date date = parse(text, DATE_FORMAT);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** Whole days from the first day to the second (negative when the second is earlier). */
	public static int daysBetween(String first, String second) {
		Calendar from = startOfDay(first);
		Calendar to = startOfDay(second);
		if (from == null || to == null) {
			return 0;
		}
		// Rounded, so a day with a summer-time change still counts as one.
		return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (double) ONE_DAY);
	}

	/** The day (text in "yyyy-MM-dd" or with a time) moved by the given days, as "yyyy-MM-dd"; the text unchanged when it can't be read. */
	public static String addDays(String date, int days) {
		Calendar calendar = startOfDay(date);
		if (calendar == null) {
			return date;
		}
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(calendar.getTime(), DAY);
	}

	public static String shiftDate(String date, int days) {
		return addDays(date, days);
	}

	public static String shiftDays(String date, int days) {
		return addDays(date, days);
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static Date toDate(String text) {
		Date date = parse(text, null);
		return date == null ? new Date(0) : date;
	}

	/** "yyyy-MM-dd" of the milliseconds. */
	public static String formatDate(long millis) {
		return format(new Date(millis), DAY);
	}

	/** "yyyy-MM-dd" of text holding milliseconds or a date. */
	public static String formatDate(String text) {
		return format(toDate(text), DAY);
	}

	public static String formatDate(long millis, String pattern) {
		return format(new Date(millis), pattern);
	}

	public static String formatDate(Date date, String pattern) {
		return format(date, pattern);
	}

	/** "HH:mm" of the milliseconds. */
	public static String formatTime(long millis) {
		return format(new Date(millis), "HH:mm");
	}

	public static String formatTime(String text) {
		return format(toDate(text), "HH:mm");
	}

	/** "yyyy-MM-dd HH:mm:ss" of the milliseconds. */
	public static String formatDateTime(long millis) {
		return format(new Date(millis), DAY_TIME);
	}

	public static String formatDateTime(String text) {
		return format(toDate(text), DAY_TIME);
	}

	/** "yyyy.MM.dd" of the milliseconds, the short form of record lists. */
	public static String format(long millis) {
		return format(new Date(millis), "yyyy.MM.dd");
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return formatDate(System.currentTimeMillis());
	}

	public static String getToday() {
		return getCurrentDate();
	}

	public static String today() {
		return getCurrentDate();
	}

	public static String currentDate() {
		return getCurrentDate();
	}

	public static String getNowDate() {
		return getCurrentDate();
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return formatDateTime(System.currentTimeMillis());
	}

	public static String currentTime() {
		return getCurrentTime();
	}

	public static String getFormattedTime() {
		return getCurrentTime();
	}

	/** Now as "yyyy-MM-dd HH:mm", for showing. */
	public static String getDisplayTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm");
	}

	public static String getDateText() {
		return getDisplayTime();
	}

	public static String getCurrentYear() {
		return format(new Date(), "yyyy");
	}

	/** The month of now, two digits ("05"). */
	public static String getCurrentMonth() {
		return format(new Date(), "MM");
	}

	/** Start of a search range: 15 days before today. */
	public static String getBeginDate() {
		return addDays(getCurrentDate(), -15);
	}

	/** End of a search range: 15 days after today. */
	public static String getEndDate() {
		return addDays(getCurrentDate(), 15);
	}

	private static String shiftMonth(String month, int step) {
		Date date = parse(month, new SimpleDateFormat("yyyy-MM"));
		if (date == null) {
			return month;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, step);
		return format(calendar.getTime(), "yyyy-MM");
	}

	/** "yyyy-MM" of the month before the given "yyyy-MM". */
	public static String getPreviousMonth(String month) {
		return shiftMonth(month, -1);
	}

	public static String getNextMonth(String month) {
		return shiftMonth(month, 1);
	}

	/** The seven days of this week, Monday first, each as "yyyy-MM-dd HH:mm:ss" at midnight. */
	public static String[] getWeekDates() {
		Calendar calendar = startOfDay(getCurrentDate());
		int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
		String[] dates = new String[7];
		for (int i = 0; i < 7; i++) {
			dates[i] = format(calendar.getTime(), DAY_TIME);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	public static String[] getCurrentWeekDays() {
		return getWeekDates();
	}

	/** Metres between two points given as longitude and latitude in degrees (great circle). */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	/** The time given in seconds since 1970, in the pattern. */
	public static String format(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}
}
