/*
 * Plain holder of text and number fields with getters and setters and no other logic. Every field
 * starts null. The plural-named depTime, depTs and depIds are kept beside the single depId, ts and
 * depName, and nothing here converts between them.
 */
package com.welvivo.angelassistant.bean;

public class InpatientAreaBean {

	private String depTime;
	private String depTs;
	private String depIds;

	/**
	 * Begin and end times are kept as plain text; no format is checked.
	 */
	private String rtBeginTime;
	private String rtEndTime;
	private String arrangeDepState;
	private String podClass;
	/**
	 * The Integer and Double wrappers make unset values null, so unboxing them to int or double
	 * throws NullPointerException.
	 */
	private Integer podId;
	private Integer userId;
	private String userName;
	private Integer depId;
	/**
	 * ts is a Double while depTs is a String; the two are stored independently.
	 */
	private Double ts;
	private String depName;


	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}
	public String getDepTs() {
		return depTs;
	}
	public void setDepTs(String depTs) {
		this.depTs = depTs;
	}

	public String getDepIds() {
		return depIds;
	}

	public void setDepIds(String depIds) {
		this.depIds = depIds;
	}

	public Integer getPodId() {
		return podId;
	}

	public void setPodId(Integer podId) {
		this.podId = podId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getDepId() {
		return depId;
	}

	public void setDepId(Integer depId) {
		this.depId = depId;
	}

	public Double getTs() {
		return ts;
	}

	public void setTs(Double ts) {
		this.ts = ts;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getRtBeginTime() {
		return rtBeginTime;
	}

	public void setRtBeginTime(String rtBeginTime) {
		this.rtBeginTime = rtBeginTime;
	}

	public String getRtEndTime() {
		return rtEndTime;
	}

	public void setRtEndTime(String rtEndTime) {
		this.rtEndTime = rtEndTime;
	}

	public String getArrangeDepState() {
		return arrangeDepState;
	}

	public void setArrangeDepState(String arrangeDepState) {
		this.arrangeDepState = arrangeDepState;
	}

	public String getPodClass() {
		return podClass;
	}

	public void setPodClass(String podClass) {
		this.podClass = podClass;
	}
}
