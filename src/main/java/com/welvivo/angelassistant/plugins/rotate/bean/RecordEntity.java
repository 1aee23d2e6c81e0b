/*
 * Holds one record as flat strings plus a list of review entries. Every field has both a getter
 * and a setter, so the object is fully mutable. Any field that is never set stays null. It is
 * Serializable with a fixed version id.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A bed-management, rescue or clinical operation record (JSON fields of the same names).
 */
public class RecordEntity implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after compatible changes to the class;
     * change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The state is a raw string, and this class gives it no meaning or range.
     */
    private String state;
    private String createUserName;
    private String depName;
    private String teacherName;
    private String note;
    private String diseaseName;
    private String caseNumber;
    /**
     * Times are strings, so their format is whatever the source supplies; parse them before
     * comparing.
     */
    private String tubeTime;
    private String clinicalName;
    private String clinicalType;
    private String clinicalTime;
    /**
     * For a record with a non-empty list to serialize, every element must be serializable; a null
     * list is allowed and stays null.
     */
    private List<SuggestionEntity> reviewMess;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getTubeTime() {
        return tubeTime;
    }

    public void setTubeTime(String tubeTime) {
        this.tubeTime = tubeTime;
    }

    public String getClinicalName() {
        return clinicalName;
    }

    public void setClinicalName(String clinicalName) {
        this.clinicalName = clinicalName;
    }

    public String getClinicalType() {
        return clinicalType;
    }

    public void setClinicalType(String clinicalType) {
        this.clinicalType = clinicalType;
    }

    public String getClinicalTime() {
        return clinicalTime;
    }

    public void setClinicalTime(String clinicalTime) {
        this.clinicalTime = clinicalTime;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this record.
     */
    public List<SuggestionEntity> getReviewMess() {
        return reviewMess;
    }

    /**
     * Stores the given list by reference, so later changes to that list appear here.
     */
    public void setReviewMess(List<SuggestionEntity> reviewMess) {
        this.reviewMess = reviewMess;
    }
}
