/*
 * Plain holder for one row of staff data: a post, the number of people due and the number actually
 * counted for it, and a reward or penalty status, type and reason, all as Strings. Each getter
 * returns what its setter last stored, and null before that.
 */
package com.welvivo.angelassistant.plugins.allowance.bean;

/**
 * 人员信息数据
 */

public class RotateRecordEntity {

    private String recordName;                                  //岗位
    /**
     * Both head counts are Strings, so comparing needNum with actualNum, for example 5 against 4,
     * needs both parsed as integers first; nothing here ties the two values together.
     */
    private String needNum;                                     //应发人数
    private String actualNum;                                   //实发人数
    private String rewardAndPunishmentStatus;                   //奖惩状态
    private String rewardAndPunishmentType;                     //奖惩类型
    private String rewardAndPunishmentDescribe;                 //奖惩事由


    /**
     * Accessors store and return values exactly as given, with no trimming, parsing or validation.
     */
    public String getRecordName() {
        return recordName;
    }
    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }
    public String getNeedNum() {
        return needNum;
    }
    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }
    public String getActualNum() {
        return actualNum;
    }
    public void setActualNum(String actualNum) {
        this.actualNum = actualNum;
    }
    public String getRewardAndPunishmentStatus() {
        return rewardAndPunishmentStatus;
    }
    public void setRewardAndPunishmentStatus(String rewardAndPunishmentStatus) {
        this.rewardAndPunishmentStatus = rewardAndPunishmentStatus;
    }
    public String getRewardAndPunishmentType() {
        return rewardAndPunishmentType;
    }
    public void setRewardAndPunishmentType(String rewardAndPunishmentType) {
        this.rewardAndPunishmentType = rewardAndPunishmentType;
    }
    public String getRewardAndPunishmentDescribe() {
        return rewardAndPunishmentDescribe;
    }
    public void setRewardAndPunishmentDescribe(String rewardAndPunishmentDescribe) {
        this.rewardAndPunishmentDescribe = rewardAndPunishmentDescribe;
    }

}
