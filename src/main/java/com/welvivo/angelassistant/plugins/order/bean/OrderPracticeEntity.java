/*
 * Holds one booked training as plain string data: booking id, training item, start and end time, a
 * status code and an evaluation id. Only getters are declared and there is no constructor, so
 * these fields are never filled through this class's own methods.
 */
package com.welvivo.angelassistant.plugins.order.bean;

/**
 * 已预约的训练
 */
public class OrderPracticeEntity {

	private String informationId;           //预约信息id

	private String reservationsName;        //训练项目

	private String startTime;

	private String endTime;

	private String status;                  //UNAUDITED, UNSIGNIN, UNEND, UNEVALUATE, END, REJECT

	private String appraiserEvaluatedId;    //评价id

	public String getInformationId() {
		return informationId;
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

	public String getStatus() {
		return status;
	}

	public String getAppraiserEvaluatedId() {
		return appraiserEvaluatedId;
	}
}
