/*
 * Holds one receipt of an advanced-study student, used for both the receipt list and its detail,
 * as nine read-only strings with no setters, so values arrive only from outside the class.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

/**
 * A receipt of an advanced-study student, in the receipt list and its detail.
 */
public class ReceiptInfoEntity {

    private String userId;
    private String userName;
    private String title;
    private String workName;
    private String checkInTime;
    private String studyTime;
    /**
     * The amount is text, so arithmetic or sorting on it needs parsing, and nothing here checks
     * its format.
     */
    private String paymentAmount;
    private String paymentTime;
    private String parymentMethods;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkName() {
        return workName;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getParymentMethods() {
        return parymentMethods;
    }
}
