/*
 * Builds a horizontal strip of TextView tabs inside the scroll view. setTabs replaces every tab
 * and marks the first one. A tap recolours all tabs, so only the tapped index shows the selected
 * colour. selected holds the marked index, or -1 when there are no tabs. No listener is notified;
 * callers read getSelectedTab instead.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs that scrolls sideways; the tapped tab is marked.
 */
public class TabsView extends HorizontalScrollView {

	private static final int SELECTED_COLOR = Color.parseColor("#2E8BE6");
	private static final int NORMAL_COLOR = Color.parseColor("#666666");

	private final LinearLayout tabs;
	private int selected = -1;

	public TabsView(Context context) {
		this(context, null);
	}

	public TabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabs);
	}

	/** Shows one tab per title, the first one marked. */
	public void setTabs(String... titles) {
		tabs.removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			// The index is copied to a final local, so each click listener keeps its own position.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			tabs.addView(tab);
		}
		// This reset leaves nothing marked when the title list is empty.
		selected = -1;
		if (titles.length > 0) {
			select(0);
		}
	}

	public int getSelectedTab() {
		return selected;
	}

	private void select(int index) {
		selected = index;
		// Casting every child to TextView relies on setTabs being the only code that adds views to
		// tabs.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}
}
