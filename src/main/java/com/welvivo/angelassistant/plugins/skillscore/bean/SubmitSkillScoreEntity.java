/*
 * Holds one exam: its ids, the person and unit it concerns, the table used, name, time, total,
 * teacher, and a list of MarkDetail entries, one per item. Every field has a getter and a setter,
 * so one object can be filled field by field and read back the same way. Nothing here ties the
 * total to the item marks, so a caller that changes item marks must update mark itself.
 */
package com.welvivo.angelassistant.plugins.skillscore.bean;

import java.util.List;

/**
 * An examination as submitted and as read back.
 */
public class SubmitSkillScoreEntity {

    private String bedsideId;//考核id
    private String podId;//轮转id
    private String userId;//学员id
    private String userName;//学员姓名
    private String depId;//科室id
    private String depName;//科室名称
    private String scoreTableId;//评分表id
    private String examName;//考核名称
    private String examTime;//考核时间
    /**
     * The total is kept as a string, and no sum is computed here.
     */
    private String mark;//总分
    private String teacherId;//带教老师id
    private String teacherName;//带教老师
    /**
     * Stays null until set, because no empty list is ever created.
     */
    private List<MarkDetail> bedsideMarkDetails;//各项得分

    public String getBedsideId() {
        return bedsideId;
    }

    public void setBedsideId(String bedsideId) {
        this.bedsideId = bedsideId;
    }

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getScoreTableId() {
        return scoreTableId;
    }

    public void setScoreTableId(String scoreTableId) {
        this.scoreTableId = scoreTableId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Returns the stored list itself, so callers that edit it change this object.
     */
    public List<MarkDetail> getBedsideMarkDetails() {
        return bedsideMarkDetails;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show here.
     */
    public void setBedsideMarkDetails(List<MarkDetail> bedsideMarkDetails) {
        this.bedsideMarkDetails = bedsideMarkDetails;
    }
}
