/*
 * Holds one subject-opening application together with the outcome of three separate review stages,
 * as plain String fields with a getter and setter each. No value is parsed, checked or converted:
 * dates, times and status codes stay as the text they were set to, and every field is null until
 * its setter is called. The applicant fields match OpenSubjectApplyEntity except that
 * applicantType is absent here, and unlike that class this one does not implement Serializable.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

public class OpenSubjectApplyDetailEntity {

    /**
     * Record key; nothing in this class generates or checks it, so whoever fills the object must
     * supply it.
     */
    private String id;
    private String name;
    private String studentId;
    private String boundary;
    private String phone;
    private String specialtyCode;
    private String specialtyName;
    private String researchDirection;
    private String thesisTitle;
    private String place;
    /**
     * Held as text, so ordering or comparing dates has to be done by the caller after parsing.
     */
    private String applicationDate;
    private String projectSummary;
    /**
     * Status is kept as a raw code string; the meaning of each value is decided by whatever
     * displays or compares it, not here.
     */
    private String status;

    /**
     * First review group: name, time and opinion. The three fields are independent, so a caller
     * can set an opinion without a time or a name.
     */
    private String auditName;
    private String auditTime;
    private String auditOpinion;

    /**
     * Second group, with the same three-field shape as the one above and its own setters; filling
     * one group never touches another.
     */
    private String jysAuditName;
    private String jysAuditTime;
    private String jysAuditOpinion;

    /**
     * Third group, same shape again; a group whose setters were never called stays null in all
     * three fields.
     */
    private String jycAuditName;
    private String jycAuditTime;
    private String jycAuditOpinion;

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

    public String getAuditName() {
        return auditName;
    }

    public void setAuditName(String auditName) {
        this.auditName = auditName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getJysAuditName() {
        return jysAuditName;
    }

    public void setJysAuditName(String jysAuditName) {
        this.jysAuditName = jysAuditName;
    }

    public String getJysAuditTime() {
        return jysAuditTime;
    }

    public void setJysAuditTime(String jysAuditTime) {
        this.jysAuditTime = jysAuditTime;
    }

    public String getJysAuditOpinion() {
        return jysAuditOpinion;
    }

    public void setJysAuditOpinion(String jysAuditOpinion) {
        this.jysAuditOpinion = jysAuditOpinion;
    }

    public String getJycAuditName() {
        return jycAuditName;
    }

    public void setJycAuditName(String jycAuditName) {
        this.jycAuditName = jycAuditName;
    }

    public String getJycAuditTime() {
        return jycAuditTime;
    }

    public void setJycAuditTime(String jycAuditTime) {
        this.jycAuditTime = jycAuditTime;
    }

    public String getJycAuditOpinion() {
        return jycAuditOpinion;
    }

    public void setJycAuditOpinion(String jycAuditOpinion) {
        this.jycAuditOpinion = jycAuditOpinion;
    }
}
