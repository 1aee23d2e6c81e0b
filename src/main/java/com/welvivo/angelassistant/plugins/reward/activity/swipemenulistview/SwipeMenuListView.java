/*
 * Extends a pull-to-load list so rows can be swiped left to reveal menu buttons. setAdapter wraps
 * the caller's adapter so every row becomes a SwipeMenuLayout carrying a menu built by the current
 * creator. dispatchTouchEvent watches each gesture before the list sees it: a mostly horizontal
 * drag past the touch slop scrolls the touched row, and on release the row snaps open or closed.
 * At most one row is tracked as open, and a touch outside its buttons closes it and swallows that
 * gesture. Button clicks come back through onMenuButtonClick and reach the listener.
 */
package com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.dodola.waterfall.PullLoadListView;

/**
 * 可侧滑的列表: 列表项左滑露出 SwipeMenuCreator 创建的按钮,
 * 点击按钮回调 OnMenuItemClickListener (列表位置, 菜单, 按钮序号)
 */
public class SwipeMenuListView extends PullLoadListView {

    /** 菜单按钮点击; 返回 false 时菜单收起 */
    public interface OnMenuItemClickListener {
        /**
         * position is the row's adapter position and index is the button's place in the menu,
         * counting from 0.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Minimum finger travel, in pixels, before a drag may count as a swipe.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Row offset at touch down, so dragging an already open row continues from its open width.
     */
    private int startOffset;
    private boolean swiping;
    /**
     * True once a down event only closed an open menu; the rest of that gesture is consumed.
     */
    private boolean swallowGesture;
    private SwipeMenuLayout touchLayout;
    /**
     * The one row whose menu is left open, or null.
     */
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping makes each row a SwipeMenuLayout; null is passed through so clearing the
        // adapter still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuButtonClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        // When there is no listener or it returns false, the row closes and stops being the open
        // row.
        if (!keepOpen) {
            layout.close();
            if (openLayout == layout) {
                openLayout = null;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swallowGesture = false;
                // Finds the touched row; a touch outside any row leaves touchLayout null, so no
                // swipe can start.
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // 已打开的菜单: 点在别处(或该行的内容上)只收起菜单
                if (openLayout != null && (openLayout != touchLayout
                        || downX < openLayout.getRight() - openLayout.getOffset())) {
                    // Example: with the row's right edge at 1080 and an offset of 180, the menu
                    // starts at x 900, so a touch at x 500 is on the content and only closes the
                    // menu.
                    openLayout.close();
                    openLayout = null;
                    swallowGesture = true;
                    return true;
                }
                startOffset = touchLayout == null ? 0 : touchLayout.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallowGesture) {
                    return true;
                }
                // Positive when the finger moves left, which widens the visible menu.
                float dx = downX - ev.getX();
                // Starts a swipe only on a row with a non-empty menu, and only for a drag longer
                // than the slop and longer than its vertical travel.
                if (!swiping && touchLayout != null && touchLayout.getMenuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Sends a cancel to the list so it drops any press or scroll it began for this
                    // gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Example: a start of 0 and a finger 60 px to the left give offset 60;
                    // setOffset clamps the result to the menu width.
                    touchLayout.setOffset(startOffset + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallowGesture) {
                    swallowGesture = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // Snaps at half the menu width: with a 180 px menu, an offset of 91 opens and
                    // 90 closes.
                    if (touchLayout.getOffset() > touchLayout.getMenuWidth() / 2) {
                        touchLayout.open();
                        openLayout = touchLayout;
                    } else {
                        touchLayout.close();
                        if (openLayout == touchLayout) {
                            openLayout = null;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Taps, vertical scrolls and touches on an open row's buttons reach the list and its
        // children normally.
        return super.dispatchTouchEvent(ev);
    }

    /** 把每个列表项包进 SwipeMenuLayout, 其余都交给原适配器 */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            // Reuses a recycled wrapper and passes its inner content back to the wrapped adapter
            // as convertView.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                content = adapter.getView(position, layout.getContentView(), parent);
            } else {
                layout = new SwipeMenuLayout(getContext());
                content = adapter.getView(position, null, parent);
            }
            layout.setContentView(content);
            // Builds a new menu only for a fresh wrapper or after the creator was replaced;
            // otherwise the existing buttons stay.
            if (layout.getMenu() == null || layout.getCreator() != mMenuCreator) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout.setMenu(menu, mMenuCreator, SwipeMenuListView.this);
            }
            // A recycled row is closed below, so it can no longer be the open row.
            if (openLayout == layout) {
                openLayout = null;
            }
            layout.close();
            // Stores the adapter position that the menu callback reports.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its change notices reach the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same view types as the wrapped adapter, so a recycled wrapper holds content
            // of the matching type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
