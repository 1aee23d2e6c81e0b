/*
 * Wraps android.util.Log behind a level threshold: each method writes only when level is at or
 * below its own constant, from VERBOSE 0 up to ERROR 4. No shown method changes level from
 * VERBOSE, so every message is written. The one-argument forms log under defaultTag.
 */
package com.welvivo.angelassistant.utils;

import android.util.Log;

public class LogUtils {
	private final static int VERBOSE = 0;
	private final static int DEBUG = 1;
	private final static int INFO = 2;
	private final static int WARN = 3;
	private final static int ERROR = 4;

	/**
	 * Raising this to WARN, for example, would drop verbose, debug and info messages while warn
	 * and error still log.
	 */
	private static int level = VERBOSE;

	private final static String defaultTag = "kuaiyou";
	public LogUtils() {
    }

	public static void verbose(String msg) {
		verbose(defaultTag, msg);
	}

	public static void verbose(String tag, String msg) {
		if (level <= VERBOSE)
			Log.v(tag, msg);
	}

	public static void verbose(String tag, String msg, Throwable err) {
		if ( level <= VERBOSE )
			Log.v(tag, msg, err);
	}

	public static void debug(String msg) {
		debug( defaultTag, msg );
	}

	public static void debug(String tag, String msg) {
		if (level <= DEBUG)
				Log.d(tag, msg);
	}

	public static void debug(String tag, String msg, Throwable err) {
		if (level <= DEBUG)
				Log.d(tag, msg, err);
	}

	public static void info(String msg) {
		info(defaultTag, msg);
	}

	public static void info(String tag, String msg) {
		if (level <= INFO)
			Log.i(tag, msg);
	}

	public static void info(String tag, String msg, Throwable e) {
		if ( level <= INFO )
				Log.i(tag, msg, e);
	}

	public static void warn(String msg) {
		warn(defaultTag, msg);
	}

	public static void warn(String tag, String msg) {
		if ( level <= WARN )
			Log.w(tag, msg);
	}

	public static void warn(String tag, String msg, Throwable e) {
		if ( level <= WARN )
			Log.w(tag, msg, e);
	}

	public static void error(String msg) {
		// Concatenating with "" turns a null msg into the text "null" before it reaches Log.e.
		error(defaultTag, "" + msg);
	}

	public static void error(String tag, String msg) {
		if ( level <= ERROR )
					Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		if ( level <= ERROR )
			Log.e(tag, msg, e);
	}


}
