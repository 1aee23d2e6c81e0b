/*
 * Wraps one list row: the adapter's content view fills the row width, and a horizontal strip of
 * menu buttons is laid out just past its right edge. Opening the menu scrolls the whole layout
 * left, so scrollX equals the visible menu width, kept between 0 and the sum of the item widths.
 * The list view sets the menu and position for each row and drives the offset from touch events,
 * and button clicks call back into the list.
 */
package com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 列表项的外壳: 左边是适配器给的内容, 右边隐藏着菜单按钮;
 * 横向滚动 (scrollX) 的距离就是菜单露出的宽度
 */
class SwipeMenuLayout extends ViewGroup {

    private View contentView;
    /**
     * Added once in the constructor and reused; setMenu only replaces its children.
     */
    private LinearLayout menuView;
    private SwipeMenu menu;
    private SwipeMenuCreator creator;
    private int position;

    SwipeMenuLayout(Context context) {
        super(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(menuView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View content) {
        // A recycling adapter can return the same view; it stays attached instead of being removed
        // and added again.
        if (content == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = content;
        // Keeps the content's own height when it has layout params and otherwise wraps the
        // content, while the width always matches the row. Index 0 puts the content before the
        // menu strip.
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    SwipeMenuCreator getCreator() {
        return creator;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    /** 由创建器生成菜单按钮, 点击第 index 个按钮时回调列表 */
    void setMenu(SwipeMenu menu, SwipeMenuCreator creator, final SwipeMenuListView listView) {
        this.menu = menu;
        this.creator = creator;
        // Drops the buttons of any earlier menu so a recycled row does not show two sets.
        menuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setGravity(item.getGravity());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            // Captured per button so each click reports its own index, counted from 0 in item
            // order.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // A fresh menu always starts closed.
        close();
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        int width = 0;
        if (menu != null) {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
        }
        return width;
    }

    /** 菜单露出的宽度, 限制在 0 到菜单宽度之间 */
    void setOffset(int offset) {
        // Example: items 100 and 80 wide give 180, so an offset of 250 becomes 180 and -20 becomes
        // 0.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    int getOffset() {
        return getScrollX();
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    void open() {
        setOffset(getMenuWidth());
    }

    void close() {
        // Scrolls straight back to 0 without needing the menu width.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            int lpHeight = contentView.getLayoutParams().height;
            // A fixed height is measured exactly; MATCH_PARENT and WRAP_CONTENT are negative and
            // get an unspecified spec, so the content picks its own height.
            int heightSpec = lpHeight >= 0
                    ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            height = contentView.getMeasuredHeight();
        }
        // The strip is forced to the summed item width and the content height, so the buttons
        // match the row height.
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        // Placed off the right edge, so it becomes visible only when the layout scrolls left.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }
}
