/*
 * Lets a ScrollView's first child be dragged past the top or bottom edge and springs it back when
 * the finger lifts. onTouchEvent passes every event to handleTouch before the normal scrolling
 * runs. A move at an edge records the child's bounds once in originalRect and shifts the child by
 * part of the finger's travel; ACTION_UP or a bounce restores those bounds through resetPosition.
 * An empty originalRect is the shared sign that nothing is displaced, and an optional
 * OnBounceListener is told when a downward pull goes far enough.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 可以回弹的ScrollView
 *
 */

public class BounceScrollView extends ScrollView {
    //子视图
    private View contentView;

    //子容器原始区域
    private Rect originalRect = new Rect();
    //记录Y轴的偏移量
    private int lastY;
    //弹动事件的对外回调接口
    private OnBounceListener callBack;
    //是否已经回弹了
    private boolean bounceFired;
    //是否是第一次滑动
    private boolean firstMove = true;

    public BounceScrollView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 加载完成后获取子视图
     */
    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked. With no child, contentView stays null and onTouchEvent
        // skips all bounce handling.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 处理滑动事件
     */
    private void handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        int y = (int) ev.getY();

        switch (action) {
            // 抬起处理
            case MotionEvent.ACTION_UP:
                //如果原始未被保存,代表着原始未被改变过
                if (!originalRect.isEmpty()) {
                    resetPosition();  //回到原位
                }
                firstMove = true;
                break;
            // 滑动处理
            case MotionEvent.ACTION_MOVE:
                //Y轴偏移量
                int offset = y - lastY;
                //第一次偏移量重置为0
                if (firstMove) {
                    // ACTION_DOWN is not handled, so lastY still holds the last y of an earlier
                    // gesture. The first move of each drag is therefore counted as zero to avoid a
                    // jump.
                    firstMove = false;
                    offset = 0;
                }
                lastY = y;

                // 判断是否到达顶部/底部
                if (isAtEdge()) {
                    //记录下原始的位置的上下左右边
                    //若原始位置为空
                    if (originalRect.isEmpty()) {
                        // The bounds are saved only on the first edge move of a displacement, so
                        // they hold the resting position. The child then moves by 2 * offset / 7
                        // with integer division: a 14 px finger move shifts it 4 px, and a 3 px
                        // move shifts it 0.
                        originalRect.set(contentView.getLeft(),
                                contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    }
                    // 移动(滚动)布局
                    contentView.layout(contentView.getLeft(),
                            contentView.getTop() + 2 * offset / 7, contentView.getRight(),
                            contentView.getBottom() + 2 * offset / 7);

                    //触发回调
                    if (shouldBounce(offset)) {
                        // The callback runs only when one is set, and resetPosition clears
                        // bounceFired again before onBounce is called.
                        if (callBack != null && !bounceFired) {
                            bounceFired = true;
                            resetPosition();
                            callBack.onBounce();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 触发回弹需符合两个条件
     * 1、Y轴偏移量大于0
     * 2、子容器顶端的Y轴位置>ScrollView高度的一半
     */
    private boolean shouldBounce(int offset) {
        // Example: with a view height of 800, a bounce needs the finger moving down and the
        // child's top already pulled below 400.
        return offset > 0 && contentView.getTop() > getHeight() / 2;
    }

    /**
     * 重置位置(回到原位)
     */
    private void resetPosition() {
        //开启动画
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                contentView.getTop(), originalRect.top);
        // The animation is built from the child's top before the relayout below moves it back.
        // fillAfter keeps the final transform once the 200 ms have passed.
        anim.setDuration(200);
        anim.setFillAfter(true);
        contentView.startAnimation(anim);

        //重置位置
        contentView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);
        // Emptying the rect marks the child as back in place, so the next edge move records fresh
        // bounds.
        originalRect.setEmpty();
        //初始化标识值
        firstMove = true;
        bounceFired = false;
    }

    /**
     * 是否到达边界?
     */
    public boolean isAtEdge() {
        //ScrollView的最大滚动距离
        int offset = contentView.getMeasuredHeight() - getHeight();
        //ScrollView滚动条距itemView顶端Y轴的位置
        int scrollY = getScrollY();

        //滚动到顶部或底部
        return scrollY == 0 || scrollY == offset;
    }

    /**
     * 外界可通过此方法对外暴露的接口设置回调
     */
    public void setCallBack(OnBounceListener callBack) {
        this.callBack = callBack;
    }

    /**
     * 定义了一个接口.对外回调
     */
    interface OnBounceListener {
        void onBounce();
    }
}
