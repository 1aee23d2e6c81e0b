/*
 * Carries one schedule record as five String fields: the record id, the user id, the pod id, the
 * roster date and the roster type. Each field has a plain getter and setter with no validation.
 * toString lists all five fields for logging.
 */
package com.welvivo.angelassistant.plugins.schedule.bean;

/**
 * 排班记录
 */
public class ScheduleRecordEntity {
    private String id;
    private String userId;
    private String podId;
    /**
     * Held as free text. No date format is parsed or enforced here.
     */
    private String roasterDate;
    private String roasterType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public String getRoasterDate() {
        return roasterDate;
    }

    public void setRoasterDate(String roasterDate) {
        this.roasterDate = roasterDate;
    }

    public String getRoasterType() {
        return roasterType;
    }

    public void setRoasterType(String roasterType) {
        this.roasterType = roasterType;
    }

    @Override
    public String toString() {
        // String concatenation prints any unset field as "null" instead of failing.
        return "ScheduleRecordEntity [id=" + id + ", userId=" + userId + ", podId=" + podId + ", roasterDate=" + roasterDate + ", roasterType=" + roasterType + "]";
    }
}
