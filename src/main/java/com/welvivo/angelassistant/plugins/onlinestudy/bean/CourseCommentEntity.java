package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * A comment on a course or video (api/app/comment/listPage). createTime holds milliseconds.
 */
public class CourseCommentEntity {

	private String userName;
	private String comments;
	private String createTime;

	public String getUserName() {
		return userName;
	}

	public String getComments() {
		return comments;
	}

	public String getCreateTime() {
		return createTime;
	}
}
