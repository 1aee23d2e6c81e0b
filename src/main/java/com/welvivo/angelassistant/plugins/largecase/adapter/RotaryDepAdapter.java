/*
 * Lists rotation departments, with each row showing the department name followed by its begin time
 * in parentheses. The nested holder inflates a row in createView and fills it in bindView.
 */
package com.welvivo.angelassistant.plugins.largecase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.anhuiapp.R;

public class RotaryDepAdapter extends BaseHolderAdapter<RotaryDept> {
	public RotaryDepAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<RotaryDept> createHolder() {
		return new RotaryDepHolder(context);
	}

	/**
	 * Keeps the name view found in createView, so bindView must run on the same holder after
	 * createView. For example, name A with begin time B shows as "A(B)".
	 */
	class RotaryDepHolder implements ItemRenderer<RotaryDept> {
		private TextView nameView;

		private Context context;

		public RotaryDepHolder(Context context) {
			this.context = context;
		}

		@Override
		public View createView(LayoutInflater inflater, RotaryDept data, int position) {
			View view = inflater.inflate(R.layout.item_rotary_dep, null);
			nameView = (TextView) view.findViewById(R.id.item_rotary_dep_name);
			return view;
		}

		@Override
		public void bindView(RotaryDept data, int position) {
			nameView.setText(data.getDepName() + "(" + data.getBeginTime() + ")");
		}

		/**
		 * Nothing is cleared here, because the next bindView overwrites the only text.
		 */
		@Override
		public void reset(int position) {

		}
	}

}
