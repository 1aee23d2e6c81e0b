package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * A coming live course. show marks the first course of its date, which carries the date header.
 */
public class LiveCourseEntity {

	private boolean show;
	private String date;
	private String title;
	private String teacherName;
	private String startTime;
	private String endTime;

	public boolean isShow() {
		return show;
	}

	public String getDate() {
		return date;
	}

	public String getTitle() {
		return title;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
