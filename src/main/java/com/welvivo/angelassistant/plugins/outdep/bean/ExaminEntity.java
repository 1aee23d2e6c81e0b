/*
 * Describes one department examination entry in short form. It holds department and rotation
 * identifiers and dates, a teacher name, an apply time, a qualified flag, and the student's
 * identity, type, appraisal state and delay details. All fifteen fields are strings with plain
 * getters and setters, so nothing is checked or derived, and an unset field reads as null. It
 * shares several field names with ExaminDetailEntity, such as depExaminationId, userId and
 * isDelay.
 */
package com.welvivo.angelassistant.plugins.outdep.bean;

import java.io.Serializable;

public class ExaminEntity implements Serializable {

    private String depId;
    private String depName;
    private String podId;
    /**
     * The rotation start and end times are text, so comparing or ordering them depends on the
     * format the source uses.
     */
    private String rotaryStartTime;
    private String rotaryEndTime;
    private String depExaminationId;
    /**
     * Only a teacher name is held, with no matching id field, so this value cannot serve as a key.
     */
    private String teachName;
    private String applyTime;
    /**
     * isQualified, graduateAppraisalState and isDelay are flags or states stored as strings, so
     * callers compare exact text values rather than booleans.
     */
    private String isQualified;

    private String userId;
    private String userName;
    private String studentType;
    private String graduateAppraisalState;
    private String isDelay;
    private String extensionInstructions;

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

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public String getRotaryStartTime() {
        return rotaryStartTime;
    }

    public void setRotaryStartTime(String rotaryStartTime) {
        this.rotaryStartTime = rotaryStartTime;
    }

    public String getRotaryEndTime() {
        return rotaryEndTime;
    }

    public void setRotaryEndTime(String rotaryEndTime) {
        this.rotaryEndTime = rotaryEndTime;
    }

    public String getDepExaminationId() {
        return depExaminationId;
    }

    public void setDepExaminationId(String depExaminationId) {
        this.depExaminationId = depExaminationId;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getIsQualified() {
        return isQualified;
    }

    public void setIsQualified(String isQualified) {
        this.isQualified = isQualified;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStudentType() {
        return studentType;
    }

    public void setStudentType(String studentType) {
        this.studentType = studentType;
    }

    public String getGraduateAppraisalState() {
        return graduateAppraisalState;
    }

    public void setGraduateAppraisalState(String graduateAppraisalState) {
        this.graduateAppraisalState = graduateAppraisalState;
    }

    public String getExtensionInstructions() {
        return extensionInstructions;
    }

    public void setExtensionInstructions(String extensionInstructions) {
        this.extensionInstructions = extensionInstructions;
    }

    /**
     * Returns the text flag unchanged, and null means it was never set.
     */
    public String getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(String isDelay) {
        this.isDelay = isDelay;
    }
}
