package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll past a middle row and the item that stops there is
 * selected. offset blank rows pad the list above and below, so the view shows offset * 2 + 1
 * rows. Indexes given to the listener count those padding rows: the first item is index offset.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	public static final int OFF_SET_DEFAULT = 1;

	private static final int SELECTED_COLOR = Color.parseColor("#0288CE");
	private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

	private LinearLayout views;
	private final List<String> items = new ArrayList<>();
	private int offset = OFF_SET_DEFAULT;
	private int itemHeight;
	private float textSize = 18;
	/** Index in the padded list. */
	private int selectedIndex = OFF_SET_DEFAULT;
	private OnWheelViewListener listener;
	private int initialY;
	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			if (initialY - getScrollY() == 0) {
				settle();
			} else {
				initialY = getScrollY();
				postDelayed(this, 50);
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		selectedIndex += offset - this.offset;
		this.offset = offset;
	}

	/** Text size of the rows in sp (0 or less keeps 18); rows grow to fit it. */
	public void setTextSize(float textSize) {
		if (textSize > 0) {
			this.textSize = textSize;
		}
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	/** Shows the items (the list is copied). */
	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (Math.max(40, textSize * 1.8f) * density);
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		setLayoutParams(getLayoutParams() == null
				? new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * (offset * 2 + 1))
				: withHeight(getLayoutParams()));
		refreshItemView();
	}

	private android.view.ViewGroup.LayoutParams withHeight(android.view.ViewGroup.LayoutParams params) {
		params.height = itemHeight * (offset * 2 + 1);
		return params;
	}

	private TextView createView(String item) {
		TextView view = new TextView(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setGravity(Gravity.CENTER);
		view.setText(item);
		return view;
	}

	/** Selects the item at the position (without padding), scrolling it to the middle row. */
	public void setSeletion(int position) {
		selectedIndex = position + offset;
		final int y = position * itemHeight;
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, y);
			}
		});
		refreshItemView();
	}

	/** The selected item's text, or null before setItems. */
	public String getSeletedItem() {
		return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
	}

	/** The selected item's position in the list given to setItems. */
	public int getSeletedIndex() {
		return selectedIndex - offset;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView();
	}

	private int indexAt(int scrollY) {
		int row = scrollY / itemHeight;
		int remainder = scrollY % itemHeight;
		if (remainder > itemHeight / 2) {
			row++;
		}
		int last = Math.max(0, items.size() - offset * 2 - 1);
		return Math.max(0, Math.min(row, last)) + offset;
	}

	private void refreshItemView() {
		int middle = getScrollY() == 0 && selectedIndex != offset ? selectedIndex : indexAt(getScrollY());
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView view = (TextView) views.getChildAt(i);
			view.setTextColor(i == middle ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	/** Snaps the row nearest the middle into place and reports it. */
	void settle() {
		selectedIndex = indexAt(getScrollY());
		int y = (selectedIndex - offset) * itemHeight;
		if (y != getScrollY()) {
			smoothScrollTo(0, y);
		}
		refreshItemView();
		if (listener != null && selectedIndex < items.size()) {
			listener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}
}
