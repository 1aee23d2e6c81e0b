package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that still runs its normal touch handling and logs whether that handling consumed each
 * event, but reports every event as unconsumed to its caller.
 */
public class MyWebView extends WebView {
	
	public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
	                 boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
	}
	
	public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyWebView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = super.onTouchEvent(event);
		Log.d("touchevent", "touchevent" + b);
		// Under Android touch dispatch, returning false for ACTION_DOWN says this view does not
		// take the gesture, so later events of that gesture may go elsewhere.
		return false;
	}
	
}
