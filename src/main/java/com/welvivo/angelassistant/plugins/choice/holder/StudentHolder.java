/*
 * Renders one TeacherChoiceEntity as a grid cell that shows only its name. createView inflates the
 * cell and caches its views in fields, so on the same instance bindView must come after
 * createView. reset does nothing, so a cell keeps its old text until the next bind.
 */
package com.welvivo.angelassistant.plugins.choice.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.welvivo.anhuiapp.R;

public class StudentHolder implements ItemRenderer<TeacherChoiceEntity> {
	private ImageView icon;
	private TextView nameView;
	private Context context;

	public StudentHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, TeacherChoiceEntity entity, int position) {
		// With a null parent, the root view is inflated on its own and no parent applies its
		// layout params at inflation time.
		View convertView = inflater.inflate(R.layout.item_manage_grid, null);
		icon = (ImageView) convertView.findViewById(R.id.student_choice_icon);
		nameView = (TextView) convertView.findViewById(R.id.student_choice_name);
		return convertView;
	}

	@Override
	public void bindView(TeacherChoiceEntity entity, int position) {
		nameView.setText(entity.getName());
	}

	@Override
	public void reset(int position) {
		
	}

}
