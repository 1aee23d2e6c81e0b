/*
 * Holds one graduation appraisal record as plain String properties with matching getters and
 * setters, and is Serializable so it can go into a Bundle or an Intent extra. Every field is text,
 * the hour counts included, so callers must parse the hour fields before doing arithmetic with
 * them. No setter checks its input, so any field may be null or empty.
 */
package com.welvivo.angelassistant.plugins.graduation.bean;

import java.io.Serializable;

public class GraduationEntity implements Serializable {
	private String appraisalId;// 评价表ID
	private String practiceSubject;// 实践课目
	private String absenceDays;// 旷课学时
	private String sickDays;// 病假学时
	private String personalDays;// 事假学时
	private String minerDays;// 轻度迟到早退学时
	private String selfComment;// 学生自评
	/**
	 * Kept as free text; nothing in this class limits which review states it may hold.
	 */
	private String state;// 审核状态
	private String unitComment;// 用人单位审核意见

	public String getAppraisalId() {
		return appraisalId;
	}

	public void setAppraisalId(String appraisalId) {
		this.appraisalId = appraisalId;
	}

	public String getPracticeSubject() {
		return practiceSubject;
	}

	public void setPracticeSubject(String practiceSubject) {
		this.practiceSubject = practiceSubject;
	}

	public String getAbsenceDays() {
		return absenceDays;
	}

	public void setAbsenceDays(String absenceDays) {
		this.absenceDays = absenceDays;
	}

	public String getSickDays() {
		return sickDays;
	}

	public void setSickDays(String sickDays) {
		this.sickDays = sickDays;
	}

	public String getPersonalDays() {
		return personalDays;
	}

	public void setPersonalDays(String personalDays) {
		this.personalDays = personalDays;
	}

	public String getMinerDays() {
		return minerDays;
	}

	public void setMinerDays(String minerDays) {
		this.minerDays = minerDays;
	}

	public String getSelfComment() {
		return selfComment;
	}

	public void setSelfComment(String selfComment) {
		this.selfComment = selfComment;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUnitComment() {
		return unitComment;
	}

	public void setUnitComment(String unitComment) {
		this.unitComment = unitComment;
	}
}
