package com.welvivo.ecchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Places children left to right and wraps to a new row when one passes the right edge. Row height
 * is taken from each child's own height.
 */
public class WrapLineLayout extends RelativeLayout {
    private static final int CHILD_SPACING = 2;
    private static final int MEDIUM_PADDING = 10;
    private static final int SMALL_PADDING = 5;
    private static final int DEFAULT_PADDING = 10;
    private static final int LARGE_PADDING = 10;

    public WrapLineLayout(Context context) {
        super(context);
    }

    public WrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A MeasureSpec of 0 is UNSPECIFIED, so children take their natural size regardless of
            // this view's width.
            child.measure(0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height reaches the bottom of the last row that onLayout places a child in.
        int curX = 0;
        int row = 0;
        int bottom = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            curX += child.getMeasuredWidth() + CHILD_SPACING;
            if (curX > getMeasuredWidth()) {
                row++;
                curX = child.getMeasuredWidth() + CHILD_SPACING;
            }
            bottom = Math.max(bottom, (child.getMeasuredHeight() + CHILD_SPACING) * row + CHILD_SPACING + child.getMeasuredHeight());
        }
        setMeasuredDimension(getMeasuredWidth(), resolveSize(bottom, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // l, t, r and b are in the parent's coordinates; children are placed in this view's own.
        int curX = 0;
        int row = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            curX += width + CHILD_SPACING;

            // y is the child's bottom edge. For height 30 and row 1, that is 32+2+30=64, so the
            // child spans 34 to 64.
            int y = row * (height + CHILD_SPACING) + CHILD_SPACING + height;
            // wrap to the next row when the child passes the right edge
            if (curX > r - l) {
                row++;
                y = (height + CHILD_SPACING) * row + CHILD_SPACING + height;
                // A wrapped child starts again at the left edge.
                curX = width + CHILD_SPACING;
            }
            child.layout(curX - width, y - height, curX, y);
        }
    }
}
