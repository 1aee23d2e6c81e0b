/*
 * An ImageView that decodes a raw resource as a Movie. When the resource animates, onMeasure sizes
 * the view to the movie and onDraw draws the frame for the elapsed time and asks to be drawn
 * again. Otherwise the resource is shown as a normal ImageView image.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 表情图片: plays an animated GIF resource in a loop; a resource that is not an animation is shown
 * as a plain image.
 */
public class DynamicImageView extends ImageView {

	private Movie movie;
	private long startTime;

	public DynamicImageView(Context context) {
		super(context);
	}

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		movie = null;
		InputStream is = getResources().openRawResource(resId);
		Movie m = Movie.decodeStream(is);
		// A failed decode or a zero duration falls back to setImageResource, which also keeps the
		// modulo in onDraw from dividing by zero.
		if (m != null && m.duration() > 0) {
			movie = m;
			startTime = 0;
			setImageDrawable(null);
			requestLayout();
			invalidate();
		} else {
			setImageResource(resId);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(movie.width(), movie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		// A startTime of 0 means "not started yet", so the loop clock begins at the first draw
		// after a resource is set.
		if (startTime == 0) {
			startTime = now;
		}
		// With a duration of 1000 ms and 2500 ms elapsed, the frame shown is the one at 500 ms.
		movie.setTime((int) ((now - startTime) % movie.duration()));
		movie.draw(canvas, 0, 0);
		invalidate();
	}
}
