/*
 * Collects strokes in two layers. The stroke in progress lives in path and is drawn on top each
 * frame; on finger up it is painted into an off-screen bitmap that starts white. onDraw shows the
 * bitmap and then path. touched records whether any finger movement happened since the bitmap was
 * created or cleared. save writes the bitmap as a PNG, optionally trimmed by trimBlank. A size
 * change creates a new white bitmap, so earlier strokes are lost.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signature pad: the finger draws black strokes on white, and the drawing can be saved as a PNG.
 */
public class LinePathView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private float lastX;
	private float lastY;
	private boolean touched = false;

	public LinePathView(Context context) {
		super(context);
		init();
	}

	public LinePathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(Color.BLACK);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size is skipped, which leaves any earlier bitmap in place.
		if (w > 0 && h > 0) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.drawColor(Color.WHITE);
			touched = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.reset();
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Curving to the midpoint of the last and current points, with the last point as
				// control, smooths the line. For example, last (10,10) and now (20,30) gives a
				// curve ending at (15,20).
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
				// Only movement sets touched; a plain tap does not.
				touched = true;
				break;
			case MotionEvent.ACTION_UP:
				// Before the first non-zero size there is no bitmap, so the stroke is dropped on
				// release.
				if (bitmapCanvas != null) {
					bitmapCanvas.drawPath(path, paint);
				}
				path.reset();
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	/** True once something has been drawn since the last clear. */
	public boolean getTouched() {
		return touched;
	}

	public void clear() {
		if (bitmapCanvas != null) {
			bitmapCanvas.drawColor(Color.WHITE);
		}
		path.reset();
		touched = false;
		invalidate();
	}

	/**
	 * Writes the drawing to the file as PNG. With clearBlank the white margins are cut off,
	 * keeping blank pixels around the strokes.
	 */
	public void save(String filePath, boolean clearBlank, int blank) throws IOException {
		// Before the first layout there is nothing to save, and no file is written.
		if (bitmap == null) {
			return;
		}
		Bitmap out = clearBlank ? trimBlank(bitmap, blank) : bitmap;
		File file = new File(filePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// The stream is closed even if compress throws. A directory that could not be made
		// surfaces here as an IOException from FileOutputStream.
		FileOutputStream stream = new FileOutputStream(file);
		try {
			out.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			stream.close();
		}
	}

	/** The part of the bitmap that holds non-white pixels, widened by blank on each side. */
	static Bitmap trimBlank(Bitmap source, int blank) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		int left = width;
		int top = height;
		int right = -1;
		int bottom = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Any pixel other than exactly opaque white counts as ink, including anti-aliased
				// edge pixels.
				if (pixels[y * width + x] != Color.WHITE) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// An all-white bitmap is returned whole.
		if (right < 0) {
			return source;
		}
		left = Math.max(0, left - blank);
		top = Math.max(0, top - blank);
		// The margin is clamped to the bitmap. For example, ink from x 40 to 60 in a 100-wide
		// bitmap with blank 30 gives left 10, right 90 and width 81.
		right = Math.min(width - 1, right + blank);
		bottom = Math.min(height - 1, bottom + blank);
		return Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1);
	}
}
