/*
 * Binds OpenSubjectNoticeEntity items to rows. Whenever the inherited adapter asks for a renderer,
 * createHolder supplies a new OpenSubjectNoticeHolder created with the adapter's context.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.OpenSubjectNoticeHolder;

/**
 * 开放课题通知适配器
 */
public class OpenSubjectNoticeAdapter extends BaseHolderAdapter<OpenSubjectNoticeEntity>{

	public OpenSubjectNoticeAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<OpenSubjectNoticeEntity> createHolder() {
		return new OpenSubjectNoticeHolder(context);
	}

}
