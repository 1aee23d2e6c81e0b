/*
 * Describes one student row of the ending-study list with read-only string fields; with no setters
 * or constructor, values reach the fields only from outside the class, for example reflectively.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

/**
 * A student row of the ending-study list; rtState "0" is a study not yet ended.
 */
public class EndingStudyEntity {

    private String reportId;
    private String subjectsId;
    private String userName;
    private String courseDepName;
    private String title;
    private String courseNames;
    private String phone;
    /**
     * This is text, not a number, so a check for the not-ended state must compare against the
     * string "0".
     */
    private String rtState;

    public String getReportId() {
        return reportId;
    }

    public String getSubjectsId() {
        return subjectsId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCourseDepName() {
        return courseDepName;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseNames() {
        return courseNames;
    }

    public String getPhone() {
        return phone;
    }

    public String getRtState() {
        return rtState;
    }
}
