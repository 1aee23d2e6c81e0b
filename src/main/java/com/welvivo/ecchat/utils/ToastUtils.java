/*
 * Shows short toasts with the application context. Calls made on the main thread show the toast at
 * once, and calls from any other thread post it through a main-looper handler. Every resource and
 * alias method funnels into show(CharSequence).
 */
package com.welvivo.ecchat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvivo.angelassistant.app.AppContext;

/**
 * Short toasts through the application context, posted to the main thread when called from
 * another one.
 */
public class ToastUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(final CharSequence text) {
		final Context context = AppContext.instance;
		// Before the application context exists, or for null text, the call does nothing.
		if (context == null || text == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void show(int resId) {
		if (AppContext.instance != null) {
			// The string is looked up on the calling thread; only the toast itself moves to the
			// main thread.
			show(AppContext.instance.getString(resId));
		}
	}

	public static void showToast(CharSequence text) {
		show(text);
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showText(CharSequence text) {
		show(text);
	}

	public static void showRes(int resId) {
		show(resId);
	}

	public static void showTextRes(int resId) {
		show(resId);
	}
}
