/*
 * Supplies the rows of the teacher screen's list: createHolder gives BaseHolderAdapter a new
 * TeacherGraduationHolder built with the inherited context, and TeacherGraduationActivity feeds it
 * GraduationEntity items through setItems.
 */
package com.welvivo.angelassistant.plugins.graduation.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.graduation.bean.GraduationEntity;
import com.welvivo.angelassistant.plugins.graduation.holder.TeacherGraduationHolder;

public class TeacherGraduationAdapter extends BaseHolderAdapter<GraduationEntity> {

	public TeacherGraduationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<GraduationEntity> createHolder() {
		return new TeacherGraduationHolder(context);
	}

}
