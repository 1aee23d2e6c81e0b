/*
 * Renders a ChoiceEntity as a teacher row: the teacher's name sits above a MultiGridView that
 * lists that teacher's students through a StudentAdapter. createView inflates the row and caches
 * its views in fields. bindView sets the name, then wires up a fresh student grid. The holder's
 * context is passed down to the nested adapter.
 */
package com.welvivo.angelassistant.plugins.choice.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.choice.adapter.StudentAdapter;
import com.welvivo.angelassistant.plugins.choice.bean.ChoiceEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.anhuiapp.R;

public class TeacherHolder implements ItemRenderer<ChoiceEntity> {
	private ImageView icon;
	private TextView nameView;
	private MultiGridView gridView;
	private StudentAdapter studentAdapter;
	private Context context;

	public TeacherHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ChoiceEntity entity, int position) {
		View convertView = inflater.inflate(R.layout.item_manage_list, null);
		icon = (ImageView) convertView.findViewById(R.id.teacher_choice_icon);
		nameView = (TextView) convertView.findViewById(R.id.teacher_choice_name);
		gridView = (MultiGridView) convertView.findViewById(R.id.manage_choice_grid);
		return convertView;
	}

	@Override
	public void bindView(ChoiceEntity entity, int position) {
		nameView.setText(entity.getTeacherName());
		
		// A new StudentAdapter is built on every bind and the previous one is dropped, so a reused
		// row never shows the students of an earlier teacher.
		studentAdapter = new StudentAdapter(context);
		// The list from getSutdentList becomes the grid's items, so the grid shows exactly the
		// students of this entity.
		studentAdapter.setItems(entity.getSutdentList());
		gridView.setAdapter(studentAdapter);
	}

	@Override
	public void reset(int position) {
		// Ignores position and only clears the name. Must run after createView, because it uses
		// nameView.
		nameView.setText("");
	}

}
