/*
 * Callback pair that marks when some operation starts and finishes.
 */
package com.welvivo.ecchat.listener;

public interface OnStateChangeListener {
	public void onStart();
	public void onFinish();
}
