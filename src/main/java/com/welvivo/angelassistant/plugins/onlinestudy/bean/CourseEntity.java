/*
 * Holds one course row, read-only: id, title, teacher, view count, start value and logo.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * A course in the course list (api/app/course/main/query-by-type).
 */
public class CourseEntity {

	private String id;
	private String title;
	private String teacher;
	/**
	 * The view count is a string, so any arithmetic or sorting needs an explicit parse.
	 */
	private String viewNum;
	private String start;
	private String logo;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getViewNum() {
		return viewNum;
	}

	public String getStart() {
		return start;
	}

	public String getLogo() {
		return logo;
	}
}
