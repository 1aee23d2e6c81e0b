/*
 * Holds one person's schedule entry as nine strings. Each field has a getter and a setter, so the
 * object is fully mutable and every field starts null. The class only stores and returns these
 * values and does nothing else with them.
 */
package com.welvivo.angelassistant.plugins.schedule.bean;

/**
 * A trainee on the schedule management list (JSON fields of the same names).
 */
public class StudentArrangementEntity {

    /**
     * Ids are strings, so matching must use equals, not ==, and a null id must be handled before
     * comparing.
     */
    private String userId;
    private String podId;
    private String userName;
    private String codeNumber;
    private String specialty;
    /**
     * The phone number is kept as a string, so leading zeros and separators survive unchanged.
     */
    private String phoneNumber;
    private String school;
    /**
     * Begin and end times are free-form strings; nothing here checks their format or that the
     * begin time comes before the end time.
     */
    private String beginTime;
    private String endTime;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCodeNumber() {
        return codeNumber;
    }

    public void setCodeNumber(String codeNumber) {
        this.codeNumber = codeNumber;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
