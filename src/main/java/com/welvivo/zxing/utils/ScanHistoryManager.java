package com.welvivo.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the scan history of the device: how many codes were scanned, and when the last was. */
public final class ScanHistoryManager
{

	private static final String PREFS_NAME = "scan_history";
	private static final String KEY_COUNT = "count";
	private static final String KEY_LAST_TIME = "lastTime";

	private final SharedPreferences prefs;


	public ScanHistoryManager(Activity activity)
	{
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}


	/** Records one scan, now. */
	public void addHistoryItem()
	{
		prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1)
				.putLong(KEY_LAST_TIME, System.currentTimeMillis()).apply();
	}


	/** Nothing stays open between scans: each one is written when it is added. */
	public void close()
	{
	}
}
