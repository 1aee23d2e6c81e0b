package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout of a header (first child) and a content view (second child). Dragging up
 * folds the header away; dragging down unfolds it again once the content is at its top, as the
 * OnGiveUpTouchEventListener reports.
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		/** True when the content is scrolled to its top, so a downward drag may open the header. */
		boolean isAtTop(MotionEvent ev);
	}

	private OnGiveUpTouchEventListener giveUpTouchEventListener;
	private int headerHeight = -1;
	private int touchSlop;
	private float lastY;
	private float downY;

	public StickyLayout(Context context) {
		super(context);
		init(context);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		giveUpTouchEventListener = listener;
	}

	private View header() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View header = header();
		if (headerHeight < 0 && header != null && header.getHeight() > 0) {
			headerHeight = header.getHeight();
		}
	}

	private int currentHeaderHeight() {
		View header = header();
		return header == null ? 0 : header.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (headerHeight <= 0 || Math.abs(dy) <= touchSlop) {
					return false;
				}
				if (dy < 0) {
					return currentHeaderHeight() > 0;
				}
				return currentHeaderHeight() < headerHeight && giveUpTouchEventListener != null
						&& giveUpTouchEventListener.isAtTop(ev);
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			setHeaderHeight(currentHeaderHeight() + (int) (ev.getY() - lastY));
		}
		lastY = ev.getY();
		return true;
	}

	private void setHeaderHeight(int height) {
		View header = header();
		if (header == null || headerHeight <= 0) {
			return;
		}
		height = Math.max(0, Math.min(headerHeight, height));
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
