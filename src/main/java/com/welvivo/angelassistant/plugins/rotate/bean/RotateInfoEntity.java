/*
 * Flat summary record whose fields are all String, including counts, ids and times, with one
 * getter and setter each and no logic.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

public class RotateInfoEntity {

	/**
	 * Exposed here as getIsRegister/setIsRegister, unlike RotaryDept, whose isRegister field uses
	 * getIsReport/setIsReport.
	 */
	private String isRegister;
	private String registerTime;
	/**
	 * oldRotaryDepNum, notRotaryDepNum and allRotaryDepTotalCount are text, so callers must parse
	 * them before arithmetic. Nothing here checks that they are numeric or that the parts add up
	 * to the total.
	 */
	private String oldRotaryDepNum;
	private String notRotaryDepNum;
	private String teacherNames;
	private String allRotaryDepTotalCount;
	/**
	 * The five rotaryIng fields form one group, matching RotaryDept's podId, depId, depName,
	 * beginTime and endTime but typed as String. Each is set on its own, so nothing keeps them
	 * consistent with one another.
	 */
	private String rotaryIngPodId;
	private String rotaryIngDepId;
	private String rotaryIngDepName;
	private String rotaryIngBeginTime;
	private String rotaryIngEndTime;
	private String ts;

	public String getRotaryIngPodId() {
		return rotaryIngPodId;
	}

	public void setRotaryIngPodId(String rotaryIngPodId) {
		this.rotaryIngPodId = rotaryIngPodId;
	}

	public String getRotaryIngDepId() {
		return rotaryIngDepId;
	}

	public void setRotaryIngDepId(String rotaryIngDepId) {
		this.rotaryIngDepId = rotaryIngDepId;
	}

	public String getRotaryIngDepName() {
		return rotaryIngDepName;
	}

	public void setRotaryIngDepName(String rotaryIngDepName) {
		this.rotaryIngDepName = rotaryIngDepName;
	}

	public String getRotaryIngBeginTime() {
		return rotaryIngBeginTime;
	}

	public void setRotaryIngBeginTime(String rotaryIngBeginTime) {
		this.rotaryIngBeginTime = rotaryIngBeginTime;
	}

	public String getRotaryIngEndTime() {
		return rotaryIngEndTime;
	}

	public void setRotaryIngEndTime(String rotaryIngEndTime) {
		this.rotaryIngEndTime = rotaryIngEndTime;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(String isRegister) {
		this.isRegister = isRegister;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getOldRotaryDepNum() {
		return oldRotaryDepNum;
	}

	public void setOldRotaryDepNum(String oldRotaryDepNum) {
		this.oldRotaryDepNum = oldRotaryDepNum;
	}

	public String getNotRotaryDepNum() {
		return notRotaryDepNum;
	}

	public void setNotRotaryDepNum(String notRotaryDepNum) {
		this.notRotaryDepNum = notRotaryDepNum;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}

	public String getAllRotaryDepTotalCount() {
		return allRotaryDepTotalCount;
	}

	public void setAllRotaryDepTotalCount(String allRotaryDepTotalCount) {
		this.allRotaryDepTotalCount = allRotaryDepTotalCount;
	}

}
