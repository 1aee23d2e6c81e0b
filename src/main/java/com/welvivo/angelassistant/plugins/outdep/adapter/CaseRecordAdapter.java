/*
 * Supplies a CaseRecordHolder renderer, built with the inherited context, so the BaseHolderAdapter
 * base can display ExamStatisticsResultEntity items; all other adapter behaviour is inherited.
 */
package com.welvivo.angelassistant.plugins.outdep.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.bean.ExamStatisticsResultEntity;
import com.welvivo.angelassistant.plugins.outdep.holder.CaseRecordHolder;

public class CaseRecordAdapter extends BaseHolderAdapter<ExamStatisticsResultEntity> {


	public CaseRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<ExamStatisticsResultEntity> createHolder() {
		return new CaseRecordHolder(context);
	}


}
