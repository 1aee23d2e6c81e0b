/*
 * Holds one published training that can still be booked: its setting id, training item, start
 * time, booking deadline and a YES or NO booked flag, all read through getters only.
 */
package com.welvivo.angelassistant.plugins.order.bean;

/**
 * 已发布、可预约的训练
 */
public class UnOrderPracticeEntity {

	private String settingId;           //训练设置id

	private String reservationsName;    //训练项目

	private String startTime;

	private String endTime;             //预约截止时间

	/**
	 * A text flag, not a boolean, so callers compare it against the string values themselves.
	 */
	private String isReservation;       //YES 已预约, NO 未预约

	public String getSettingId() {
		return settingId;
	}

	public String getReservationsName() {
		return reservationsName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getIsReservation() {
		return isReservation;
	}
}
