/*
 * Carries one person's monthly-review summary as plain string fields: review and user identifiers,
 * course group names, department, red-envelope and rebate counts and amounts, and two three-way
 * groups for attitude toward patients and inspection level. There is no logic beyond getters and
 * setters. Every field is null until set, and each getter returns exactly the last value passed to
 * its setter. Numeric-looking values are never parsed or checked here.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

public class ExamSummaryEntity {
    /**
     * 月考核ID
     */
    private String monthlyReviewId;
    /**
     * 用户名
     */
    private String userName;
    //用户id
    private String userId;
    /**
     * 课室小组名称,逗号分割
     */
    private String courseNames;
    /**
     * 科室id
     */
    private String courseDepId;
    /**
     * Department name, set separately from courseDepId, so nothing here keeps the id and the name
     * in step.
     */
    private String courseDepName;
    /**
     *红包数量
     */
    private String redEnvelopeCount;
    /**
     *红包金额
     */
    private String redEnvelopeAmount;
    /**
     *返现数量
     */
    private String rebateCount;
    /**
     *返现金额
     */
    private String rebateAmount;
    /**
     *对患者态度
     */
    private String attitudeTowardPatientGood;
    /**
     * Second of the three attitude-toward-patient fields. The three are stored independently, and
     * no total across them is kept or checked.
     */
    private String attitudeTowardPatientIn;
    private String attitudeTowardPatientBad;


    /**
     *检查水平
     */
    private String inspectionLevelOptimal;
    /**
     * Second of the three inspection-level fields. Like the attitude group, the three values are
     * independent strings with no sum or cross-check.
     */
    private String inspectionLevelGood;
    private String inspectionLevelDiff;

    public String getMonthlyReviewId() {
        return monthlyReviewId;
    }

    public void setMonthlyReviewId(String monthlyReviewId) {
        this.monthlyReviewId = monthlyReviewId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseNames() {
        return courseNames;
    }

    public void setCourseNames(String courseNames) {
        // Expects the names already joined with commas. The setter stores the string as given and
        // never splits, joins or trims it.
        this.courseNames = courseNames;
    }

    public String getCourseDepId() {
        return courseDepId;
    }

    public void setCourseDepId(String courseDepId) {
        this.courseDepId = courseDepId;
    }

    public String getCourseDepName() {
        return courseDepName;
    }

    public void setCourseDepName(String courseDepName) {
        this.courseDepName = courseDepName;
    }

    /**
     * Returns the count as text, so a caller that needs a number must parse it and handle null or
     * non-numeric values itself.
     */
    public String getRedEnvelopeCount() {
        return redEnvelopeCount;
    }

    public void setRedEnvelopeCount(String redEnvelopeCount) {
        this.redEnvelopeCount = redEnvelopeCount;
    }

    public String getRedEnvelopeAmount() {
        return redEnvelopeAmount;
    }

    /**
     * The amount is kept as a string, so no rounding, scale or currency handling happens here, and
     * the getter returns the same text.
     */
    public void setRedEnvelopeAmount(String redEnvelopeAmount) {
        this.redEnvelopeAmount = redEnvelopeAmount;
    }

    public String getRebateCount() {
        return rebateCount;
    }

    public void setRebateCount(String rebateCount) {
        this.rebateCount = rebateCount;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public String getAttitudeTowardPatientGood() {
        return attitudeTowardPatientGood;
    }

    public void setAttitudeTowardPatientGood(String attitudeTowardPatientGood) {
        this.attitudeTowardPatientGood = attitudeTowardPatientGood;
    }

    public String getAttitudeTowardPatientIn() {
        return attitudeTowardPatientIn;
    }

    public void setAttitudeTowardPatientIn(String attitudeTowardPatientIn) {
        this.attitudeTowardPatientIn = attitudeTowardPatientIn;
    }

    public String getAttitudeTowardPatientBad() {
        return attitudeTowardPatientBad;
    }

    public void setAttitudeTowardPatientBad(String attitudeTowardPatientBad) {
        this.attitudeTowardPatientBad = attitudeTowardPatientBad;
    }

    public String getInspectionLevelOptimal() {
        return inspectionLevelOptimal;
    }

    public void setInspectionLevelOptimal(String inspectionLevelOptimal) {
        this.inspectionLevelOptimal = inspectionLevelOptimal;
    }

    public String getInspectionLevelGood() {
        return inspectionLevelGood;
    }

    public void setInspectionLevelGood(String inspectionLevelGood) {
        this.inspectionLevelGood = inspectionLevelGood;
    }

    public String getInspectionLevelDiff() {
        return inspectionLevelDiff;
    }

    public void setInspectionLevelDiff(String inspectionLevelDiff) {
        this.inspectionLevelDiff = inspectionLevelDiff;
    }
}
