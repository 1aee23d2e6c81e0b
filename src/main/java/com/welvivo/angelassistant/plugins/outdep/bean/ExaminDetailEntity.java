/*
 * Gathers the full detail of one department examination for one user. It covers identity and
 * rotation dates, day counts, exam scores and makeup flags, summaries and comments with their
 * create times, a list of DepRequiredList requirements and a nested StatisticsResultListEntity.
 * The class only stores and returns values, and no getter computes or checks anything, so every
 * rule about format or consistency rests with the code that fills it. Most fields are strings,
 * including scores, counts and flags, so an unset one reads as null and any numeric use needs
 * parsing.
 */
package com.welvivo.angelassistant.plugins.outdep.bean;

import java.io.Serializable;
import java.util.List;

public class ExaminDetailEntity implements Serializable {
    private String extensionInstructions;
    /**
     * isDelay is a string rather than a boolean, so callers compare its text; it and
     * extensionInstructions also appear under the same names in ExaminEntity.
     */
    private String isDelay;

    /**
     * Each exam score is followed by its makeup flag, and both are text, so a blank or non-numeric
     * score passes through unchecked and arithmetic needs parsing first.
     */
    private String theoryExamScore;
    private String theoryExamIsMakeup;
    private String skillExamScore;
    private String skillExamIsMakeup;
    private String dailyExamScore;
    /**
     * Create times here and in the comment fields are plain strings, so their format is whatever
     * the source supplies, and sorting them as text works only if that format sorts lexically.
     */
    private String userSummaryCreateTime;

    private String teacherEvaluation;
    private String userSummary;

    private String depComment;
    private String depCommentCreateTime;
    private String depName;
    private String userName;
    private String depExaminationId;
    /**
     * This field is rotaryBeginTime here but rotaryStartTime in ExaminEntity, so moving data
     * between the two classes needs an explicit mapping rather than a same-name copy.
     */
    private String rotaryBeginTime;
    private String rotaryEndTime;
    /**
     * The three day counts are strings, so adding them requires parsing each one and handling null
     * for any that was never set.
     */
    private String minerDays;
    private String sickDays;
    private String personalDays;

    /**
     * Reward and penalty counts are also text and have no default of zero, so an unset value reads
     * as null, not "0".
     */
    private String rewardNum;
    private String penaltyNum;

    /**
     * coligateScore is stored on its own, and nothing here derives it from the theory, skill or
     * daily scores, so it can disagree with them.
     */
    private String coligateScore;

    private String teacherComment;
    private String teacherCommentCreateTime;

    /**
     * The teacher comment, its create time and the commenter's name are three separate fields, and
     * setting one leaves the others untouched.
     */
    private String teacherCommentUserName;
    private String podId;
    private String depQualified;
    private String teacherAutograph;
    private String isMakeupRotary;
    private String depId;
    private String userId;

    private String makeupTs;
    /**
     * The list is held by reference, so the getter returns the same list the setter received, and
     * changes made through either show up here; it stays null until set.
     */
    private List<DepRequiredList> depRequired;
    /**
     * This is the only primitive flag here, so it defaults to false rather than null, and an unset
     * state cannot be told apart from an explicit false.
     */
    private boolean checkState;

    private String headPhoto;

    /**
     * Nested per-category statistics; the field is null until set, so callers must check it before
     * reading its rows.
     */
    private StatisticsResultListEntity statisticsResult;

    public String getExtensionInstructions() {
        return extensionInstructions;
    }

    public void setExtensionInstructions(String extensionInstructions) {
        this.extensionInstructions = extensionInstructions;
    }

    public String getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(String isDelay) {
        this.isDelay = isDelay;
    }

    public String getDepExaminationId() {
        return depExaminationId;
    }

    public void setDepExaminationId(String depExaminationId) {
        this.depExaminationId = depExaminationId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRotaryBeginTime() {
        return rotaryBeginTime;
    }

    public void setRotaryBeginTime(String rotaryBeginTime) {
        this.rotaryBeginTime = rotaryBeginTime;
    }

    public String getRotaryEndTime() {
        return rotaryEndTime;
    }

    public void setRotaryEndTime(String rotaryEndTime) {
        this.rotaryEndTime = rotaryEndTime;
    }

    public String getMinerDays() {
        return minerDays;
    }

    public void setMinerDays(String minerDays) {
        this.minerDays = minerDays;
    }

    public String getSickDays() {
        return sickDays;
    }

    public void setSickDays(String sickDays) {
        this.sickDays = sickDays;
    }

    public String getPersonalDays() {
        return personalDays;
    }

    public void setPersonalDays(String personalDays) {
        this.personalDays = personalDays;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public String getPenaltyNum() {
        return penaltyNum;
    }

    public void setPenaltyNum(String penaltyNum) {
        this.penaltyNum = penaltyNum;
    }

    public String getTheoryExamScore() {
        return theoryExamScore;
    }

    public void setTheoryExamScore(String theoryExamScore) {
        this.theoryExamScore = theoryExamScore;
    }

    public String getTheoryExamIsMakeup() {
        return theoryExamIsMakeup;
    }

    public void setTheoryExamIsMakeup(String theoryExamIsMakeup) {
        this.theoryExamIsMakeup = theoryExamIsMakeup;
    }

    public String getSkillExamScore() {
        return skillExamScore;
    }

    public void setSkillExamScore(String skillExamScore) {
        this.skillExamScore = skillExamScore;
    }

    public String getSkillExamIsMakeup() {
        return skillExamIsMakeup;
    }

    public void setSkillExamIsMakeup(String skillExamIsMakeup) {
        this.skillExamIsMakeup = skillExamIsMakeup;
    }

    public String getDailyExamScore() {
        return dailyExamScore;
    }

    public void setDailyExamScore(String dailyExamScore) {
        this.dailyExamScore = dailyExamScore;
    }

    public String getColigateScore() {
        return coligateScore;
    }

    public void setColigateScore(String coligateScore) {
        this.coligateScore = coligateScore;
    }

    public String getUserSummary() {
        return userSummary;
    }

    public void setUserSummary(String userSummary) {
        this.userSummary = userSummary;
    }

    public String getTeacherEvaluation() {
        return teacherEvaluation;
    }

    public void setTeacherEvaluation(String teacherEvaluation) {
        this.teacherEvaluation = teacherEvaluation;
    }

    public String getUserSummaryCreateTime() {
        return userSummaryCreateTime;
    }

    public void setUserSummaryCreateTime(String userSummaryCreateTime) {
        this.userSummaryCreateTime = userSummaryCreateTime;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    public String getTeacherCommentCreateTime() {
        return teacherCommentCreateTime;
    }

    public void setTeacherCommentCreateTime(String teacherCommentCreateTime) {
        this.teacherCommentCreateTime = teacherCommentCreateTime;
    }

    public String getTeacherCommentUserName() {
        return teacherCommentUserName;
    }

    public void setTeacherCommentUserName(String teacherCommentUserName) {
        this.teacherCommentUserName = teacherCommentUserName;
    }

    public String getDepComment() {
        return depComment;
    }

    public void setDepComment(String depComment) {
        this.depComment = depComment;
    }

    public String getDepCommentCreateTime() {
        return depCommentCreateTime;
    }

    public void setDepCommentCreateTime(String depCommentCreateTime) {
        this.depCommentCreateTime = depCommentCreateTime;
    }

    public String getDepQualified() {
        return depQualified;
    }

    public void setDepQualified(String depQualified) {
        this.depQualified = depQualified;
    }

    public String getTeacherAutograph() {
        return teacherAutograph;
    }

    public void setTeacherAutograph(String teacherAutograph) {
        this.teacherAutograph = teacherAutograph;
    }

    public String getIsMakeupRotary() {
        return isMakeupRotary;
    }

    public void setIsMakeupRotary(String isMakeupRotary) {
        this.isMakeupRotary = isMakeupRotary;
    }

    public String getMakeupTs() {
        return makeupTs;
    }

    public void setMakeupTs(String makeupTs) {
        this.makeupTs = makeupTs;
    }

    public List<DepRequiredList> getDepRequired() {
        return depRequired;
    }

    public void setDepRequired(List<DepRequiredList> depRequired) {
        this.depRequired = depRequired;
    }

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The boolean getter uses the "is" prefix, so JavaBeans-style tools map it to the property
     * name checkState.
     */
    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    /**
     * Returns the nested object by reference, so setting values on it changes what this entity
     * holds.
     */
    public StatisticsResultListEntity getStatisticsResult() {
        return statisticsResult;
    }

    public void setStatisticsResult(StatisticsResultListEntity statisticsResult) {
        this.statisticsResult = statisticsResult;
    }
}
