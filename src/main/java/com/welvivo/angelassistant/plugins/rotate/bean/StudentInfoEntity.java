/*
 * Serializable student record made of text fields plus a list of RotateEntity items. toString
 * prints the text fields but not the list.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentInfoEntity implements Serializable{

	/**
	 * 学生信息实体
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every text field starts with a fixed non-null value, so a reader that runs before any setter
	 * gets that text instead of null.
	 */
	private String name = "张三";
	private String depName = "中医住院医师";
	private String graduateYear = "2015";
	private String entryTime = "2015年10月1日";
	private String rotateStatus = "轮转中";

	/**
	 * Starts as an empty ArrayList, so the getter returns null only after
	 * setLsRotateEntities(null). The getter hands out the live list, letting callers add to it
	 * directly. Java serialization of this object succeeds only if the list's elements are
	 * serializable.
	 */
	private List<RotateEntity> lsRotateEntities = new ArrayList<RotateEntity>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getGraduateYear() {
		return graduateYear;
	}

	public void setGraduateYear(String graduateYear) {
		this.graduateYear = graduateYear;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getRotateStatus() {
		return rotateStatus;
	}

	public void setRotateStatus(String rotateStatus) {
		this.rotateStatus = rotateStatus;
	}

	public List<RotateEntity> getLsRotateEntities() {
		return lsRotateEntities;
	}

	public void setLsRotateEntities(List<RotateEntity> lsRotateEntities) {
		this.lsRotateEntities = lsRotateEntities;
	}

	@Override
	public String toString() {
		return "StudentInfoEntity [name=" + name + ", depName=" + depName
				+ ", graduateYear=" + graduateYear + ", entryTime=" + entryTime
				+ ", rotateStatus=" + rotateStatus + "]";
	}
}
