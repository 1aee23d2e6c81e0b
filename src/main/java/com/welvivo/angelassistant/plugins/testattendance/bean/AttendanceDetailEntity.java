/*
 * Holds one attendance detail entry as plain fields with getters and setters and no logic.
 * AttendanceEntity uses this same type for both its leave records and its abnormal clock records.
 * The two date fields are boxed Long, so they stay null when unset, while every other field is a
 * String.
 */
package com.welvivo.angelassistant.plugins.testattendance.bean;

public class AttendanceDetailEntity {
    private String id ;//考勤id
    private String month;//月份
    private String depId;//部门id
    private String userId;//用户id
    private String clockStatus;//打卡状态
    private String type;//缺勤类型
    private String interpret;//缺勤说明
    private Long clockDate;//缺勤日期  请假时间
    /**
     * Kept as a boxed Long like clockDate, so a missing value reads back as null rather than zero.
     */
    private Long beginDate;
    /**
     * Stored as text, so any arithmetic on the duration needs parsing first.
     */
    private String timeLength;//请假时长
    private String leaveType;//请假类型 id
    private String explains;//请假说明

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClockStatus() {
        return clockStatus;
    }

    public void setClockStatus(String clockStatus) {
        this.clockStatus = clockStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInterpret() {
        return interpret;
    }

    public void setInterpret(String interpret) {
        this.interpret = interpret;
    }

    /**
     * Returns the boxed value, and unboxing a null into a long throws a NullPointerException.
     */
    public Long getClockDate() {
        return clockDate;
    }

    public void setClockDate(Long clockDate) {
        this.clockDate = clockDate;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }
}
