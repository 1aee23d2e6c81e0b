/*
 * A two-state switch drawn from two bitmaps. The on bitmap fills the view and the off bitmap is
 * drawn over it. The off bitmap follows the finger while the view is touched and rests at the left
 * or right end otherwise. The state is decided on release by which half the last touch was in, and
 * the listener hears only real changes.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvivo.anhuiapp.R;

public class SwitchButton extends View {
	private boolean checked = false;
	private boolean touching = false;
	private int touchX;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private OnToggleStateChangeListener listener;

	public SwitchButton(Context context) {
		super(context);
		loadBitmaps();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadBitmaps();
	}

	private void loadBitmaps() {
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_off);
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_on);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getX();
			touching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// A release at or past half the on bitmap's width checks the switch. With a 100 px
			// wide bitmap, x = 50 checks and x = 49 unchecks.
			boolean check = touchX >= onBitmap.getWidth() / 2;
			// The listener runs before checked is updated, and only when the state flips.
			if (check != checked && listener != null) {
				listener.onToggleStateChanged(check);
			}
			checked = check;
			break;
		}
		invalidate();
		// Returning true claims the gesture, so MOVE and UP events keep arriving.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(onBitmap, 0, 0, null);
		if (touching) {
			// Centers the off bitmap on the finger and keeps it inside the view. With widths 100
			// and 40, x = 90 gives 70, which is clamped to 60.
			int left = touchX - offBitmap.getWidth() / 2;
			if (left < 0) {
				left = 0;
			} else if (left > onBitmap.getWidth() - offBitmap.getWidth()) {
				left = onBitmap.getWidth() - offBitmap.getWidth();
			}
			canvas.drawBitmap(offBitmap, left, 0, null);
		} else {
			if (checked) {
				canvas.drawBitmap(offBitmap, onBitmap.getWidth() - offBitmap.getWidth(), 0, null);
			} else {
				canvas.drawBitmap(offBitmap, 0, 0, null);
			}
		}
	}

	/**
	 * This neither invalidates the view nor notifies the listener, so the new state appears on the
	 * next redraw.
	 */
	public void setToggleState(boolean check) {
		this.checked = check;
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener l) {
		listener = l;
	}

	public interface OnToggleStateChangeListener {
		void onToggleStateChanged(boolean on);
	}
}
