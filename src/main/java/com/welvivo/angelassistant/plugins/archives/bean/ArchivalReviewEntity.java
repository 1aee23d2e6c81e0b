package com.welvivo.angelassistant.plugins.archives.bean;

/**
 * A registration in the review list (api/signupRecruit/trialSxUser/reviewList). state is
 * NOT_SUBMIT, NOT_AUDIT, AUDIT_FAILURE or AUDIT_SUCCESS.
 */
public class ArchivalReviewEntity {

	private String userId;
	private String userName;
	private String major;
	private String mobile;
	private String state;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMajor() {
		return major;
	}

	public String getMobile() {
		return mobile;
	}

	public String getState() {
		return state;
	}
}
