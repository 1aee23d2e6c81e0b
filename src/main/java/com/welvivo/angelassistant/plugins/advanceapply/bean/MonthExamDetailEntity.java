/*
 * Holds one month's review record for a single person as string fields: user and department,
 * review time, attendance counts, discipline and medical-quality entries, red-envelope and rebate
 * flags with counts and amounts, patient complaints and attitude, inspection level, comments, the
 * evaluator, timestamps and a state code. Every field is a String with a plain getter and setter.
 * Values arrive and leave as text, start as null, and are never validated, parsed or derived from
 * one another here.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

public class MonthExamDetailEntity {

    /**
     * Record identifier, kept apart from userId and evaluationUserId; the three are separate
     * fields with no link enforced here.
     */
    private String id;
    private String userId;
    /**
     * Review period kept as text with no format enforced, so comparing or sorting it is
     * string-based unless a caller parses it.
     */
    private String reviewTime;
    private String podId;
    private String depId;
    private String depName;
    private String userName;
    /**
     * The attendance fields from here to minerDays are strings, so a value such as "3" must be
     * parsed before any arithmetic.
     */
    private String lateArrivalTimes;
    private String leaveEarlyTimes;
    private String askLeaveDays;
    private String minerDays;
    private String otherBreachDiscipline;
    private String classRecords;
    /**
     * Quality entries from here to medicalAccident are plain strings; whether they hold counts or
     * text is up to whoever sets them.
     */
    private String unqualifiedPrescription;
    private String seriousMedicalErrors;
    private String medicalAccident;
    /**
     * Kept separately from redEnvelopeCount and redEnvelopeAmount. Nothing here ties the flag to
     * the count and amount, so the three can disagree.
     */
    private String hasRedEnvelope;
    private String redEnvelopeCount;
    private String redEnvelopeAmount;
    /**
     * Same arrangement as the red-envelope group: the rebate flag, count and amount are
     * independent strings.
     */
    private String hasRebate;
    private String rebateCount;
    private String rebateAmount;
    private String patientComplaints;
    /**
     * State code as text. This class defines no allowed values, so it accepts any string,
     * including null or empty.
     */
    private String state;
    /**
     * A single value here, unlike the three-way split in ExamSummaryEntity; this class has no
     * mapping between the two forms.
     */
    private String attitudeTowardPatient;
    private String comments;
    private String inspectionLevel;
    /**
     * Evaluator name, id and time have three independent setters, so an evaluation can be partly
     * filled, and readers must handle that.
     */
    private String evaluationUserName;
    private String evaluationUserId;
    /**
     * Neither evaluationTime nor createTime is filled automatically; both stay null unless a
     * caller sets them.
     */
    private String evaluationTime;
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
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

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getLateArrivalTimes() {
        return lateArrivalTimes;
    }

    public void setLateArrivalTimes(String lateArrivalTimes) {
        this.lateArrivalTimes = lateArrivalTimes;
    }

    public String getLeaveEarlyTimes() {
        return leaveEarlyTimes;
    }

    public void setLeaveEarlyTimes(String leaveEarlyTimes) {
        this.leaveEarlyTimes = leaveEarlyTimes;
    }

    public String getAskLeaveDays() {
        return askLeaveDays;
    }

    public void setAskLeaveDays(String askLeaveDays) {
        this.askLeaveDays = askLeaveDays;
    }

    public String getMinerDays() {
        return minerDays;
    }

    public void setMinerDays(String minerDays) {
        this.minerDays = minerDays;
    }

    public String getOtherBreachDiscipline() {
        return otherBreachDiscipline;
    }

    public void setOtherBreachDiscipline(String otherBreachDiscipline) {
        this.otherBreachDiscipline = otherBreachDiscipline;
    }

    public String getClassRecords() {
        return classRecords;
    }

    public void setClassRecords(String classRecords) {
        this.classRecords = classRecords;
    }

    public String getUnqualifiedPrescription() {
        return unqualifiedPrescription;
    }

    public void setUnqualifiedPrescription(String unqualifiedPrescription) {
        this.unqualifiedPrescription = unqualifiedPrescription;
    }

    public String getSeriousMedicalErrors() {
        return seriousMedicalErrors;
    }

    public void setSeriousMedicalErrors(String seriousMedicalErrors) {
        this.seriousMedicalErrors = seriousMedicalErrors;
    }

    public String getMedicalAccident() {
        return medicalAccident;
    }

    public void setMedicalAccident(String medicalAccident) {
        this.medicalAccident = medicalAccident;
    }

    public String getHasRedEnvelope() {
        return hasRedEnvelope;
    }

    public void setHasRedEnvelope(String hasRedEnvelope) {
        this.hasRedEnvelope = hasRedEnvelope;
    }

    public String getRedEnvelopeCount() {
        return redEnvelopeCount;
    }

    public void setRedEnvelopeCount(String redEnvelopeCount) {
        this.redEnvelopeCount = redEnvelopeCount;
    }

    public String getRedEnvelopeAmount() {
        return redEnvelopeAmount;
    }

    public void setRedEnvelopeAmount(String redEnvelopeAmount) {
        this.redEnvelopeAmount = redEnvelopeAmount;
    }

    public String getHasRebate() {
        return hasRebate;
    }

    public void setHasRebate(String hasRebate) {
        this.hasRebate = hasRebate;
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

    public String getPatientComplaints() {
        return patientComplaints;
    }

    public void setPatientComplaints(String patientComplaints) {
        this.patientComplaints = patientComplaints;
    }

    public String getAttitudeTowardPatient() {
        return attitudeTowardPatient;
    }

    public void setAttitudeTowardPatient(String attitudeTowardPatient) {
        this.attitudeTowardPatient = attitudeTowardPatient;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getInspectionLevel() {
        return inspectionLevel;
    }

    public void setInspectionLevel(String inspectionLevel) {
        this.inspectionLevel = inspectionLevel;
    }

    public String getEvaluationUserName() {
        return evaluationUserName;
    }

    public void setEvaluationUserName(String evaluationUserName) {
        this.evaluationUserName = evaluationUserName;
    }

    public String getEvaluationUserId() {
        return evaluationUserId;
    }

    public void setEvaluationUserId(String evaluationUserId) {
        this.evaluationUserId = evaluationUserId;
    }

    public String getEvaluationTime() {
        return evaluationTime;
    }

    public void setEvaluationTime(String evaluationTime) {
        this.evaluationTime = evaluationTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    /**
     * Overwrites the state with no transition check, so any value can be replaced by any other.
     */
    public void setState(String state) {
        this.state = state;
    }
}
