/*
 * Lists ExaminEntity items through the BaseHolderAdapter base, building each TeacherExaminHolder
 * with the context and an optional type string that the holder receives unchanged.
 */
package com.welvivo.angelassistant.plugins.outdep.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.welvivo.angelassistant.plugins.outdep.holder.TeacherExaminHolder;

public class TeacherExaminAdapter extends BaseHolderAdapter<ExaminEntity> {

	/**
	 * Stays null when the one-argument constructor is used; either way the value is passed to
	 * every holder this adapter creates.
	 */
	private String examinType;

	//带身份标识辅导老师我带的学生考试列表
	public TeacherExaminAdapter(Context context,String strtype) {
		 super(context);
		examinType = strtype;
	}

	//辅导老师我带的学生考试列表
	public TeacherExaminAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<ExaminEntity> createHolder() {
		return new TeacherExaminHolder(context,examinType);
	}
	
}
