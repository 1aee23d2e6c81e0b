/*
 * Holds the full detail of one open subject report: the applicant's personal and study data,
 * topic, tutor, group members, report date and meeting roles, the evaluation opinion and a status.
 * Three groups of name, time and opinion fields record the audit steps, one without a prefix and
 * two under the jys and jyc prefixes. Every field is a string read through a getter and there are
 * no setters, so an instance is only read once filled.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

/**
 * The detail of one open subject report with its three audit steps.
 */
public class OpenSubjectReportDetailEntity {

    private String name;
    private String pinyin;
    private String sex;
    private String birthDate;
    private String entranceDate;
    private String specialtyName;
    private String researchDirection;
    private String topicName;
    private String tutorName;
    private String positionalTitle;
    /**
     * All group members sit in one string, not a list; this class does no splitting.
     */
    private String groupMembers;
    private String reportDate;
    private String attendance;
    private String moderator;
    private String recorder;
    private String evaluationOpinion;
    /**
     * Status of the whole report as a raw string; nothing here relates it to the audit fields
     * below.
     */
    private String status;
    /**
     * First audit step: the name, time and opinion fields without a prefix.
     */
    private String auditName;
    private String auditTime;
    private String auditOpinion;
    /**
     * Second audit step under the jys prefix, with the same three fields as the first.
     */
    private String jysAuditName;
    private String jysAuditTime;
    private String jysAuditOpinion;
    /**
     * Third audit step under the jyc prefix; no step has its own status field here, only the
     * shared status above.
     */
    private String jycAuditName;
    private String jycAuditTime;
    private String jycAuditOpinion;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEntranceDate() {
        return entranceDate;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getResearchDirection() {
        return researchDirection;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTutorName() {
        return tutorName;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }

    public String getGroupMembers() {
        return groupMembers;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getModerator() {
        return moderator;
    }

    public String getRecorder() {
        return recorder;
    }

    public String getEvaluationOpinion() {
        return evaluationOpinion;
    }

    public String getStatus() {
        return status;
    }

    public String getAuditName() {
        return auditName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public String getJysAuditName() {
        return jysAuditName;
    }

    public String getJysAuditTime() {
        return jysAuditTime;
    }

    public String getJysAuditOpinion() {
        return jysAuditOpinion;
    }

    public String getJycAuditName() {
        return jycAuditName;
    }

    public String getJycAuditTime() {
        return jycAuditTime;
    }

    public String getJycAuditOpinion() {
        return jycAuditOpinion;
    }
}
