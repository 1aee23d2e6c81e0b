/*
 * Contract for rendering list items: create a view for an item, bind item data, and reset by
 * position.
 */
package com.welvivo.angelassistant.holder;

import android.view.LayoutInflater;
import android.view.View;

/**
 * View渲染器接口
 */
public interface ItemRenderer<T>
{
    public void reset(int position);

    public View createView(LayoutInflater inflater, T item, int position);

    public void bindView(T item, int position);
}
