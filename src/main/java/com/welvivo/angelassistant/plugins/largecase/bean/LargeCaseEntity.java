/*
 * Holds one row of a student's case list: identifiers, patient name, bed and admission numbers,
 * dates, department, type flags and state. It is serializable, and its fields are plain strings
 * with no validation, so any of them may be null.
 */
package com.welvivo.angelassistant.plugins.largecase.bean;

import java.io.Serializable;

public class LargeCaseEntity implements Serializable {
	private String cid;
	private String cname;
	private String cbedNo;
	private String czyNo;
	private String createTime;
	private String createUserName;
	/**
	 * StudentCaseHolder recognises NO_SUBMIT, NO_PASS, PASS and REJECT here; any other non-empty
	 * value leaves the state views as they were.
	 */
	private String cstate;
	private String depName;
	private String ctype;
	private String isClassic;
	private String podType;
	private String cruyuanDate;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCbedNo() {
		return cbedNo;
	}

	public void setCbedNo(String cbedNo) {
		this.cbedNo = cbedNo;
	}

	public String getCzyNo() {
		return czyNo;
	}

	public void setCzyNo(String czyNo) {
		this.czyNo = czyNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getCstate() {
		return cstate;
	}

	public void setCstate(String cstate) {
		this.cstate = cstate;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getIsClassic() {
		return isClassic;
	}

	public void setIsClassic(String isClassic) {
		this.isClassic = isClassic;
	}

	public String getPodType() {
		return podType;
	}

	public void setPodType(String podType) {
		this.podType = podType;
	}

	public String getCruyuanDate() {
		return cruyuanDate;
	}

	public void setCruyuanDate(String cruyuanDate) {
		this.cruyuanDate = cruyuanDate;
	}
}
