/*
 * Holds one notice about subject opening as Serializable String fields with getters and setters.
 * OpenSubjectNoticeHolder reads title, requirement and publishStatus from it to draw a list row.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

public class OpenSubjectNoticeEntity implements Serializable {

    private String id;

    private String title;

    private String noticeType;

    private String graduateName;

    private String graduateId;

    /**
     * Time kept as text; nothing here parses it.
     */
    private String openTime;

    /**
     * requirement, not notice, is the text OpenSubjectNoticeHolder puts in the row body.
     */
    private String requirement;

    private String notice;

    /**
     * OpenSubjectNoticeHolder shows only the exact value "PUBLISH" as published. Any other
     * non-empty value shows as unpublished, and null or empty leaves the row's state views as they
     * were.
     */
    private String publishStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getGraduateName() {
        return graduateName;
    }

    public void setGraduateName(String graduateName) {
        this.graduateName = graduateName;
    }

    public String getGraduateId() {
        return graduateId;
    }

    public void setGraduateId(String graduateId) {
        this.graduateId = graduateId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }
}
