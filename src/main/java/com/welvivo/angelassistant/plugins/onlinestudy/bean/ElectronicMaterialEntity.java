package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * An electronic document or a case in the material lists (api/app/literature/query,
 * api/app/cases/query). updateTime holds milliseconds.
 */
public class ElectronicMaterialEntity {

	private String id;
	private String title;
	private String brief;
	private String updateTime;
	private String logo;
	private String viewNum;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getLogo() {
		return logo;
	}

	public String getViewNum() {
		return viewNum;
	}
}
