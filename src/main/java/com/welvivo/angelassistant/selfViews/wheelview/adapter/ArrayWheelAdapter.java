package com.welvivo.angelassistant.selfViews.wheelview.adapter;

import android.content.Context;

/**
 * The items of a WheelScrollView, from an array.
 */
public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/** The text of the item, or null outside the array. */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
