/*
 * Holds one person's rotation entry: identity and contact strings, numeric start and end times, an
 * int status, string rotation dates and a list of RotaryDept items. Every field can be read and
 * written. It is Serializable with a fixed version id. A non-empty list serializes only if its
 * elements are serializable.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A trainee in rotation, as the rotation lists return it (JSON fields of the same names).
 */
public class TeacherRotateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * userId is a primitive long, so an absent value reads as 0, not null, and cannot be told
     * apart from a real id of 0.
     */
    private long userId;
    private String userName;
    private String userType;
    private String mobile;
    private String target;
    private String years;
    /**
     * startTime and endTime are longs, while the rotary times below are strings; the two pairs are
     * stored separately, and nothing here keeps them in step.
     */
    private long startTime;
    private long endTime;
    /**
     * status is a primitive int, so a missing status reads as 0.
     */
    private int status;
    private String rotaryBeginTime;
    private String rotaryEndTime;
    private String rotaryPodState;
    private List<RotaryDept> list;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRotaryBeginTime() {
        return rotaryBeginTime;
    }

    public void setRotaryBeginTime(String rotaryBeginTime) {
        this.rotaryBeginTime = rotaryBeginTime;
    }

    public String getRotaryEndTime() {
        return rotaryEndTime;
    }

    public void setRotaryEndTime(String rotaryEndTime) {
        this.rotaryEndTime = rotaryEndTime;
    }

    public String getRotaryPodState() {
        return rotaryPodState;
    }

    public void setRotaryPodState(String rotaryPodState) {
        this.rotaryPodState = rotaryPodState;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entry.
     */
    public List<RotaryDept> getList() {
        return list;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setList(List<RotaryDept> list) {
        this.list = list;
    }
}
