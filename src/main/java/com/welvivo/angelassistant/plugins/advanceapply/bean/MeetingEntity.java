/*
 * Holds one learning meeting row of the meeting list as five read-only strings; with no setters or
 * constructor, the fields are filled from outside the class and otherwise stay null.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

/**
 * A learning meeting row of the meeting list.
 */
public class MeetingEntity {

    private String id;
    private String name;
    private String applicantName;
    private String hosdeptName;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getHosdeptName() {
        return hosdeptName;
    }

    public String getStatus() {
        return status;
    }
}
