/*
 * Implementations get the SwipeMenu in create and fill it in, with nothing returned.
 */
package com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview;

/**
 * 滑动创建器
 * 主要创建那些item的按钮以及啥样子
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
