/*
 * Keeps a bitmap drawable that recycles its own bitmap once no cache or display references remain.
 * setCached and setDisplayed change separate counters under the object lock, and each then calls
 * recycleIfUnused.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class CountingBitmapDrawable extends BitmapDrawable {
	static final String TAG = "CountingBitmapDrawable";

	private boolean everAcquired;
	private int displayRefs = 0;
	private int cacheRefs = 0;

	public CountingBitmapDrawable(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
	}

	public void setCached(boolean cached) {
		synchronized (this) {
			if (cached) {
				cacheRefs++;
				// Only caching sets this flag, so a drawable that has been displayed but never
				// cached never recycles its bitmap.
				everAcquired = true;
			} else {
				cacheRefs--;
			}
		}
		recycleIfUnused();
	}

	public void setDisplayed(boolean displayed) {
		synchronized (this) {
			if (displayed) {
				displayRefs++;
			} else {
				displayRefs--;
			}
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {
		// All four conditions must hold; the live check stops a second recycle when a counter
		// drops to zero again.
		if (displayRefs <= 0 && cacheRefs <= 0 && everAcquired && hasLiveBitmap()) {
			getBitmap().recycle();
		}
	}

	private synchronized boolean hasLiveBitmap() {
		final Bitmap bitmap = getBitmap();
		return (bitmap != null) && !bitmap.isRecycled();
	}
}
