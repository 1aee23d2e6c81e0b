/*
 * Renders a list of AddOrderProjectEntity items as rows that show only each item's reservations
 * name. The base adapter gets a renderer from createHolder. The renderer's createView inflates the
 * row and keeps the name view. Then bindView writes the entity's name into it, and reset blanks
 * it.
 */
package com.welvivo.angelassistant.plugins.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.order.bean.AddOrderProjectEntity;
import com.welvivo.anhuiapp.R;

public class AddOrderProjectAdapter extends BaseHolderAdapter<AddOrderProjectEntity> {

	public AddOrderProjectAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<AddOrderProjectEntity> createHolder() {
		return new AddOrderProjectViewHolder();
	}
	
	
	class AddOrderProjectViewHolder implements ItemRenderer<AddOrderProjectEntity> {

		/**
		 * Set only by createView. bindView and reset both dereference it, so each renderer must
		 * have created its view before either is called.
		 */
		private TextView nameView;

		@Override
		public View createView(LayoutInflater inflater,
				final AddOrderProjectEntity entity, int position) {
			View convertView = inflater.inflate(
					R.layout.item_add_order_project, null, false);
			nameView = (TextView) convertView.findViewById(R.id.item_project_name);
			return convertView;
		}

		@Override
		public void bindView(final AddOrderProjectEntity entity, int position) {
			nameView.setText(entity.getReservationsName());
		}

		@Override
		public void reset(int position) {
			nameView.setText("");
		}
	}

}
