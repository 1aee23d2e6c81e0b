package com.welvivo.angelassistant.plugins.exammonitor.bean;

import java.io.Serializable;

/**
 * 考核安排: one examinee's slot in a room's schedule.
 */
public class ExamScheduleEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String startTime; // 开始时间 yyyy-MM-dd HH:mm:ss
	private String endTime; // 结束时间
	private String userName; // 考生
	private String examStatus; // ONGOING, DRAW, NOTEXAM, FINISH
	private String mark; // 成绩

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getUserName() {
		return userName;
	}

	public String getExamStatus() {
		return examStatus;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	public String getMark() {
		return mark;
	}
}
