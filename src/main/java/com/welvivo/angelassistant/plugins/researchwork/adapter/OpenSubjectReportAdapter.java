/*
 * Binds OpenSubjectReportEntity items through OpenSubjectReportHolder renderers. Each new renderer
 * is given the context plus the report type and role code strings fixed when the adapter is built.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectReportEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.OpenSubjectReportHolder;

/**
 * 开放课题报告适配器
 */
public class OpenSubjectReportAdapter extends BaseHolderAdapter<OpenSubjectReportEntity>{

	/**
	 * Empty by default, but the constructor always overwrites both with the caller's values, which
	 * no method changes afterwards.
	 */
	private String reportType = "";
	private String roleCode = "";
	
	/**
	 * reportType and roleCode are fixed at construction and passed unchanged to every
	 * OpenSubjectReportHolder this adapter creates.
	 */
	public OpenSubjectReportAdapter(Context context, String reportType, String roleCode) {
		super(context);
		this.reportType = reportType;
		this.roleCode = roleCode;
	}

	@Override
	protected ItemRenderer<OpenSubjectReportEntity> createHolder() {
		return new OpenSubjectReportHolder(context, reportType, roleCode);
	}

}
