/*
 * Holds one review message as five String fields with getters and setters. It does no parsing and,
 * unlike the notice and application beans, does not implement Serializable.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

public class ReviewMessageEntity {

    private String reviewId;
    /**
     * State code kept as raw text; no values are checked or mapped here.
     */
    private String spState;
    private String reviewMess;
    /**
     * Creation time as text, unparsed.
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
