/*
 * Carries one row of the month exam list, including monthlyReviewId, as read-only strings; no
 * method writes the fields, so they remain null unless filled from outside.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

/**
 * A month exam row of the month exam list.
 */
public class MonthExamEntity {

    private String monthlyReviewId;
    private String userName;
    /**
     * reviewTime and createTime are both text and are not parsed here.
     */
    private String reviewTime;
    private String courseNames;
    private String createTime;
    private String state;

    public String getMonthlyReviewId() {
        return monthlyReviewId;
    }

    public String getUserName() {
        return userName;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getCourseNames() {
        return courseNames;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getState() {
        return state;
    }
}
