package com.welvivo.zxing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after a while without a scan: started when the screen shows, put back to
 * the full delay by onActivity() (each scan), cancelled when the screen pauses.
 */
public final class ActivityTimer
{

	/** How long the screen stays open without a scan. */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean shutdown;

	private final Runnable finisher = new Runnable()
	{

		@Override
		public void run()
		{
			activity.finish();
		}
	};


	public ActivityTimer(Activity activity)
	{
		this.activity = activity;
	}


	public void start()
	{
		onActivity();
	}


	/** A scan happened: the delay starts again. */
	public void onActivity()
	{
		cancel();
		if (!shutdown) {
			handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
		}
	}


	public void cancel()
	{
		handler.removeCallbacks(finisher);
	}


	/** The screen is gone: the timer never runs again. */
	public void shutdown()
	{
		shutdown = true;
		cancel();
	}
}
