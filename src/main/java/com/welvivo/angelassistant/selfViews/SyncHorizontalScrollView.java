package com.welvivo.angelassistant.selfViews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The sideways-scrolling navigation bar of a tab pager. Optional left and right arrows show
 * whether more tabs lie beyond each edge.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View navLayout;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private int windowWidth;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Binds the bar's content and its arrows (either may be null). */
	public void setup(View navLayout, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.navLayout = navLayout;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrows();
	}

	private void updateArrows() {
		if (navLayout == null) {
			return;
		}
		boolean scrolls = navLayout.getWidth() > windowWidth;
		if (leftArrow != null) {
			leftArrow.setVisibility(scrolls && getScrollX() > 0 ? VISIBLE : GONE);
		}
		if (rightArrow != null) {
			rightArrow.setVisibility(scrolls && getScrollX() + windowWidth < navLayout.getWidth() ? VISIBLE : GONE);
		}
	}
}
