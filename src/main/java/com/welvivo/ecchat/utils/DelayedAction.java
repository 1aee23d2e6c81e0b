/*
 * Keeps the delay, the optional TextView and the optional callback that its Builder collects.
 * start() posts one runnable to a main-looper handler, and that runnable hides the view and then
 * calls the callback. Each start() posts another run, and nothing here cancels one that is already
 * pending.
 */
package com.welvivo.ecchat.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 延时动作: runs the callback once on the main thread after the delay. A target view, when set, is
 * hidden at the end as well.
 */
public class DelayedAction {

	public interface EndCallback {
		void onDelayEnd();
	}

	private final long delay;
	private final TextView targetView;
	private final EndCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private DelayedAction(Builder builder) {
		this.delay = builder.delay;
		this.targetView = builder.targetView;
		this.callback = builder.callback;
	}

	public void start() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The view is set GONE before the callback runs, so the callback already sees it
				// hidden.
				if (targetView != null) {
					targetView.setVisibility(android.view.View.GONE);
				}
				if (callback != null) {
					callback.onDelayEnd();
				}
			}
		}, delay);
	}

	public static class Builder {
		private final long delay;
		private TextView targetView;
		private EndCallback callback;

		public Builder(long delay) {
			this.delay = delay;
		}

		public Builder setTargetView(TextView view) {
			this.targetView = view;
			return this;
		}

		public Builder setCallback(EndCallback callback) {
			this.callback = callback;
			return this;
		}

		public DelayedAction build() {
			return new DelayedAction(this);
		}
	}
}
