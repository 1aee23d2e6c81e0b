/*
 * Plain data holder for one volunteer activity, with every value kept as a String plus a list of
 * applicants as VolunteerPersonEntity objects. It has no logic of its own: setters store fields
 * and getters return them unchanged. VolunteerActivityHolder reads the subject, substance, begin
 * time and applicant count from it to fill a list row.
 */
package com.welvivo.angelassistant.plugins.volunteer.bean;

import java.util.List;

public class VolunteerEntity {
    private String isSignup;
    /**
     * Shown by VolunteerActivityHolder in its purpose text view, not the aim field.
     */
    private String substance;
    private String voluntesStatus;
    private String imageUrl;
    private String id;
    private String aisSignup;
    private String slogan;
    /**
     * Holds the same type that VolunteerPersonHolder renders; it stays null until set.
     */
    private List<VolunteerPersonEntity> applicantList;

    /**导旨*/
    private String aim;
    /**活动主题*/
    private String volunteSubject;
    /**报名人数*/
    private String applicantNum;
    /**开展地點*/
    private String place;
    /**开始时间*/
    private String beginTime;
    /**结束时间*/
    private String endTime;


    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }


    public String getVolunteSubject() {
        return volunteSubject;
    }

    public void setVolunteSubject(String volunteSubject) {
        this.volunteSubject = volunteSubject;
    }

    /**
     * Kept as text, so the activity row appends its suffix to the string as is, with no number
     * parsing.
     */
    public String getApplicantNum() {
        return applicantNum;
    }

    public void setApplicantNum(String applicantNum) {
        this.applicantNum = applicantNum;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * The activity row prints only this begin time, after a label, without reformatting it.
     */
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

    public String getVoluntesStatus() {
        return voluntesStatus;
    }

    public void setVoluntesStatus(String voluntesStatus) {
        this.voluntesStatus = voluntesStatus;
    }

    public String getSubstance() {
        return substance;
    }

    public void setSubstance(String substance) {
        this.substance = substance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAisSignup() {
        return aisSignup;
    }

    public void setAisSignup(String aisSignup) {
        this.aisSignup = aisSignup;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIsSignup() {
        return isSignup;
    }

    public void setIsSignup(String isSignup) {
        this.isSignup = isSignup;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * entity's applicants.
     */
    public List<VolunteerPersonEntity> getApplicantList() {
        return applicantList;
    }

    public void setApplicantList(List<VolunteerPersonEntity> applicantList) {
        this.applicantList = applicantList;
    }
}
