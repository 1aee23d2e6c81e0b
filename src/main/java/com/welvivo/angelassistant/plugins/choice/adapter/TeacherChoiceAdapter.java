/*
 * Lists TeacherChoiceEntity items through TeacherChoiceHolder renderers, built with the inherited
 * context. Their checkboxes toggle a selected flag on each entity and broadcast an ADD or DELETE
 * intent. The adapter itself only creates the holders.
 */
package com.welvivo.angelassistant.plugins.choice.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.welvivo.angelassistant.plugins.choice.holder.TeacherChoiceHolder;

public class TeacherChoiceAdapter extends BaseHolderAdapter<TeacherChoiceEntity> {

	public TeacherChoiceAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<TeacherChoiceEntity> createHolder() {
		return new TeacherChoiceHolder(context);
	}

}
