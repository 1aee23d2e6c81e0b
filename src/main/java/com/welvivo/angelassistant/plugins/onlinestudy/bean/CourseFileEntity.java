package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * A course file (courseware). As the wareDtoList of a plan it carries the file lists of the
 * before, in-progress and after class phases instead. fileState is "PLAYING" for the file
 * being played and "STOP" for the others.
 */
public class CourseFileEntity {

	private String resourceId;
	private String resourceType;
	private String title;
	private String fileState;
	private List<CourseFileEntity> before;
	private List<CourseFileEntity> inProgress;
	private List<CourseFileEntity> after;

	public String getResourceId() {
		return resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getTitle() {
		return title;
	}

	public String getFileState() {
		return fileState;
	}

	public List<CourseFileEntity> getBefore() {
		return before;
	}

	public List<CourseFileEntity> getInProgress() {
		return inProgress;
	}

	public List<CourseFileEntity> getAfter() {
		return after;
	}

	public void setFileState(String fileState) {
		this.fileState = fileState;
	}
}
