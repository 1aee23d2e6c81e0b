/*
 * Holds one exam record's ids, name, time, total and flag as read-only strings.
 */
package com.welvivo.angelassistant.plugins.skillscore.bean;

/**
 * One examination record of a student.
 */
public class SkillScoreRecordEntity {

    private String bedsideId;//考核id
    private String podId;//轮转id
    private String examName;//考核名称
    private String examTime;//考核时间
    /**
     * The total is a string, so parse it before any arithmetic.
     */
    private String mark;//总分
    private String isGraduateMark;//是否出科成绩, "YES"/"NO"

    public String getBedsideId() {
        return bedsideId;
    }

    public String getPodId() {
        return podId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamTime() {
        return examTime;
    }

    public String getMark() {
        return mark;
    }

    /**
     * Returns the raw text, not a boolean, so a caller must compare strings; null means no value
     * was set.
     */
    public String getIsGraduateMark() {
        return isGraduateMark;
    }
}
