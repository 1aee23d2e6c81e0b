/*
 * Holds one allowance row. Only userName, depName and applicationTime have setters, so code can
 * fill those three on a new object, while id, userType, provideStatus and provideAmount can only
 * be read and stay null unless set from outside.
 */
package com.welvivo.angelassistant.plugins.allowance.bean;

/**
 * 津贴列表中的一条津贴 (也用作预约列表行)
 */
public class AllowanceEntity {

    private String id;
    private String userName;
    private String userType;
    private String depName;
    private String applicationTime;
    private String provideStatus;
    private String provideAmount;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    /**
     * The value is stored as given; the time text is not parsed or validated.
     */
    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    public String getProvideStatus() {
        return provideStatus;
    }

    public String getProvideAmount() {
        return provideAmount;
    }
}
