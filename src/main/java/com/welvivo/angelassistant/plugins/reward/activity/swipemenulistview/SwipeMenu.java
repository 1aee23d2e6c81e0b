/*
 * Collects the buttons of one row's swipe menu in the order they are added, together with the
 * context used to build their views. A creator fills it through addMenuItem, and the row layout
 * then reads getMenuItems to make one button per item.
 */
package com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动菜单
 * 一个列表项左滑后露出的按钮组, 由 SwipeMenuCreator 填充
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<SwipeMenuItem>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, not a copy, so a caller's changes alter the menu; the layout
        // reads it only when the menu is set.
        return mItems;
    }
}
