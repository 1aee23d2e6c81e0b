/*
 * Holds one row of a defense list: id, applicant, specialty, specialist, time, place, the
 * pre-defense flag and two separate status strings. All fields are read-only through getters.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

/**
 * A defense application row of the defense lists.
 */
public class DefenseEntity {

    private String id;
    private String applicantName;
    private String specialtyName;
    private String defenseSpecialist;
    private String defenseTime;
    private String defensePlace;
    private String isPreDefense;
    private String status;
    /**
     * A second status kept apart from status; the two are read independently, and nothing here
     * links them.
     */
    private String resultStatus;

    public String getId() {
        return id;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getDefenseSpecialist() {
        return defenseSpecialist;
    }

    public String getDefenseTime() {
        return defenseTime;
    }

    public String getDefensePlace() {
        return defensePlace;
    }

    public String getIsPreDefense() {
        return isPreDefense;
    }

    public String getStatus() {
        return status;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
