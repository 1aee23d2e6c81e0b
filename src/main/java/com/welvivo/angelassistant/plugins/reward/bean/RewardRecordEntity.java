/*
 * Holds one record as flat read-only strings plus a list of review entries. It has getters only,
 * so callers can read the record but cannot change it through this class. It is Serializable and
 * its list elements are Serializable too, so the whole record serializes as long as the list
 * implementation does.
 */
package com.welvivo.angelassistant.plugins.reward.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 奖惩记录 (rewardAndPunishment 接口的 data 项)
 */
public class RewardRecordEntity implements Serializable {

    private String id;
    private String userId;
    private String userName;
    private String depId;
    private String depName;
    /**
     * The time is a string, not a date type, so any ordering or comparison depends on its text
     * format.
     */
    private String occurrenceTime;
    private String rewardAndPunishmentType;
    private String rewardAndPunishmentDescribe;
    private String rewardAndPunishmentStatus;
    private String recordType;
    private String opinion;
    private String treatmentMethod;
    private String punishmentType;
    /**
     * Class hours and score are strings, so callers must parse them before any arithmetic, and an
     * absent value stays null.
     */
    private String classHour;
    private String score;
    /**
     * Null when never filled, which is different from an empty list, so readers must check for
     * both.
     */
    private List<RewardAuditList> userReviewList;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public String getOccurrenceTime() {
        return occurrenceTime;
    }

    public String getRewardAndPunishmentType() {
        return rewardAndPunishmentType;
    }

    public String getRewardAndPunishmentDescribe() {
        return rewardAndPunishmentDescribe;
    }

    public String getRewardAndPunishmentStatus() {
        return rewardAndPunishmentStatus;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getTreatmentMethod() {
        return treatmentMethod;
    }

    public String getPunishmentType() {
        return punishmentType;
    }

    public String getClassHour() {
        return classHour;
    }

    public String getScore() {
        return score;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows in this record.
     */
    public List<RewardAuditList> getUserReviewList() {
        return userReviewList;
    }
}
