package com.welvivo.angelassistant.plugins.exammonitor.bean;

import java.io.Serializable;

/**
 * 当前考生: the examinee now in a room.
 */
public class NowExamUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private String examStatus; // 考核状态

	public String getExamStatus() {
		return examStatus;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}
}
