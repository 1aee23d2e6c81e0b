/*
 * Binds LogEntity items through LogItemHolder renderers. Each renderer receives the adapter's
 * context, its fixed type and the keyword value current when that renderer is created.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.LogEntity;
import com.welvivo.angelassistant.plugins.researchwork.holder.LogItemHolder;

/**
 * 日志适配器
 */
public class LogAdapter extends BaseHolderAdapter<LogEntity> {
	private int type = 0;
	private String keyword = "";

	public LogAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}
	
	public String getKeyword() {
		return keyword;
	}

	/**
	 * Holders receive the keyword when created, and Java strings are immutable, so a new value
	 * reaches only holders created after this call.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	protected ItemRenderer<LogEntity> createHolder() {
		return new LogItemHolder(context, type, keyword);
	}

}
