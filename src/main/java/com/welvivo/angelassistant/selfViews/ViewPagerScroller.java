package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller that turns pages at a fixed, slower pace; set into a ViewPager through reflection.
 */
public class ViewPagerScroller extends Scroller {

	private static final int SCROLL_DURATION = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
	}
}
