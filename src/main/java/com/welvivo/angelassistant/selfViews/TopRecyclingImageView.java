package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a CountingBitmapDrawable when it starts and stops being shown, so the
 * drawable can free its bitmap once nothing shows or caches it.
 */
public class TopRecyclingImageView extends ImageView {

	public TopRecyclingImageView(Context context) {
		super(context);
	}

	public TopRecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable previous = getDrawable();
		super.setImageDrawable(drawable);
		notifyDrawable(drawable, true);
		notifyDrawable(previous, false);
	}

	private static void notifyDrawable(Drawable drawable, boolean displayed) {
		if (drawable instanceof CountingBitmapDrawable) {
			((CountingBitmapDrawable) drawable).setDisplayed(displayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layers = (LayerDrawable) drawable;
			for (int i = 0; i < layers.getNumberOfLayers(); i++) {
				notifyDrawable(layers.getDrawable(i), displayed);
			}
		}
	}
}
