package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * A watched video or course of the history list. updateTime is when it was last watched.
 */
public class WatchingRecordEntity {

	private String id;
	private String title;
	private String logo;
	private String updateTime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
