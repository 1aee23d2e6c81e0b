/*
 * Draws a text ribbon turned 45 degrees across the top-left or top-right corner of another view.
 * wrapView puts the label beside the target in one of two ways: it adds the label straight into a
 * FrameLayout parent, or it swaps the target for a new FrameLayout placeholder that holds both the
 * target and the label. In the swap case it also points RelativeLayout sibling rules at the
 * placeholder's generated id. applyCorner then works out rotation, pivot and offset into shared
 * fields that the fill-after animation reads. detach undoes the placeholder swap, and
 * placeholderId guards against wrapping twice.
 */
package com.welvivo.angelassistant.selfViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class LabelView extends TextView {

    /**
     * applyCorner sets the rotation, translation and pivot values and rotationAnimation reads
     * them, so they must be set before the animation starts.
     */
    private float rotation;
    private float translateX;
    private float translateY;
    private float pivotX;
    private float pivotY;
    private Animation rotationAnimation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // The translation is applied first and the rotation second, so the pivot is given in
            // the already shifted coordinates.
            matrix.postTranslate(translateX, translateY);
            matrix.postRotate(rotation, pivotX, pivotY);
        }
    };
    /**
     * -1 means no placeholder is in use; otherwise this is the id of the wrapping FrameLayout,
     * which detach needs to restore sibling rules.
     */
    private int placeholderId;
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static int nextId() {
        // The compare-and-set loop gives concurrent callers distinct values and returns the value
        // from before the increment, so ids run from 1 to 0x00FFFFFF; at 0x00FFFFFF it returns
        // 0x00FFFFFF and stores 1.
        for (; ; ) {
            final int result = idCounter.get();
            // Wraps back to 1 once the value would exceed 0x00FFFFFF.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static enum Corner {
        LEFT_TOP, RIGHT_TOP
    }

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDefaults();

        // Fill before and after keep the corner transform applied outside the animation's run, so
        // the label stays turned once the animation ends.
        rotationAnimation.setFillBefore(true);
        rotationAnimation.setFillAfter(true);
        rotationAnimation.setFillEnabled(true);
    }

    private void initDefaults() {
        // In a constructor no parent has set params yet, and null fails instanceof, so the label
        // gets full-width, wrap-content FrameLayout params.
        if (!(getLayoutParams() instanceof ViewGroup.LayoutParams)) {
            setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        placeholderId = -1;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBackgroundColor(Color.BLUE);
    }

    public void attachToView(final View view, final int padding, final Corner corner) {
        if (!wrapView(view)) return;
        // Waits for the first layout so both measured widths are known; the listener removes
        // itself, so the corner is applied only once, with pivot as the target's width already in
        // pixels.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                applyCorner(getMeasuredWidth(), padding, corner, view.getMeasuredWidth(), false);
            }
        });
    }

    public void attachToViewNow(View view, int width, int padding, Corner corner) {
        if (!wrapView(view)) return;
        // Applies the corner without waiting for layout; width is in dp and serves as both the
        // label width and the pivot, and both are converted to pixels.
        applyCorner(dpToPx(width), padding, corner, width, true);
    }

    public void detach() {
        // Returns early when the label has no parent or was added straight into a FrameLayout
        // parent, because that path leaves placeholderId at -1 and there is no placeholder to
        // undo.
        if (getParent() == null || placeholderId == -1) return;
        ViewGroup placeholder = (ViewGroup) this.getParent();
        assert placeholder.getChildCount() == 2;
        // wrapView added the target first and the label second, so index 0 is the original view.
        View keepView = placeholder.getChildAt(0);
        ViewGroup ancestor = (ViewGroup) placeholder.getParent();
        int removeIndex = ancestor.indexOfChild(placeholder);
        // Sibling rules that anchor on the placeholder id are pointed back at the original view's
        // id.
        if (placeholder.getParent() instanceof RelativeLayout) {
            for (int i = 0; i < ancestor.getChildCount(); i++) {
                if (i != removeIndex) {
                    View view = ancestor.getChildAt(i);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                            .getLayoutParams();
                    for (int j = 0; j < params.getRules().length; j++) {
                        if (params.getRules()[j] == placeholderId) {
                            params.getRules()[j] = keepView.getId();
                        }
                    }
                    view.setLayoutParams(params);
                }
            }
        }

        // The target takes back the params the placeholder got from it and goes back in at the
        // placeholder's old index, so sibling order is unchanged.
        keepView.setLayoutParams(placeholder.getLayoutParams());
        ancestor.removeViewAt(removeIndex);
        placeholder.removeView(keepView);
        placeholder.removeView(this);
        ancestor.addView(keepView, removeIndex);
        placeholderId = -1;
    }

    private boolean wrapView(View view) {
        // Refuses when the label already has a parent, when the target is null or has no parent,
        // or when a placeholder is already in use.
        if (getParent() != null || view == null || view.getParent() == null || placeholderId != -1) {
            return false;
        }
        ViewGroup viewContainer = (ViewGroup) view.getParent();
        // A FrameLayout parent already stacks its children, so the label is just added on top and
        // no placeholder is made.
        if (view.getParent() instanceof FrameLayout) {
            ((FrameLayout) view.getParent()).addView(this);
        } else if (view.getParent() instanceof ViewGroup) {
            int index = viewContainer.indexOfChild(view);
            // Sibling rules anchored on the target's id move to the placeholder id, so the
            // RelativeLayout keeps its arrangement once the target is wrapped.
            placeholderId = nextId();
            if (view.getParent() instanceof RelativeLayout) {
                for (int i = 0; i < viewContainer.getChildCount(); i++) {
                    if (i != index) {
                        View subView = viewContainer.getChildAt(i);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subView
                                .getLayoutParams();
                        for (int j = 0; j < params.getRules().length; j++) {
                            if (params.getRules()[j] == view.getId()) {
                                params.getRules()[j] = placeholderId;
                            }
                        }
                        subView.setLayoutParams(params);
                    }
                }
            }

            viewContainer.removeView(view);
            FrameLayout placeholder = new FrameLayout(getContext());

            // The placeholder takes the target's original params and index, the target fills the
            // placeholder, and the label, added last, draws over it.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            placeholder.setLayoutParams(params);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            placeholder.addView(view);
            placeholder.addView(this);
            placeholder.setId(placeholderId);
            viewContainer.addView(placeholder, index, params);
        }
        return true;
    }

    /**
     * width and pivot arrive in pixels unless px is set, while padding is always in dp; for
     * example width 200px and padding 10dp at density 2 give padding 20px, realWidth 160, baseLine
     * about 56.58 and pivotY about 84.86.
     */
    private void applyCorner(int width, int padding, Corner corner, int pivot, boolean px) {
        padding = dpToPx(padding);
        if (px) pivot = dpToPx(pivot);
        int realWidth = width - 2 * padding;
        float baseLine = (float) ((double) realWidth / 2.82800000000000000000);

        if (corner == Corner.LEFT_TOP) {
            rotation = -45;
            // LEFT_TOP pivots left of the label's origin, shifts the label by the same amount and
            // turns it counter-clockwise.
            pivotX = -baseLine;
            translateX = pivotX;
        } else if (corner == Corner.RIGHT_TOP) {
            rotation = 45;
            // RIGHT_TOP pivots baseLine past the target's right edge and shifts the label so its
            // right end sits at the pivot, then turns it clockwise.
            pivotX = baseLine + pivot;
            translateX = pivotX - width;
        }

        pivotY = (float) (padding * 1.414 + baseLine);
        translateY = pivotY;

        // Clearing the animation first lets a repeat call restart it with the new values.
        clearAnimation();
        startAnimation(rotationAnimation);
    }

    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10dp at density 1.5 gives
        // 15.
        return (int) (dp * density + 0.5f);
    }
}
