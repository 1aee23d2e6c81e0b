package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * The detail of a case (api/app/cases/info).
 */
public class StudyCaseDetailEntity {

	private String title;
	private String brief;

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}
}
