/*
 * Holds one advanced-study application row as six string fields, each with a plain getter and
 * setter and no checks, so any value, including null, is stored as given.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

/**
 * An advanced-study application row.
 */
public class AdvanceEntity {

    private String applyMan;
    private String depName;
    private String identfy;
    /**
     * Start and end times are kept as text; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String startTime;
    private String endTime;
    /**
     * Status is free text, and no set of allowed values is enforced.
     */
    private String status;

    public String getApplyMan() {
        return applyMan;
    }

    public void setApplyMan(String applyMan) {
        this.applyMan = applyMan;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getIdentfy() {
        return identfy;
    }

    public void setIdentfy(String identfy) {
        this.identfy = identfy;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
