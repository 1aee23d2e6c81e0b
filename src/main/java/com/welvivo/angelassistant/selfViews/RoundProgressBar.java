/*
 * Draws a grey full ring, a blue arc for the done fraction starting at twelve o'clock, and the
 * whole percent as centred text, all sized from the view's smaller side. setMax and setProgress
 * are synchronized and use postInvalidate, so they can be called off the UI thread. getPercent
 * reads both values under the same lock.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top in proportion to progress / max, with the percentage in
 * the middle.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress = 0;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	/** Whole percent done; 0 while max is 0 or less. */
	public synchronized int getPercent() {
		if (max <= 0) {
			return 0;
		}
		// Progress is clamped to 0..max and multiplied as a long, so large values cannot overflow.
		// For example, progress 3 with max 7 gives 300 / 7 = 42.
		return (int) (100L * Math.max(0, Math.min(progress, max)) / max);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is a twelfth of the smaller side, but never under 4 px. The radius subtracts
		// half the stroke so the ring stays inside the view.
		float ringWidth = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);

		int percent = getPercent();
		paint.setColor(Color.rgb(0x2E, 0x8B, 0xE6));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(radius / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Shifting by half of ascent plus descent centres the text vertically on cy.
		canvas.drawText(percent + "%", cx, cy - (metrics.ascent + metrics.descent) / 2f, paint);
	}
}
