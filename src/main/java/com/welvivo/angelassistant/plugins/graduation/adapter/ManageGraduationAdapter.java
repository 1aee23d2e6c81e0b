/*
 * Supplies the rows of a GraduationList list: createHolder gives BaseHolderAdapter a new
 * ManageGraduationHolder, passing on the inherited context that the holder uses for its pass and
 * fail colors.
 */
package com.welvivo.angelassistant.plugins.graduation.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.graduation.bean.GraduationList;
import com.welvivo.angelassistant.plugins.graduation.holder.ManageGraduationHolder;

public class ManageGraduationAdapter extends BaseHolderAdapter<GraduationList> {

	public ManageGraduationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<GraduationList> createHolder() {
		return new ManageGraduationHolder(context);
	}

}
