/*
 * Holds one user's attendance summary for a month: identity and department, the month, day counts
 * and leave totals, plus two nested lists of detail entries, one for leave and one for abnormal
 * clock records. AttendanceAdapter reads userName, month, userType and absenteeismDays to build
 * each row. Every count and leave total is a String, so callers compare or parse text rather than
 * numbers. Only userId is a primitive long, which defaults to zero where the other fields default
 * to null.
 */
package com.welvivo.angelassistant.plugins.testattendance.bean;

import java.util.List;

public class AttendanceEntity {
    //实体的id
    private String id;
    //用户ID
    private long userId;
    //部门ID
    private String depId;
    //部门名称
    private String depName;
    //用户名称
    private String userName;
    //用户类型
    private String userType;
    //考勤月份
    private String month;
    //考勤记录ID
    private String attendanceId;
    //工作时间
    private String workAttendance;
    //全勤天数
    private String fulltime;
    //旷工天数
    private String absenteeismDays;
    //事假时间
    private String privateLeave;
    //病假
    private String sickLeave;
    //婚假
    private String marriageLeave;
    //产假
    private String otherLeave;
    //陪产假
    private String familyLeave;
    //丧假
    private String compassionateLeave;
    //缺勤时间，总时长
    private String absenteeism;
    //请假记录
    private List<AttendanceDetailEntity> leaveList = null;
    //异常考勤记录
    private List<AttendanceDetailEntity> clockList = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * AttendanceAdapter compares this value with "0" as text to choose full attendance, so "0.0"
     * or " 0" would be shown as an absence count, for example 缺勤0.0天.
     */
    public String getAbsenteeismDays() {
        return absenteeismDays;
    }

    public void setAbsenteeismDays(String absenteeismDays) {
        this.absenteeismDays = absenteeismDays;
    }

    public String getFulltime() {
        return fulltime;
    }

    public void setFulltime(String fulltime) {
        this.fulltime = fulltime;
    }

    public String getPrivateLeave() {
        return privateLeave;
    }

    public void setPrivateLeave(String privateLeave) {
        this.privateLeave = privateLeave;
    }

    public String getSickLeave() {
        return sickLeave;
    }

    public void setSickLeave(String sickLeave) {
        this.sickLeave = sickLeave;
    }

    public String getAbsenteeism() {
        return absenteeism;
    }

    public void setAbsenteeism(String absenteeism) {
        this.absenteeism = absenteeism;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * AttendanceAdapter picks an icon for SXS, JXS, ZYY, YJS and PTYH, and treats null the same as
     * SXS.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFamilyLeave() {
        return familyLeave;
    }

    public void setFamilyLeave(String familyLeave) {
        this.familyLeave = familyLeave;
    }

    public String getCompassionateLeave() {
        return compassionateLeave;
    }

    public void setCompassionateLeave(String compassionateLeave) {
        this.compassionateLeave = compassionateLeave;
    }

    /**
     * Returns 0 when never set, because the field is a primitive.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getWorkAttendance() {
        return workAttendance;
    }

    public void setWorkAttendance(String workAttendance) {
        this.workAttendance = workAttendance;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity. It stays
     * null until a setter runs.
     */
    public List<AttendanceDetailEntity> getLeaveList() {
        return leaveList;
    }

    public void setLeaveList(List<AttendanceDetailEntity> leaveList) {
        this.leaveList = leaveList;
    }

    /**
     * Typed like the leave list, so both kinds of record arrive as AttendanceDetailEntity. It is
     * also null until set.
     */
    public List<AttendanceDetailEntity> getClockList() {
        return clockList;
    }

    public void setClockList(List<AttendanceDetailEntity> clockList) {
        this.clockList = clockList;
    }

    public String getOtherLeave() {
        return otherLeave;
    }

    public void setOtherLeave(String otherLeave) {
        this.otherLeave = otherLeave;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMarriageLeave() {
        return marriageLeave;
    }

    public void setMarriageLeave(String marriageLeave) {
        this.marriageLeave = marriageLeave;
    }
}
