/*
 * Holds the detail of one allowance: identity, school, department and major, evaluation, score and
 * exam result, and the month and amount paid. Every field except rewardsAndPunishments, a list of
 * RotateRecordEntity, is a read-only string; nothing writes them here, so each may be null.
 */
package com.welvivo.angelassistant.plugins.allowance.bean;

import java.util.List;

/**
 * 津贴详情
 */
public class AllowanceDetailEntity {

    private String userName;
    private String userSchool;
    private String depName;
    private String userMajor;
    private String evaluate;
    private String score;
    private String examinationResult;
    private String provideMonth;
    /**
     * The amount is text, so it must be parsed before any arithmetic.
     */
    private String provideAmount;
    private List<RotateRecordEntity> rewardsAndPunishments;

    public String getUserName() {
        return userName;
    }

    public String getUserSchool() {
        return userSchool;
    }

    public String getDepName() {
        return depName;
    }

    public String getUserMajor() {
        return userMajor;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getScore() {
        return score;
    }

    public String getExaminationResult() {
        return examinationResult;
    }

    public String getProvideMonth() {
        return provideMonth;
    }

    public String getProvideAmount() {
        return provideAmount;
    }

    public List<RotateRecordEntity> getRewardsAndPunishments() {
        return rewardsAndPunishments;
    }
}
