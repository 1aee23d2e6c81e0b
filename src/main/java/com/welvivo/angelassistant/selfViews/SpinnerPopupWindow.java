/*
 * Shows a focusable popup that sizes to its content and lists items, one row per item with its
 * toString() text. Clicks go to the caller's listener. The constructor inflates the window layout,
 * finds its list view and attaches an adapter. That adapter holds no copy and reads the caller's
 * list on every call.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow {
	private ListView listView;
	private LayoutInflater inflater;
	private SpinnerAdapter adapter;
	private List<T> items;

	public SpinnerPopupWindow(Context context, List<T> items, AdapterView.OnItemClickListener listener) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.items = items;
		setupViews(listener);
	}

	private void setupViews(AdapterView.OnItemClickListener listener) {
		final View view = inflater.inflate(R.layout.spiner_window_layout, null);
		setContentView(view);

		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setFocusable(true);

		// A background drawable, even a transparent one, lets the focusable popup close on an
		// outside touch or the back key.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new SpinnerAdapter();
		listView.setAdapter(adapter);
		// The listener gets the row position, and getItemId returns that same position as the id.
		listView.setOnItemClickListener(listener);
	}

	private class SpinnerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, so the id passed to the click listener is the index into
			// items.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// A null view means no row can be reused, so a new row is inflated and its text view
			// is cached in the tag. A reused row already carries its holder.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.spiner_item_layout, null);
				holder.nameView = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// A null entry in items would throw here when toString is called.
			holder.nameView.setText(getItem(position).toString());

			return view;
		}
	}

	/**
	 * Caches the row's text view so a reused row skips findViewById.
	 */
	private class ViewHolder {
		private TextView nameView;
	}
}
