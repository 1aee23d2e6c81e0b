/*
 * Holds one application as plain data: its name, state and submission time, all as text. The
 * getters and setters read and write the fields directly, with no checks.
 */
package com.welvivo.angelassistant.bean;

/**
 * One of the user's applications, with its state ("已通过", "未通过").
 */
public class ApplicationEntity {

    private String applicationName;
    private String applicationState;
    /**
     * Kept as text exactly as set. No date parsing or formatting happens here.
     */
    private String applyTime;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationState() {
        return applicationState;
    }

    public void setApplicationState(String applicationState) {
        this.applicationState = applicationState;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
