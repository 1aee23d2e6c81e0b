/*
 * Adds no behaviour of its own; both constructors only pass their arguments on to ZoomImageView.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;

import com.welvivo.angelassistant.utils.ZoomImageView;

/**
 * The pinch-zoom image of the full-screen image page.
 */
public class MyZoomImageView extends ZoomImageView {

	public MyZoomImageView(Context context) {
		super(context);
	}

	public MyZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
