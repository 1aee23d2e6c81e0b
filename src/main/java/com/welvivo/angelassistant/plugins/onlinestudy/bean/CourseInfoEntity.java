package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.io.Serializable;

/**
 * A course notice (api/app/courseNotices/query). createTime holds milliseconds; content may be
 * HTML. Passed whole to the notice detail screen.
 */
public class CourseInfoEntity implements Serializable {

	private String title;
	private String content;
	private String createTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
