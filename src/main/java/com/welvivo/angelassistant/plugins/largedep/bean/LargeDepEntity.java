/*
 * Serializable bean for one student's rotation row in the list. LargeDepStudentHolder reads
 * greatName, the rotation times, examinationId, depQualified and state to choose what the row
 * shows. It also copies examinationId, groupNo, rtId and userId into the Intent that opens
 * LargeDepDetailActivity. Every field is a string with a plain getter and setter and no checks.
 */
package com.welvivo.angelassistant.plugins.largedep.bean;

import java.io.Serializable;

/**
 * Desc: 重大科实体类
 */

public class LargeDepEntity implements Serializable {
	public LargeDepEntity() {

	}

	/**
	 * For list type "3", whether this is null or empty decides between showing the assessment
	 * result and checking the rotation begin time.
	 */
	private String examinationId; //考核信息id
	private String groupNo; //轮转分组号
	private String rtId; //大轮转id
	private String userId;
	private String userName;
	private String greatName;
	/**
	 * LargeDepStudentHolder shows this with dashes turned into slashes, but passes the raw value
	 * to DateUtils.compareDate.
	 */
	private String rotaryBeginTime; //轮转开始时间
	/**
	 * Only shown in the date range; unlike the begin time, it takes no part in any state decision
	 * in the holder.
	 */
	private String rotaryEndTime; //轮转结束时间
	private String theoryScore; //理论考试成绩
	private String theoryIsMakeup; //是否补考
	private String skillScore; //技能考试成绩
	private String skillIsMakeup; //是否补考
	/**
	 * The holder matches these two values exactly. Any other non-empty text leaves its status area
	 * invisible.
	 */
	private String depQualified; //考核结果QUALIFIED-合格 NO_QUALIFIED-不合格
	/**
	 * When the list type is not "3", the value EDU_NOT_REPORT makes the holder show the evaluate
	 * button whatever the dates are.
	 */
	private String state;

	public String getExaminationId() {
		return examinationId;
	}

	public void setExaminationId(String examinationId) {
		this.examinationId = examinationId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGreatName() {
		return greatName;
	}

	public void setGreatName(String greatName) {
		this.greatName = greatName;
	}

	public String getRotaryBeginTime() {
		return rotaryBeginTime;
	}

	public void setRotaryBeginTime(String rotaryBeginTime) {
		this.rotaryBeginTime = rotaryBeginTime;
	}

	public String getRotaryEndTime() {
		return rotaryEndTime;
	}

	public void setRotaryEndTime(String rotaryEndTime) {
		this.rotaryEndTime = rotaryEndTime;
	}

	public String getTheoryScore() {
		return theoryScore;
	}

	public void setTheoryScore(String theoryScore) {
		this.theoryScore = theoryScore;
	}

	public String getTheoryIsMakeup() {
		return theoryIsMakeup;
	}

	public void setTheoryIsMakeup(String theoryIsMakeup) {
		this.theoryIsMakeup = theoryIsMakeup;
	}

	public String getSkillScore() {
		return skillScore;
	}

	public void setSkillScore(String skillScore) {
		this.skillScore = skillScore;
	}

	public String getSkillIsMakeup() {
		return skillIsMakeup;
	}

	public void setSkillIsMakeup(String skillIsMakeup) {
		this.skillIsMakeup = skillIsMakeup;
	}

	public String getDepQualified() {
		return depQualified;
	}

	public void setDepQualified(String depQualified) {
		this.depQualified = depQualified;
	}

	public String getRtId() {
		return rtId;
	}

	public void setRtId(String rtId) {
		this.rtId = rtId;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
