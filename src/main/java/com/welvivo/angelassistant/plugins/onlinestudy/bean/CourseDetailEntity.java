/*
 * Plain data holder for a course's detail: title, direction, logo, remark, outline, a list of plan
 * entries, and quality-evaluation data split across students, peers and superiors. Each of the
 * three rater groups has a weight string and a list of CourseQualityEvaluateEntity. The evaluate
 * field nests another instance of this same type, so one object can carry an inner evaluation
 * block whose weight and evaluation fields are the ones filled. No field is checked or defaulted;
 * anything unset stays null.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

public class CourseDetailEntity {
	private String title;
	private String direction;
	private String logo;
	private String remark;
	private String outline;
	private List<CoursePlanEntity> planDtoList;
	/**
	 * Weights are kept as strings; any arithmetic on them needs the caller to parse them first.
	 */
	private String studentWeight;
	private String peersWeight;
	private String superiorsWeight;
	/**
	 * Self-typed nesting; null unless set, and nothing limits how deep the chain goes.
	 */
	private CourseDetailEntity evaluate;
	/**
	 * The three evaluation lists pair with the three weight fields above by rater group.
	 */
	private List<CourseQualityEvaluateEntity> studentEvaluate;
	private List<CourseQualityEvaluateEntity> peersEvaluate;
	private List<CourseQualityEvaluateEntity> superiorsEvaluate;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getOutline() {
		return outline;
	}
	public void setOutline(String outline) {
		this.outline = outline;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes to it are seen by this object.
	 */
	public List<CoursePlanEntity> getPlanDtoList() {
		return planDtoList;
	}
	public void setPlanDtoList(List<CoursePlanEntity> planDtoList) {
		this.planDtoList = planDtoList;
	}
	public String getStudentWeight() {
		return studentWeight;
	}
	public void setStudentWeight(String studentWeight) {
		this.studentWeight = studentWeight;
	}
	public String getPeersWeight() {
		return peersWeight;
	}
	public void setPeersWeight(String peersWeight) {
		this.peersWeight = peersWeight;
	}
	public String getSuperiorsWeight() {
		return superiorsWeight;
	}
	public void setSuperiorsWeight(String superiorsWeight) {
		this.superiorsWeight = superiorsWeight;
	}
	
	public CourseDetailEntity getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(CourseDetailEntity evaluate) {
		this.evaluate = evaluate;
	}
	public List<CourseQualityEvaluateEntity> getStudentEvaluate() {
		return studentEvaluate;
	}
	public void setStudentEvaluate(List<CourseQualityEvaluateEntity> studentEvaluate) {
		this.studentEvaluate = studentEvaluate;
	}
	public List<CourseQualityEvaluateEntity> getPeersEvaluate() {
		return peersEvaluate;
	}
	public void setPeersEvaluate(List<CourseQualityEvaluateEntity> peersEvaluate) {
		this.peersEvaluate = peersEvaluate;
	}
	public List<CourseQualityEvaluateEntity> getSuperiorsEvaluate() {
		return superiorsEvaluate;
	}
	public void setSuperiorsEvaluate(List<CourseQualityEvaluateEntity> superiorsEvaluate) {
		this.superiorsEvaluate = superiorsEvaluate;
	}
	
}
