/*
 * Holds an expiry time and paired valid/total counts for score and submissions, all as strings.
 * Three nested instances of the same type hold the same fields for the before, in-progress and
 * after stages, so one object can serve as a container for three stage summaries.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

public class CourseOrderEntity {
	private String expiredTime;
	/**
	 * Each "validity" value pairs with the matching "total" value below; neither is parsed or
	 * compared here.
	 */
	private String validityScore;
	private String totalScore;
	private String validitySubmits;
	private String totalSubmits;
	/**
	 * Self-referencing stage fields are null unless set, and a nested stage can itself hold
	 * further stages.
	 */
	private CourseOrderEntity before;
	private CourseOrderEntity inProgress;
	private CourseOrderEntity after;
	
	public String getExpiredTime() {
		return expiredTime;
	}
	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}
	public String getValidityScore() {
		return validityScore;
	}
	public void setValidityScore(String validityScore) {
		this.validityScore = validityScore;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getValiditySubmits() {
		return validitySubmits;
	}
	public void setValiditySubmits(String validitySubmits) {
		this.validitySubmits = validitySubmits;
	}
	public String getTotalSubmits() {
		return totalSubmits;
	}
	public void setTotalSubmits(String totalSubmits) {
		this.totalSubmits = totalSubmits;
	}
	public CourseOrderEntity getBefore() {
		return before;
	}
	public void setBefore(CourseOrderEntity before) {
		this.before = before;
	}
	public CourseOrderEntity getInProgress() {
		return inProgress;
	}
	public void setInProgress(CourseOrderEntity inProgress) {
		this.inProgress = inProgress;
	}
	public CourseOrderEntity getAfter() {
		return after;
	}
	public void setAfter(CourseOrderEntity after) {
		this.after = after;
	}
	
}
