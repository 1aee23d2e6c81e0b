/*
 * Holds one student's rotation assessment detail as plain strings, plus a list of
 * ExaminDetailEntity items, with one getter and one setter per field and no other logic. Nothing
 * here parses, checks or defaults a value. Every field stays null until its setter runs, and any
 * text, including scores, day counts and the ratio, is kept exactly as given.
 */
package com.welvivo.angelassistant.plugins.largedep.bean;

import com.welvivo.angelassistant.plugins.outdep.bean.ExaminDetailEntity;

import java.util.List;

public class LargeDepDetailEntity {
	/**
	 * Empty no-argument constructor, so an instance can be created first and then filled one field
	 * at a time through the setters.
	 */
	public LargeDepDetailEntity(){

	};

	/**
	 * All of these fields are text. Scores, day counts and make-up flags are not converted to
	 * numbers here, so a caller that needs arithmetic must parse them and handle empty or
	 * non-numeric values itself.
	 */
	private String examinationId;
	private String userName;
	private String userId;
	private String greatName;
	private String beginTime;
	private String endTime;
	private String minerDays;
	private String sickDays;
	private String personalDays;
	private String deficitRatio;
	private String userSummary;
	/**
	 * Each creation-time field is separate text beside its content field. This class does not tie
	 * the two together, so setting one leaves the other unchanged.
	 */
	private String userSummaryCreateTime;
	private String eduComment;
	private String eduCommentCreateTime;
	/**
	 * depQualified and state are free text here, and no set of allowed values is enforced by this
	 * class.
	 */
	private String depQualified;
	private String state;
	private String theoryExamScore;
	private String theoryExamIsMakeup;
	private String skillExamScore;
	private String skillExamIsMakeup;
	private String dailyExamScore;
	private String coligateScore;
	/**
	 * Held by reference: setSubDepAppraise stores the caller's list and getSubDepAppraise returns
	 * that same instance, so changes made through either side are seen by both. It stays null if
	 * never set.
	 */
	private List<ExaminDetailEntity> subDepAppraise;

	public String getExaminationId() {
		return examinationId;
	}

	public void setExaminationId(String examinationId) {
		this.examinationId = examinationId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGreatName() {
		return greatName;
	}

	public void setGreatName(String greatName) {
		this.greatName = greatName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMinerDays() {
		return minerDays;
	}

	public void setMinerDays(String minerDays) {
		this.minerDays = minerDays;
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

	public String getDeficitRatio() {
		return deficitRatio;
	}

	public void setDeficitRatio(String deficitRatio) {
		this.deficitRatio = deficitRatio;
	}

	public String getUserSummary() {
		return userSummary;
	}

	public void setUserSummary(String userSummary) {
		this.userSummary = userSummary;
	}

	public String getUserSummaryCreateTime() {
		return userSummaryCreateTime;
	}

	public void setUserSummaryCreateTime(String userSummaryCreateTime) {
		this.userSummaryCreateTime = userSummaryCreateTime;
	}

	public String getEduComment() {
		return eduComment;
	}

	public void setEduComment(String eduComment) {
		this.eduComment = eduComment;
	}

	public String getEduCommentCreateTime() {
		return eduCommentCreateTime;
	}

	public void setEduCommentCreateTime(String eduCommentCreateTime) {
		this.eduCommentCreateTime = eduCommentCreateTime;
	}

	public String getDepQualified() {
		return depQualified;
	}

	public void setDepQualified(String depQualified) {
		this.depQualified = depQualified;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<ExaminDetailEntity> getSubDepAppraise() {
		return subDepAppraise;
	}

	public void setSubDepAppraise(List<ExaminDetailEntity> subDepAppraise) {
		this.subDepAppraise = subDepAppraise;
	}

	public String getTheoryExamScore() {
		return theoryExamScore;
	}

	public void setTheoryExamScore(String theoryExamScore) {
		this.theoryExamScore = theoryExamScore;
	}

	public String getTheoryExamIsMakeup() {
		return theoryExamIsMakeup;
	}

	public void setTheoryExamIsMakeup(String theoryExamIsMakeup) {
		this.theoryExamIsMakeup = theoryExamIsMakeup;
	}

	public String getSkillExamScore() {
		return skillExamScore;
	}

	public void setSkillExamScore(String skillExamScore) {
		this.skillExamScore = skillExamScore;
	}

	public String getSkillExamIsMakeup() {
		return skillExamIsMakeup;
	}

	public void setSkillExamIsMakeup(String skillExamIsMakeup) {
		this.skillExamIsMakeup = skillExamIsMakeup;
	}

	public String getDailyExamScore() {
		return dailyExamScore;
	}

	public void setDailyExamScore(String dailyExamScore) {
		this.dailyExamScore = dailyExamScore;
	}

	public String getColigateScore() {
		return coligateScore;
	}

	public void setColigateScore(String coligateScore) {
		this.coligateScore = coligateScore;
	}
}
