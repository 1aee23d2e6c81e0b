/*
 * Holds one row of the open subject report list: id, applicant, specialty, topic, research
 * direction and status, all read-only strings. It carries only these summary fields; the audit
 * steps are held by the separate detail type.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

/**
 * An open subject report row of the report list.
 */
public class OpenSubjectReportEntity {

    private String id;
    private String applicantName;
    private String specialtyName;
    private String topicName;
    private String researchDirection;
    private String status;

    public String getId() {
        return id;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getResearchDirection() {
        return researchDirection;
    }

    public String getStatus() {
        return status;
    }
}
