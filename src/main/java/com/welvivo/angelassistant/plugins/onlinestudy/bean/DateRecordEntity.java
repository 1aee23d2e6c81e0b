/*
 * Pairs one watch date string with the course records for that date; DateRecordAdapter shows the
 * date as a header and the records as a nested list.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

public class DateRecordEntity {
	private String watchDate;
	private List<StudioCourseEntity> records;
	
	public String getWatchDate() {
		return watchDate;
	}
	public void setWatchDate(String watchDate) {
		this.watchDate = watchDate;
	}
	public List<StudioCourseEntity> getRecords() {
		return records;
	}
	public void setRecords(List<StudioCourseEntity> records) {
		this.records = records;
	}
	
	
}
