/*
 * Binds OpenSubjectAuditEntity items to rows. Whenever the inherited adapter needs a renderer, it
 * gets a new OpenSubjectAuditHolder built from the adapter's context.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.OpenSubjectAuditHolder;

/**
 * 开放课题审核适配器
 */
public class OpenSubjectAuditAdapter extends BaseHolderAdapter<OpenSubjectAuditEntity>{

	public OpenSubjectAuditAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<OpenSubjectAuditEntity> createHolder() {
		return new OpenSubjectAuditHolder(context);
	}

}
