package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * One lesson of a course plan (planDtoList of the course detail). testingDtoList holds the
 * before, in-progress and after class tests, wareDtoList the files of the same three phases.
 */
public class CoursePlanEntity {

	private String id;
	private String no;
	private String content;
	private String duration;
	private String remark;
	private String realia;
	private CourseOrderEntity testingDtoList;
	private CourseFileEntity wareDtoList;

	public String getId() {
		return id;
	}

	public String getNo() {
		return no;
	}

	public String getContent() {
		return content;
	}

	public String getDuration() {
		return duration;
	}

	public String getRemark() {
		return remark;
	}

	public String getRealia() {
		return realia;
	}

	public CourseOrderEntity getTestingDtoList() {
		return testingDtoList;
	}

	public CourseFileEntity getWareDtoList() {
		return wareDtoList;
	}
}
