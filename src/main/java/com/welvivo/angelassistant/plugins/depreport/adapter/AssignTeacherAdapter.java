/*
 * Supplies the row renderer for a list of AssignEntity items. The base adapter calls createHolder,
 * and each AssignTeacherHolder it returns gets this adapter's context.
 */
package com.welvivo.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.AssignEntity;
import com.welvivo.angelassistant.plugins.depreport.holder.AssignTeacherHolder;

public class AssignTeacherAdapter extends BaseHolderAdapter<AssignEntity>{

	public AssignTeacherAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected ItemRenderer<AssignEntity> createHolder() {
		return new AssignTeacherHolder(context);
	}
}
