/*
 * Carries one trainee's department report, with a plain getter and setter for each of its fifteen
 * string fields. Values are stored exactly as given with no checks, so nulls and free-form text
 * pass through. Registration state, several time ranges and teacher names all stay raw strings,
 * and no relation between them, such as begin before end, is enforced.
 */
package com.welvivo.angelassistant.plugins.depreport.bean;

import java.io.Serializable;

/**
 * A trainee's department report (JSON fields of the same names).
 */
public class ReportEntity implements Serializable {

    /**
     * The fixed id keeps serialized reports compatible through compatible changes; the JVM would
     * otherwise compute it from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String podId;
    private String depId;
    private String depName;
    private String userName;
    private String mobile;
    private String podClass;
    /**
     * This flag is held as text, so testing it means comparing strings, and nothing limits it to
     * two values.
     */
    private String isRegister;
    private String registerTime;
    /**
     * Two separate ranges are kept, begin/end and rotaryBegin/rotaryEnd, each as unparsed text.
     */
    private String beginTime;
    private String endTime;
    private String rotaryBeginTime;
    private String rotaryEndTime;
    private String ts;
    /**
     * Teacher display names and user names are separate strings, and any pairing between entries
     * of the two is not checked here.
     */
    private String teacherNames;
    private String teacherUserNames;

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPodClass() {
        return podClass;
    }

    public void setPodClass(String podClass) {
        this.podClass = podClass;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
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

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String getTeacherUserNames() {
        return teacherUserNames;
    }

    public void setTeacherUserNames(String teacherUserNames) {
        this.teacherUserNames = teacherUserNames;
    }
}
