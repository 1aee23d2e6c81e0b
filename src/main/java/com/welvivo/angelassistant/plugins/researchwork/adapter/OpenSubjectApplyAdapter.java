/*
 * Binds OpenSubjectApplyEntity items through OpenSubjectApplyHolder renderers. Each new renderer
 * is given the context plus the report type and user role strings supplied to the constructor.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectApplyEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.OpenSubjectApplyHolder;

/**
 * 开放课题适配器
 */
public class OpenSubjectApplyAdapter extends BaseHolderAdapter<OpenSubjectApplyEntity>{

	/**
	 * Both default to empty strings, but the constructor always replaces them with whatever the
	 * caller passes.
	 */
	private String reportType = "";
	private String userRole = "";
	
	/**
	 * reportType and userRole are fixed at construction and passed unchanged to every
	 * OpenSubjectApplyHolder this adapter creates.
	 */
	public OpenSubjectApplyAdapter(Context context, String reportType, String userRole) {
		super(context);
		this.reportType = reportType;
		this.userRole = userRole;
	}

	@Override
	protected ItemRenderer<OpenSubjectApplyEntity> createHolder() {
		return new OpenSubjectApplyHolder(context, reportType, userRole);
	}

}
