/*
 * Supplies a BaseHolderAdapter with StudentHolder renderers, so each TeacherChoiceEntity shows as
 * a name cell. TeacherHolder uses this adapter to fill the nested student grid in every teacher
 * row.
 */
package com.welvivo.angelassistant.plugins.choice.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.welvivo.angelassistant.plugins.choice.holder.StudentHolder;

public class StudentAdapter extends BaseHolderAdapter<TeacherChoiceEntity> {

	public StudentAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<TeacherChoiceEntity> createHolder() {
		return new StudentHolder(context);
	}

}
