/*
 * Serializable value object describing one published practice reservation: its identifiers, name,
 * synopsis, capacity, creator and timing, plus a user type. Every field is a String reached
 * through a plain getter and setter, with no validation or conversion on either side. Callers must
 * therefore parse and format values themselves.
 */
package com.welvivo.angelassistant.plugins.order.bean;

import java.io.Serializable;

public class OrderPracticeDetail implements Serializable{
	
	private String settingId;
	
	private String reservationsId;
	
	private String reservationsName;
	
	private String synopsis;
	
	/**
	 * Held as text, so any numeric capacity check must parse it first, and a non-numeric value is
	 * stored as given.
	 */
	private String maxNum;
	
	private String creater;
	
	/**
	 * Publish, start and end times are raw strings whose format is never checked here;
	 * DateUtils.formatDate is what turns such values into display text elsewhere.
	 */
	private String publishTime;
	
	private String startTime;
	
	private String endTime;
	
	/**
	 * Stored and returned unchanged; nothing in this class interprets the value.
	 */
	private String userType;

	public String getSettingId() {
		return settingId;
	}

	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	public String getReservationsId() {
		return reservationsId;
	}

	public void setReservationsId(String reservationsId) {
		this.reservationsId = reservationsId;
	}

	public String getReservationsName() {
		return reservationsName;
	}

	public void setReservationsName(String reservationsName) {
		this.reservationsName = reservationsName;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
	
}
