/*
 * Wraps only an examiner's sign-in flag, which is text compared against values like "YES" rather
 * than a boolean.
 */
package com.welvivo.angelassistant.plugins.exammonitor.bean;

import java.io.Serializable;

/**
 * 考场的考官: one examiner of a room.
 */
public class TeacherListEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String isSign; // 是否签到(YES)

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
}
