/*
 * Describes one swipe menu button: title, title color, background, title size, width and gravity.
 * The row layout reads these values once, when the menu is set, to build a text button, so
 * changing an item afterwards does not change a button already shown.
 */
package com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * 滑动菜单的一个按钮: 标题, 颜色, 背景, 宽度
 */
public class SwipeMenuItem {

    private Context mContext;
    private String title;
    private Drawable background;
    /**
     * Defaults to white text when no color is set.
     */
    private int titleColor = Color.WHITE;
    /**
     * Defaults to 15; the layout applies it with the SP unit.
     */
    private int titleSize = 15;
    /**
     * Defaults to 0, which gives a zero-width button; if every item is 0 wide, the menu width is 0
     * and the row cannot be swiped open.
     */
    private int width;
    /**
     * Defaults to centered text.
     */
    private int gravity = Gravity.CENTER;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * May stay null, in which case the layout leaves the button's own background in place.
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** 字号, 单位 sp */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /** 宽度, 单位 px */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
