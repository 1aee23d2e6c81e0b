/*
 * Wraps the selfViews WheelView and keeps its own currentItem as a position in the adapter,
 * because the inner wheel counts padding rows in its indexes. refresh copies the adapter's texts
 * into the inner wheel, then sets the offset, the items and the selection. Listeners hear only
 * about settles that the user's touch starts and that change the item.
 */
package com.welvivo.angelassistant.selfViews.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welvivo.angelassistant.selfViews.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel fed by an ArrayWheelAdapter, for cascades (province, city, district): each listener is
 * told the old and new item when the wheel settles on another one.
 */
public class WheelScrollView extends FrameLayout {

	private final com.welvivo.angelassistant.selfViews.WheelView wheel;
	private final List<OnWheelScrollListener> listeners = new ArrayList<>();
	private ArrayWheelAdapter<?> adapter;
	/**
	 * Turned into the inner offset by refresh: 5 gives 2 rows above and below; an even 4 rounds
	 * down to 1, and anything under 3 still gives 1.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;

	public WheelScrollView(Context context) {
		this(context, null);
	}

	public WheelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wheel = new com.welvivo.angelassistant.selfViews.WheelView(context);
		addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		wheel.setOnWheelViewListener(new com.welvivo.angelassistant.selfViews.WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				int old = currentItem;
				// Takes away the padding: with offset 2, inner index 3 is adapter item 1.
				currentItem = selectedIndex - wheel.getOffset();
				if (old != currentItem) {
					// Iterates over a copy, so a listener that adds another while being told does
					// not disturb the loop.
					for (OnWheelScrollListener listener : new ArrayList<>(listeners)) {
						listener.onScrollChanged(WheelScrollView.this, old, currentItem);
					}
				}
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = 0;
		refresh();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		refresh();
	}

	private void refresh() {
		if (adapter == null) {
			return;
		}
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			texts.add(String.valueOf(adapter.getItemText(i)));
		}
		wheel.setOffset(Math.max(1, (visibleItems - 1) / 2));
		wheel.setItems(texts);
		// Applied after setItems rebuilds the rows. setVisibleItems keeps the current item this
		// way, while setViewAdapter has already reset it to 0.
		wheel.setSeletion(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item without telling the listeners. */
	public void setCurrentItem(int index) {
		currentItem = index;
		// setSeletion only scrolls; the inner listener runs only after a touch settles, so no
		// scroll listener fires here.
		wheel.setSeletion(index);
	}

	public void addScrollListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}
}
