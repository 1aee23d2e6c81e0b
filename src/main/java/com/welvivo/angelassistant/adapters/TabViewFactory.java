/*
 * Creates tab buttons for a ViewProvider, giving each button an equal share of the screen width
 * and a height taken from dim_base_size and passed through DensityUtils.convert, and labelling it
 * with the matching title.
 */
package com.welvivo.angelassistant.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.welvivo.angelassistant.utils.DensityUtils;
import com.welvivo.anhuiapp.R;

public class TabViewFactory implements ViewProvider {

	private final int tabWidth;
	private String[] titles;
	private final Activity activity;

	public TabViewFactory(Activity activity, String[] titles) {
		this.activity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is read once, at construction, so a later change in screen width does not
		// resize tabs created afterwards.
		tabWidth = dm.widthPixels;
		this.titles = titles;
	}

	@Override
	public View getViewAt(int position) {
		Button view = (Button) activity.getLayoutInflater().inflate(R.layout.layout_item_tabs, null);
		// Integer division sets each tab's width: 1080 px with 4 titles gives 270 each, while 7
		// titles give 154 each and leave 2 px unused.
		view.setWidth(tabWidth / titles.length);
		view.setHeight(DensityUtils.convert(activity, activity.getResources().getDimension(R.dimen.dim_base_size)));
		// A position at or beyond the number of titles still returns a button, just without any
		// text.
		if (position < titles.length) {
			view.setText(titles[position]);
		}
		return view;
	}

}
