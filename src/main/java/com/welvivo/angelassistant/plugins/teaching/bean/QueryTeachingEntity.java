/*
 * Holds one activity record as 26 read-only strings. The first group describes the activity
 * itself, and a second group, prefixed plan, holds the matching planned values. The two groups are
 * independent, and nothing here copies plan values into activity fields, so a caller decides which
 * to show. Every field stays null when not filled.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

/**
 * 教学活动 (修改时读取的已存活动) 或月度计划条目: 活动字段, 以及计划的 planActivity* 字段
 */
public class QueryTeachingEntity {

    private String activityPlanId;
    private String planDetailId;
    /**
     * activityTime and activityTimeInfo are two separate strings, and this class does not derive
     * one from the other.
     */
    private String activityTime;
    private String depId;
    private String depName;
    private String activityType;
    private String activityName;
    private String hostUserId;
    private String hostUserName;
    private String hostUserCode;
    private String activitySite;
    private String activityTimeInfo;
    private String participantSubject;
    private String activityContent;
    /**
     * isPlan is text, not a boolean, so a caller must compare its string value.
     */
    private String isPlan;
    /**
     * User type appears as a type, a value and a name in separate fields, and nothing here keeps
     * them consistent.
     */
    private String activityUserType;
    private String activityUserTypeValue;
    private String activityDepUserType;
    private String dataactivityUserTypeValueName;
    private String planActivityTitle;
    private String planActivityType;
    private String planActivityHostUserId;
    private String planActivityHostUserName;
    private String planActivitySite;
    private String planActivityContent;
    /**
     * planActivityTimeids is a single string, and this class does not split it into separate ids.
     */
    private String planActivityTimeids;

    public String getActivityPlanId() {
        return activityPlanId;
    }

    public String getPlanDetailId() {
        return planDetailId;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getHostUserName() {
        return hostUserName;
    }

    public String getHostUserCode() {
        return hostUserCode;
    }

    public String getActivitySite() {
        return activitySite;
    }

    public String getActivityTimeInfo() {
        return activityTimeInfo;
    }

    public String getParticipantSubject() {
        return participantSubject;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public String getIsPlan() {
        return isPlan;
    }

    public String getActivityUserType() {
        return activityUserType;
    }

    public String getActivityUserTypeValue() {
        return activityUserTypeValue;
    }

    public String getActivityDepUserType() {
        return activityDepUserType;
    }

    public String getDataactivityUserTypeValueName() {
        return dataactivityUserTypeValueName;
    }

    public String getPlanActivityTitle() {
        return planActivityTitle;
    }

    public String getPlanActivityType() {
        return planActivityType;
    }

    public String getPlanActivityHostUserId() {
        return planActivityHostUserId;
    }

    public String getPlanActivityHostUserName() {
        return planActivityHostUserName;
    }

    public String getPlanActivitySite() {
        return planActivitySite;
    }

    public String getPlanActivityContent() {
        return planActivityContent;
    }

    public String getPlanActivityTimeids() {
        return planActivityTimeids;
    }
}
