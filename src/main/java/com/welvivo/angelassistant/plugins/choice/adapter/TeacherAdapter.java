/*
 * Shows ChoiceEntity items as teacher rows by giving BaseHolderAdapter a new TeacherHolder for
 * each renderer it asks for. Each of those rows then builds its own nested StudentAdapter grid.
 */
package com.welvivo.angelassistant.plugins.choice.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.choice.bean.ChoiceEntity;
import com.welvivo.angelassistant.plugins.choice.holder.TeacherHolder;

public class TeacherAdapter extends BaseHolderAdapter<ChoiceEntity> {

	public TeacherAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<ChoiceEntity> createHolder() {
		return new TeacherHolder(context);
	}

}
