/*
 * Wraps an Android CountDownTimer that only reports its end; the Builder gathers the time and the
 * listener before build.
 */
package com.welvivo.angelassistant.utils;

import android.os.CountDownTimer;

/**
 * A one-shot timer that tells its listener when the time is up. Made with its Builder.
 */
public class CountDownTextTimer {

	public interface OnFinishListener {
		void onFinish();
	}

	private final CountDownTimer timer;

	private CountDownTextTimer(long millis, final OnFinishListener listener) {
		// The tick interval equals the whole time, so no ticks arrive in between and onTick can
		// stay empty.
		timer = new CountDownTimer(millis, millis) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// A Builder given no listener gives a timer whose end does nothing.
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
	}

	public void start() {
		timer.start();
	}

	public void cancel() {
		timer.cancel();
	}

	public static class Builder {
		private final long millis;
		private OnFinishListener listener;

		public Builder(long millis) {
			this.millis = millis;
		}

		public Builder setOnFinishListener(OnFinishListener listener) {
			this.listener = listener;
			return this;
		}

		public CountDownTextTimer build() {
			return new CountDownTextTimer(millis, listener);
		}
	}
}
