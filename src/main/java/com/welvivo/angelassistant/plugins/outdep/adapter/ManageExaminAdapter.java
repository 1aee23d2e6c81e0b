/*
 * Supplies a ManageExaminHolder renderer, built with the inherited context, so the
 * BaseHolderAdapter base can display ExaminEntity items; all other adapter behaviour is inherited.
 */
package com.welvivo.angelassistant.plugins.outdep.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.welvivo.angelassistant.plugins.outdep.holder.ManageExaminHolder;

public class ManageExaminAdapter extends BaseHolderAdapter<ExaminEntity> {

	 public ManageExaminAdapter(Context context) {
		 super(context);
	 }

	@Override
	protected ItemRenderer<ExaminEntity> createHolder() {
		
		return new ManageExaminHolder(context);
	}
	
}
