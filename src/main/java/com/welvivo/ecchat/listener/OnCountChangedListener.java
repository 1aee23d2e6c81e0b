/*
 * Callback that is passed a new count when that count changes.
 */
package com.welvivo.ecchat.listener;

public interface OnCountChangedListener {
	public void onCountChanged(int count);
}
