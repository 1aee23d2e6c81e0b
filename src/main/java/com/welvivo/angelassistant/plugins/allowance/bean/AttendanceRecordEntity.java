/*
 * Plain holder for one attendance record: days worked, public rest days, four named kinds of leave
 * plus other leave, and days absent, each kept as a String. Each getter returns what its setter
 * last stored, and a field never set reads as null.
 */
package com.welvivo.angelassistant.plugins.allowance.bean;

/**
 * 出勤记录
 */

public class AttendanceRecordEntity {

    /**
     * Counts are text, not numbers, so totals or comparisons need parsing first, and a value may
     * be blank or non-numeric; nothing in this class checks its form.
     */
    private String workAttendance;                                    //出勤天数
    private String workAndRest;                                   //公休
    private String compassionateLeave;                    //事假
    private String sickLeave;                                     //病假
    private String marriageLeave;                                 //婚假
    private String funeralLeave;                                  //丧假
    private String otherLeave;                                    //其他
    private String absenteeism;                                   //旷工

    /**
     * Each field has one getter and one setter that only read or write it, with no copy, trimming
     * or conversion.
     */
    public String getWorkAttendance() {
        return workAttendance;
    }
    public void setWorkAttendance(String workAttendance) {
        this.workAttendance = workAttendance;
    }
    public String getWorkAndRest() {
        return workAndRest;
    }
    public void setWorkAndRest(String workAndRest) {
        this.workAndRest = workAndRest;
    }
    public String getCompassionateLeave() {
        return compassionateLeave;
    }
    public void setCompassionateLeave(String compassionateLeave) {
        this.compassionateLeave = compassionateLeave;
    }
    public String getSickLeave() {
        return sickLeave;
    }
    public void setSickLeave(String sickLeave) {
        this.sickLeave = sickLeave;
    }
    public String getMarriageLeave() {
        return marriageLeave;
    }
    public void setMarriageLeave(String marriageLeave) {
        this.marriageLeave = marriageLeave;
    }
    public String getFuneralLeave() {
        return funeralLeave;
    }
    public void setFuneralLeave(String funeralLeave) {
        this.funeralLeave = funeralLeave;
    }
    public String getOtherLeave() {
        return otherLeave;
    }
    public void setOtherLeave(String otherLeave) {
        this.otherLeave = otherLeave;
    }
    public String getAbsenteeism() {
        return absenteeism;
    }
    public void setAbsenteeism(String absenteeism) {
        this.absenteeism = absenteeism;
    }



}
