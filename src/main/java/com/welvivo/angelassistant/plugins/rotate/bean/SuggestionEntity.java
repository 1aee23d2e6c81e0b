/*
 * Record of five String fields (an id, a message, a state, a creation time and a creator name)
 * with plain accessors and no logic.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

public class SuggestionEntity {
	private String reviewId;
    private String reviewMess;
    /**
     * spState is text, so callers compare states as strings; null and unknown values pass through
     * unchanged.
     */
    private String spState;

    /**
     * createTime is stored as given, with no parsing or format check.
     */
    private String createTime;
    private String createUserName;

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }
    public String getSpState() {
        return spState;
    }

    public void setSpState(String spState) {
        this.spState = spState;
    }

    public String getReviewMess() {
        return reviewMess;
    }

    public void setReviewMess(String reviewMess) {
        this.reviewMess = reviewMess;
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

}
