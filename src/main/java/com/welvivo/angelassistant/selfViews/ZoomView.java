/*
 * Draws a bitmap at half scale and, while it is touched, shows a round magnifier popup near the
 * finger with the bitmap at full size. Touch coordinates are doubled to map view space to bitmap
 * space. sourceRect, the region copied, is clamped inside the bitmap, and popupPosition puts the
 * lens above and left of the finger. MagnifierView lives in the popup and reads sourceRect and the
 * outer bitmap on each draw. A touch down shows the lens after a delay, a move shows it at once,
 * and up or cancel hides it.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class ZoomView extends View {
    private static final int ANCHOR_OFFSET = 33;
    private static final long SHOW_DELAY_MS = 250;
    private static final int RADIUS = 58;
    /**
     * Popup edge length: the lens diameter plus a 15 px margin, 2 * 58 + 15 = 131.
     */
    private static final int WINDOW_SIZE = 2 * RADIUS + 15;

    private Point popupPosition;
    private final int[] windowLocation = new int[2];
    private Rect sourceRect;
    private PopupWindow magnifierPopup;
    private MagnifierView magnifierView;
    private Bitmap bitmap;
    private Canvas canvas;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        magnifierView = new MagnifierView(context);
        magnifierPopup = new PopupWindow(magnifierView, WINDOW_SIZE, WINDOW_SIZE);
        magnifierPopup.setAnimationStyle(android.R.style.Animation_Toast);

        // 116 px square, the same size as destRect, so bitmap pixels are copied 1:1 while the view
        // shows them at half size: a 2x magnification.
        sourceRect = new Rect(0, 0, WINDOW_SIZE - 15, WINDOW_SIZE - 15);
        popupPosition = new Point(0, 0);
    }

    /**
     * Posted with a delay on a down event and run directly on a move when the lens is hidden; the
     * view's window location is added to the offset from the finger.
     */
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            magnifierPopup.showAtLocation(ZoomView.this, Gravity.NO_GRAVITY, windowLocation[0] + popupPosition.x,
                    windowLocation[1] + popupPosition.y);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to magnify before a bitmap is set.
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // The source is centred on the bitmap point under the finger. For a touch at (100,
                // 80), the left/top is (142, 102), and the popup sits at (42, -7) relative to the
                // view.
                sourceRect.offsetTo(x * 2 - RADIUS, y * 2 - RADIUS);
                popupPosition.set(x - RADIUS, y - (RADIUS + 29));
                // The popup is placed in window coordinates, so the view's place in the window is
                // added to the finger's.
                getLocationInWindow(windowLocation);

                // Shifts the region back inside the bitmap. For x = 10, left would be -38, so the
                // region moves right by 38 to span 0 to 116.
                if (sourceRect.left < 0)
                    sourceRect.offset(-sourceRect.left, 0);
                else if (sourceRect.right > bitmap.getWidth())
                    sourceRect.offset(bitmap.getWidth() - sourceRect.right, 0);

                if (sourceRect.top < 0)
                    sourceRect.offset(0, -sourceRect.top);
                else if (sourceRect.bottom > bitmap.getHeight())
                    sourceRect.offset(0, bitmap.getHeight() - sourceRect.bottom);

                // A finger dragged above the view's top hides the lens but keeps the gesture.
                if (y < 0) {
                    magnifierPopup.dismiss();
                    invalidate();
                    return true;
                }

                // The pending show is removed before posting, so a repeated down cannot queue two
                // shows.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    removeCallbacks(showRunnable);
                    postDelayed(showRunnable, SHOW_DELAY_MS);
                } else if (!magnifierPopup.isShowing())
                    showRunnable.run();

                // Width and height of -1 keep the current size. Before the delayed show runs, the
                // popup is not showing and this call does nothing.
                magnifierPopup.update(windowLocation[0] + popupPosition.x, windowLocation[1] + popupPosition.y, -1, -1);
                magnifierView.invalidate();
                break;
            // Cancels a pending show so the lens cannot appear after the finger lifts or a parent
            // takes the gesture over.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(showRunnable);
                magnifierPopup.dismiss();
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Prepares the canvas before measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        prepareCanvas(2 * MeasureSpec.getSize(widthMeasureSpec), 2 * MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void prepareCanvas(int viewWidth, int viewHeight) {
        bitmap = getResBitmap();
        // A decoded bitmap is immutable, and a Canvas can only draw into a mutable one.
        if(bitmap == null || !bitmap.isMutable()){
            return;
        }
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Halving the scale makes a bitmap twice the view's size fill the view, which matches the
        // doubled coordinates used in onTouchEvent.
        canvas.scale(0.5f, 0.5f);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Sets the bitmap to render.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns the bitmap being rendered.
     */
    public Bitmap getResBitmap() {
        return bitmap;
    }

    private void releaseResources() {
    }

    class MagnifierView extends View {
        private Paint paint = new Paint();
        private Rect destRect;
        private Path clipPath;

        public MagnifierView(Context context) {
            super(context);

            paint.setAntiAlias(true);
            paint.setColor(0xff008000);
            paint.setStyle(Paint.Style.STROKE);

            destRect = new Rect(0, 0, 2 * RADIUS, 2 * RADIUS);
            clipPath = new Path();
            // The clip circle is offset 2 px from the origin, so the lens edge is not cut by the
            // view bounds.
            clipPath.addCircle(RADIUS + 2, RADIUS + 2, RADIUS, Path.Direction.CW);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.clipPath(clipPath);
            paint.setAlpha(0xFF);
            // sourceRect and destRect are both 116 px, so the region is drawn unscaled inside the
            // circle.
            canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
            canvas.restore();
            paint.setAlpha(0xDC);
            paint.setAlpha(0xFF);
        }
    }

}
