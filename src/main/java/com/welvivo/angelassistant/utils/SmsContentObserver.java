package com.welvivo.angelassistant.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and puts the code of the newest message (4 to 6 digits) into the input.
 */
public class SmsContentObserver extends ContentObserver {

	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private final Context context;
	private final EditText input;

	public SmsContentObserver(Context context, Handler handler, EditText input) {
		super(handler);
		this.context = context;
		this.input = input;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] {"body"}, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String code = findCode(cursor.getString(0));
				if (code != null) {
					input.setText(code);
				}
			}
		} catch (Exception e) {
			// No SMS permission or provider: the code is typed by hand.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The first run of 4 to 6 digits in the message, or null. */
	static String findCode(String body) {
		if (body == null) {
			return null;
		}
		Matcher matcher = CODE.matcher(body);
		return matcher.find() ? matcher.group() : null;
	}
}
