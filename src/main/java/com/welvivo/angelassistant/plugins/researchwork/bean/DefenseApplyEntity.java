/*
 * Holds one defense application detail: specialist, time, place, the pre-defense flag, degree
 * type, tutor, training plan, the open topic application and report, a status and the committee
 * member list. Every field is read-only through getters, and every value except the member list is
 * a plain string.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

import java.util.List;

/**
 * The detail of one defense application.
 */
public class DefenseApplyEntity {

    private String defenseSpecialist;
    private String defenseTime;
    private String defensePlace;
    /**
     * Stored as a text flag, not a boolean; its values are not checked here.
     */
    private String isPreDefense;
    private String degreeType;
    private String tutorName;
    private String trainingPlan;
    private String openTopicApplication;
    private String openTopicReport;
    private String status;
    /**
     * Not initialized here, so it is null until filled from outside.
     */
    private List<DefenseMemberEntity> memberList;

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

    public String getDegreeType() {
        return degreeType;
    }

    public String getTutorName() {
        return tutorName;
    }

    public String getTrainingPlan() {
        return trainingPlan;
    }

    public String getOpenTopicApplication() {
        return openTopicApplication;
    }

    public String getOpenTopicReport() {
        return openTopicReport;
    }

    public String getStatus() {
        return status;
    }

    public List<DefenseMemberEntity> getMemberList() {
        return memberList;
    }
}
