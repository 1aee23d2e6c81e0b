package com.welvivo.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.angelassistant.plugins.depreport.holder.TeacherReportHolder;

public class ReportTypeAdapter extends BaseHolderAdapter<ReportEntity>{

	/**
	 * Fixed at construction and handed to every TeacherReportHolder created, so all rows share one
	 * role id.
	 */
	private String roleId;
	
	public ReportTypeAdapter(Context context,String roleId) {
		super(context);
		this.roleId = roleId;
	}
	
	@Override
	protected ItemRenderer<ReportEntity> createHolder() {
		return new TeacherReportHolder(context,roleId);
	}
	
}
