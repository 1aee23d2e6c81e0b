/*
 * Plain Serializable bean of five String fields, each exposed through a getter and setter that
 * store and return the value unchanged, with no parsing, defaults or checks.
 */
package com.welvivo.angelassistant.plugins.operation.bean;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of an instance needs no other type to be
 * Serializable.
 */
public class ReviewMessEntity implements Serializable {

    private String reviewId;
    private String reviewMess;
    /**
     * Kept as text; no date parsing happens here, so whatever format the caller sets comes back as
     * is.
     */
    private String createTime;
    private String createUserName;
    /**
     * spState is stored verbatim; nothing in this class limits its values.
     */
    private String spState;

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
