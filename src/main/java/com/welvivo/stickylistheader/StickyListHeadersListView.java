/*
 * Wraps a StickyListHeadersAdapter in SectionAdapter, so each row becomes a vertical LinearLayout
 * holding the header view above the row view. A header is visible only where the header id differs
 * from the row before. Any other adapter is passed to the ListView unchanged.
 */
package com.welvivo.stickylistheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that shows a StickyListHeadersAdapter's section header above the first row of each
 * section. Positions, items and clicks stay those of the adapter's rows.
 */
public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter instanceof StickyListHeadersAdapter
				? new SectionAdapter((StickyListHeadersAdapter) adapter) : adapter);
	}

	/** True when the row at the position starts a section. */
	static boolean startsSection(StickyListHeadersAdapter adapter, int position) {
		// Only the previous row is compared, so sections must be contiguous: ids 1,1,2,1 show
		// headers at positions 0, 2 and 3.
		return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
	}

	private static class SectionAdapter extends BaseAdapter {

		private final StickyListHeadersAdapter adapter;

		SectionAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
			// Forwards the wrapped adapter's change and invalidate notices, so the ListView
			// refreshes when the underlying data changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			View oldHeader = null;
			View oldItem = null;
			// A recycled wrapper is recognized as a LinearLayout with exactly two children. Its
			// header and item are handed back to the adapter for reuse, after being detached so
			// they can be added again.
			if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
				row = (LinearLayout) convertView;
				oldHeader = row.getChildAt(0);
				oldItem = row.getChildAt(1);
				row.removeAllViews();
			} else {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
			}
			View header = adapter.getHeaderView(position, oldHeader, row);
			View item = adapter.getView(position, oldItem, row);
			// A hidden header is set GONE, so it takes no space in rows that continue a section.
			header.setVisibility(startsSection(adapter, position) ? View.VISIBLE : View.GONE);
			row.addView(header);
			row.addView(item);
			return row;
		}
	}
}
