/*
 * Holds one audit step of an open subject as name, time, opinion and status strings. Every field
 * has a getter and a setter, so instances can be built and filled through these methods rather
 * than only read.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

/**
 * One audit step (tutor, teaching office or education office) of an open subject detail.
 */
public class OpenSubjectAuditEntity {

    private String auditName;
    private String auditTime;
    private String auditOpinion;
    /**
     * Status as a raw string; no values are checked here.
     */
    private String auditStatus;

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

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
