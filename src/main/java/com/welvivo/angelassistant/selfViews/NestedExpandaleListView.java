package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height expandable list of the evaluation pages, nested in their ScrollView.
 */
public class NestedExpandaleListView extends CustomExpandableListView {

	public NestedExpandaleListView(Context context) {
		super(context);
	}

	public NestedExpandaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
