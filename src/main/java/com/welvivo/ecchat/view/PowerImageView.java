/*
 * An image view that plays an animated image with Movie, using a raw resource whose id is read
 * from the styled attributes. With auto-play it draws a looping frame on every draw. Without
 * auto-play it shows the first frame under a centered placeholder, and each click plays the
 * animation once. If no resource decodes, movie stays null and the view behaves as a plain
 * ImageView.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.welvivo.anhuiapp.R;

import java.io.InputStream;
import java.lang.reflect.Field;

public class PowerImageView extends ImageView implements View.OnClickListener {

	private Movie movie;
	private Bitmap placeholderBitmap;
	private int movieHeight, movieWidth;

	private boolean autoPlay;
	private boolean playRequested;
	private long startTime;

	public PowerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PowerImageView(Context context) {
		super(context);
	}

	public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PowerImageView);
		boolean autoPlayAttr = a.getBoolean(0, false);
		// getResourceId recycles the array in its finally block, so a must not be read after this
		// call; that is why the auto-play flag is read first.
		int resid = getResourceId(a, context, attrs);
		if (resid != 0) {
			InputStream is = this.getResources().openRawResource(resid);
			movie = Movie.decodeStream(is);
			if (movie != null) {
				autoPlay = autoPlayAttr;
				// The size is taken from a bitmap decoded from the same stream, and the bitmap is
				// then freed. onMeasure and the placeholder centering use this size.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				movieWidth = bitmap.getWidth();
				movieHeight = bitmap.getHeight();
				bitmap.recycle();
				if (!autoPlay) {
					placeholderBitmap = BitmapFactory.decodeResource(
							this.getResources(), R.drawable.witcure_default);
					this.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only clicks on this view start playback. playRequested stays set until one full run has
		// been drawn.
		if (v.getId() == this.getId()) {
			playRequested = true;
			invalidate();
		}
	}

	// The onDraw() method deals with drawing the frames for the animated GIF
	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
		} else {
			if (autoPlay) {
				drawMovieFrame(canvas);
				invalidate();
			} else {
				if (playRequested) {
					boolean finish = drawMovieFrame(canvas);
					if (finish) {
						playRequested = false;
					}
					invalidate();
				} else {
					movie.setTime(0);
					movie.draw(canvas, 0, 0);

					// Centers the placeholder on the movie area. For example, a 200 by 100 movie
					// with a 40 by 40 placeholder places it at 80, 30.
					int x = (movieWidth - placeholderBitmap.getWidth()) / 2;
					int y = (movieHeight - placeholderBitmap.getHeight()) / 2;
					canvas.drawBitmap(placeholderBitmap, x, y, null);
				}
			}
		}
	}

	@Override
	protected void onMeasure(
			final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (movie != null) {
			setMeasuredDimension(movieWidth, movieHeight);
		}
	}

	private boolean drawMovieFrame(Canvas canvas) {
		long curTime = SystemClock.uptimeMillis();
		// A startTime of 0 marks a run that has not started, so the first draw of a run takes the
		// current time as its origin.
		if (startTime == 0) {
			startTime = curTime;
		}

		int dur = movie.duration();
		// A zero duration is treated as one second so the modulo below never divides by zero.
		if (dur == 0) {
			dur = 1000;
		}

		int relTime = (int) ((curTime - startTime) % dur);
		movie.setTime(relTime);
		movie.draw(canvas, 0, 0);

		boolean finished = false;
		// For example, with a duration of 1500 and 1600 ms elapsed, time 100 is drawn and the run
		// reports finished. Clearing startTime makes the next run or loop restart from frame 0.
		if (curTime - startTime >= dur) {
			startTime = 0;
			finished = true;
		}
		return finished;
	}

	// reads the resource id held by the typed array through reflection
	private int getResourceId(TypedArray ta, Context ctx, AttributeSet attrs) {
		try {
			Field f = TypedArray.class.getDeclaredField("mValue");
			f.setAccessible(true);
			return ((TypedValue) f.get(ta)).resourceId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (ta != null) {
				ta.recycle();
			}
		}
	}
}
