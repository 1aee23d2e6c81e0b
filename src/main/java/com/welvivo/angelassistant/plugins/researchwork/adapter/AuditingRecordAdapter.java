/*
 * Binds AuditingRecordEntity items to list rows through the inherited BaseHolderAdapter machinery.
 * Whenever that machinery asks for a renderer, createHolder returns a new AuditingRecordHolder
 * built from the adapter's context.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.AuditingRecordHolder;

/**
 * 审核记录适配器
 */
public class AuditingRecordAdapter extends BaseHolderAdapter<AuditingRecordEntity>{

	public AuditingRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<AuditingRecordEntity> createHolder() {
		return new AuditingRecordHolder(context);
	}
}
