package com.welvivo.angelassistant.selfViews.wheelview;

/**
 * Told when a WheelScrollView settles on another item.
 */
public interface OnWheelScrollListener {
	void onScrollChanged(WheelScrollView wheel, int oldValue, int newValue);
}
