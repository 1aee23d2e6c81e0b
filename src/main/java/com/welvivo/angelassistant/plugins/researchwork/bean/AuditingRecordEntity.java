/*
 * Holds one graduation application for both the list row and the detail page: identity, phone,
 * specialty, paper, leave date, boundary and status strings, plus lists of review messages and
 * uploaded files. Only name, paper, boundary and status have setters, so these are the only values
 * callers can change on an instance. The two list getters return the held lists directly, with no
 * copy.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

import java.util.List;

/**
 * A graduation application in the audit list and its detail.
 */
public class AuditingRecordEntity {

    private String id;
    private String name;
    private String studentId;
    private String phone;
    private String specialtyName;
    private String specialtyCode;
    private String paper;
    private String leaveDate;
    private String boundary;
    private String status;
    /**
     * Not initialized here, so it stays null unless it is filled from outside.
     */
    private List<ReviewMessageEntity> userReviewList;
    /**
     * Uses the same FileEntity type as the research log; likewise null until filled.
     */
    private List<FileEntity> fileList;

    public String getId() {
        return id;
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

    public String getPhone() {
        return phone;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getSpecialtyCode() {
        return specialtyCode;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ReviewMessageEntity> getUserReviewList() {
        return userReviewList;
    }

    public List<FileEntity> getFileList() {
        return fileList;
    }
}
