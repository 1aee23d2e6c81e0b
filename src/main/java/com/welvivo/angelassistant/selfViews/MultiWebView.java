package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that shares vertical drags with a scrolling parent: it keeps the gesture while the
 * page can still scroll and lets the parent take it at the page's top or bottom edge. onTouchEvent
 * updates allowIntercept. Its own onInterceptTouchEvent returns this flag, and passing it to
 * requestDisallowInterceptTouchEvent decides whether the parent may intercept.
 */
public class MultiWebView extends WebView {
    private Context context;
    private boolean allowIntercept = true;

    public MultiWebView(Context context) {
        super(context);
    }


    public MultiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.allowIntercept;
    }

    PointF tempPoint = new PointF();
    PointF startPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts by blocking the parent and recording where the finger went
                // down.
                this.allowIntercept = true;
                startPoint.x = event.getX();
                startPoint.y = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                this.allowIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY(event.getPointerCount() - 1);

                // The top checks run after the bottom ones, so they win on a page that fits on
                // screen. There, a drag with the finger moving down (y above startPoint.y) ends as
                // false, which leaves the parent free to intercept.
                if (this.isAtBottom()) {
                    this.allowIntercept = false;
                }
                if (this.isAtBottom() && (startPoint.y - y) < 0) {
                    this.allowIntercept = true;
                }
                if (this.isAtTop()) {
                    this.allowIntercept = false;
                }
                if (this.isAtTop() && (startPoint.y - y) > 0) {
                    this.allowIntercept = true;
                }

                getParent().requestDisallowInterceptTouchEvent(allowIntercept);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是够已经到底部
     */
    private boolean isAtBottom() {
        // Compares the scaled content height with the visible bottom; content 1000 at scale 1.5 is
        // 1500, and height 800 with scrollY 700 reaches 1500, so the difference is 0 and the page
        // counts as at the bottom.
        if (getContentHeight() * getScale() - (getHeight() + getScrollY()) < 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否已经到顶部
     */
    private boolean isAtTop() {
        if (this.getScrollY() == 0) {
            return true;
        }
        return false;
    }
}
