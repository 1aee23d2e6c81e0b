/*
 * Holds one row of the lecture-booking review list as read-only data: every field is private and
 * has only a getter, so values must be written into the object from outside the class, for example
 * by reflection.
 */
package com.welvivo.angelassistant.plugins.about.bean;

/**
 * 预约审核列表项
 */
public class AboutExamineEntity {
	private String id;              //讲座预约id
	private String name;            //讲座名称
	private String lecturer;        //老师姓名
	private String status;          //状态
	/**
	 * Application time is a Long, unlike the string fields, so it is null when nothing fills it.
	 */
	private Long createTime;        //申请时间
	private String userType;        //人员类型，全部及特定
	/**
	 * The count is text, so comparing it with minNum needs parsing first.
	 */
	private String applicantsNum;   //预约人数
	private String minNum;          //最低开课人数

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getLecturer() {
		return lecturer;
	}
	public String getStatus() {
		return status;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public String getUserType() {
		return userType;
	}
	public String getApplicantsNum() {
		return applicantsNum;
	}
	public String getMinNum() {
		return minNum;
	}
}
