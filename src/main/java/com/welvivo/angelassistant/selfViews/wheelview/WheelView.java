package com.welvivo.angelassistant.selfViews.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker set up by a chain of setters ended by build(). It shows the items (each followed by
 * the label) on a wheel with visibleItemCount rows; the listener gets the position of the chosen
 * item in the list given to setItems.
 */
public class WheelView extends FrameLayout {

	public interface OnItemSelectedListener {
		void onItemSelected(int index);
	}

	private final com.welvivo.angelassistant.selfViews.WheelView wheel;
	private List<?> items = new ArrayList<>();
	private float textSize;
	private int visibleItemCount = 5;
	private String label = "";
	private int initPosition = 0;
	private OnItemSelectedListener listener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wheel = new com.welvivo.angelassistant.selfViews.WheelView(context);
		addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public WheelView setItems(List<?> items) {
		this.items = items == null ? new ArrayList<>() : items;
		return this;
	}

	/** Text size in sp; 0 or less keeps the wheel's own size. */
	public WheelView setTextSize(float textSize) {
		this.textSize = textSize;
		return this;
	}

	public WheelView setVisibleItemCount(int count) {
		this.visibleItemCount = count;
		return this;
	}

	public WheelView setVisibleCount(int count) {
		return setVisibleItemCount(count);
	}

	public WheelView setVisibleItems(int count) {
		return setVisibleItemCount(count);
	}

	/** Rows shown above and below the middle one. */
	public WheelView setOffset(int offset) {
		return setVisibleItemCount(offset * 2 + 1);
	}

	public WheelView setLabel(String label) {
		this.label = label == null ? "" : label;
		return this;
	}

	public WheelView setInitPosition(int position) {
		this.initPosition = position;
		return this;
	}

	public WheelView setInitialPosition(int position) {
		return setInitPosition(position);
	}

	public WheelView setSelection(int position) {
		return setInitPosition(position);
	}

	public WheelView setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	/** Applies the settings and shows the wheel. */
	public void build() {
		List<String> texts = new ArrayList<>();
		for (Object item : items) {
			texts.add(String.valueOf(item) + label);
		}
		final int offset = Math.max(1, (visibleItemCount - 1) / 2);
		wheel.setOffset(offset);
		wheel.setTextSize(textSize);
		wheel.setItems(texts);
		wheel.setSeletion(Math.max(0, Math.min(initPosition, Math.max(0, texts.size() - 1))));
		wheel.setOnWheelViewListener(new com.welvivo.angelassistant.selfViews.WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				if (listener != null) {
					listener.onItemSelected(selectedIndex - offset);
				}
			}
		});
	}

	/** Position of the chosen item in the list given to setItems. */
	public int getSelectedItem() {
		return wheel.getSeletedIndex();
	}
}
