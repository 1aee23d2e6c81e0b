/*
 * Disables the button and rewrites its text on each tick. Its original text and background are
 * kept at construction for the finish.
 */
package com.welvivo.angelassistant.utils;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the send-code button ("60秒后重发") and gives the button back when done.
 */
public class ResendCountDownTimer extends CountDownTimer {

	private final Button button;
	private final CharSequence text;
	private final Drawable background;

	public ResendCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.text = button.getText();
		this.background = button.getBackground();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Rounds up to whole seconds, so 59001 ms left shows 60.
		button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(text == null || text.length() == 0 ? "重新发送" : text);
		button.setBackground(background);
	}
}
