/*
 * Renders a selectable TeacherChoiceEntity row with a name and a checkbox. createView inflates the
 * row and caches its views, bindView sets the name and the checkbox state and visibility, and each
 * click toggles the entity's checked flag. Every toggle also sends a broadcast intent through the
 * holder's context, with the action ADD or DELETE. That intent carries the row position and the
 * name, so an outside receiver can keep its own list of chosen names in step.
 */
package com.welvivo.angelassistant.plugins.choice.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.welvivo.anhuiapp.R;

public class TeacherChoiceHolder implements ItemRenderer<TeacherChoiceEntity> {
	private TextView nameView, schoolView, depView;
	private CheckBox checkBox;
	private Context context;

	public TeacherChoiceHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, TeacherChoiceEntity entity, int position) {
		View convertView = inflater.inflate(R.layout.item_teacher_choice, null);
		nameView = (TextView) convertView.findViewById(R.id.teacher_choice_name);
		schoolView = (TextView) convertView.findViewById(R.id.teacher_choice_school);
		depView = (TextView) convertView.findViewById(R.id.teacher_choice_dep);
		checkBox = (CheckBox) convertView.findViewById(R.id.teacher_choice_check);
		return convertView;
	}

	@Override
	public void bindView(TeacherChoiceEntity entity, int position) {
		nameView.setText(entity.getName());
		// Only "INTERVIEW" shows the checkbox. A null or empty status hides the checkbox.
		if (entity.getStatus() != null && !entity.getStatus().equals("")) {
			if (entity.getStatus().equals("INTERVIEW")) {
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// The checked state is applied even when the checkbox is hidden, so it always mirrors the
		// entity flag for the bound row.
		checkBox.setChecked(entity.isChecked());
		// A new listener is attached on every bind and replaces the old one, so clicks always act
		// on the entity and position bound most recently.
		checkBox.setOnClickListener(new CheckClickListener(position, entity));
	}

	class CheckClickListener implements View.OnClickListener {
		private int position;
		private TeacherChoiceEntity entity;

		public CheckClickListener(int position, TeacherChoiceEntity entity) {
			this.position = position;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// The branch is chosen from the entity flag, not from the widget, so the entity holds
			// the true state. For example, an entity already checked at position 3 is unchecked
			// and sends DELETE with position 3 and its name.
			if (entity.isChecked()) {
				checkBox.setChecked(false);
				entity.setChecked(false);
				broadcastSelection("DELETE", position, entity.getName());
			} else {
				checkBox.setChecked(true);
				entity.setChecked(true);
				broadcastSelection("ADD", position, entity.getName());
			}
		}
	};

	@Override
	public void reset(int position) {
		
	}
	
	/**
	 * 发送勾选过的内容
	 * @param action
	 * @param position
	 * @param empName
	 */
	protected void broadcastSelection(String action, int position, String empName) {
		// The intent sets only an action and two extras, with no component or package. It reaches
		// any receiver registered for the action string "ADD" or "DELETE".
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("empName", empName);
		context.sendBroadcast(intent);

	}
}
