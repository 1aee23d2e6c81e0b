/*
 * Holds one large case with its patient fields, department, creator, state, attached files and
 * review records. It is serializable so it can be passed whole, for example inside an Intent.
 * There is no logic beyond getters and setters, and every field starts as null. The fileList
 * elements are the type CaseFileAdapter renders, and the review elements are the type
 * CaseExamineAdapter renders, so a caller reading these lists must allow for null when the source
 * left them unset.
 */
package com.welvivo.angelassistant.plugins.largecase.bean;

import java.io.Serializable;
import java.util.List;

public class LargeCaseDetailEntity implements Serializable {
	private String cage;
	private String cbedNo;
	private String cdepId;
	private String cdepName;
	private String cid;
	private String cname;
	private String cpodId;
	private String createUserId;
	private String createUserNmae;
	private String cruyuanDate;
	private String csex;
	private String cstate;
	private String cxbs;
	private String czs;
	private String czyNo;
	/**
	 * Attached file records, each with a file URL that CaseFileHolder prefixes with the server API
	 * base.
	 */
	private List<CaseFileList> fileList;
	/**
	 * Review records, where each record's spState decides the pass or reject label in
	 * CaseExamineHolder.
	 */
	private List<CaseReviewList> review;
	/**
	 * A single string kept apart from fileList; nothing shown here derives it from the list or
	 * keeps the two in sync.
	 */
	private String fileIds;

	public String getFileIds() {
		return fileIds;
	}

	public void setFileIds(String fileIds) {
		this.fileIds = fileIds;
	}

	public String getCzyNo() {
		return czyNo;
	}

	public void setCzyNo(String czyNo) {
		this.czyNo = czyNo;
	}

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

	public String getCsex() {
		return csex;
	}

	public void setCsex(String csex) {
		this.csex = csex;
	}

	public String getCage() {
		return cage;
	}

	public void setCage(String cage) {
		this.cage = cage;
	}

	public String getCbedNo() {
		return cbedNo;
	}

	public void setCbedNo(String cbedNo) {
		this.cbedNo = cbedNo;
	}

	public String getCruyuanDate() {
		return cruyuanDate;
	}

	public void setCruyuanDate(String cruyuanDate) {
		this.cruyuanDate = cruyuanDate;
	}

	public String getCdepId() {
		return cdepId;
	}

	public void setCdepId(String cdepId) {
		this.cdepId = cdepId;
	}

	public String getCdepName() {
		return cdepName;
	}

	public void setCdepName(String cdepName) {
		this.cdepName = cdepName;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserNmae() {
		return createUserNmae;
	}

	public void setCreateUserNmae(String createUserNmae) {
		this.createUserNmae = createUserNmae;
	}

	public String getCpodId() {
		return cpodId;
	}

	public void setCpodId(String cpodId) {
		this.cpodId = cpodId;
	}

	public String getCzs() {
		return czs;
	}

	public void setCzs(String czs) {
		this.czs = czs;
	}

	public String getCxbs() {
		return cxbs;
	}

	public void setCxbs(String cxbs) {
		this.cxbs = cxbs;
	}

	public String getCstate() {
		return cstate;
	}

	public void setCstate(String cstate) {
		this.cstate = cstate;
	}

	public List<CaseFileList> getFileList() {
		return fileList;
	}

	public void setFileList(List<CaseFileList> fileList) {
		this.fileList = fileList;
	}

	public List<CaseReviewList> getReview() {
		return review;
	}

	public void setReview(List<CaseReviewList> review) {
		this.review = review;
	}

}
