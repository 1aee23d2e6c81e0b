/*
 * Carries the summary of one subject-opening application as String fields with paired getters and
 * setters, with no validation or conversion. It implements Serializable, so an instance can be
 * written whole by Java serialization, for example as an Intent or Bundle extra; every field is a
 * String, which is serializable too.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

public class OpenSubjectApplyEntity implements Serializable {

    /**
     * Null or empty ids are accepted; uniqueness is up to the code that fills these objects.
     */
    private String id;
    private String name;
    private String studentId;
    private String boundary;
    private String phone;
    private String specialtyCode;
    private String specialtyName;
    /**
     * applicantType exists only in this class and not in OpenSubjectApplyDetailEntity, so copying
     * between the two needs it handled separately.
     */
    private String applicantType;
    private String researchDirection;
    private String thesisTitle;
    private String place;
    /**
     * Stored as text exactly as set; no date format is enforced.
     */
    private String applicationDate;
    private String projectSummary;
    /**
     * Raw status code text; no mapping to labels is done in this class.
     */
    private String status;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSpecialtyCode() {
        return specialtyCode;
    }

    public void setSpecialtyCode(String specialtyCode) {
        this.specialtyCode = specialtyCode;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public String getApplicantType() {
        return applicantType;
    }

    /**
     * Any string, including null, is accepted unchanged.
     */
    public void setApplicantType(String applicantType) {
        this.applicantType = applicantType;
    }

    public String getResearchDirection() {
        return researchDirection;
    }

    public void setResearchDirection(String researchDirection) {
        this.researchDirection = researchDirection;
    }

    public String getThesisTitle() {
        return thesisTitle;
    }

    public void setThesisTitle(String thesisTitle) {
        this.thesisTitle = thesisTitle;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getProjectSummary() {
        return projectSummary;
    }

    public void setProjectSummary(String projectSummary) {
        this.projectSummary = projectSummary;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
