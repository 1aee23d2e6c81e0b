/*
 * Holds one disease or technique case record as strings: case identity, department, date, patient,
 * diagnoses, outcome and technique result. Being Serializable, the whole object can be put into an
 * Intent extra or a Bundle. Getters and setters are uneven. podId, diseaseNum and techniqueNum
 * have setters only, so nothing reads them through this class's methods and they matter only when
 * the whole object is serialized. caseNum, caseName and createTime have getters only. Every field
 * starts null.
 */
package com.welvivo.angelassistant.plugins.disease.bean;

import java.io.Serializable;

/**
 * 一条病种/技能操作病例 (caseDetails 的 data, 提交时以 data 参数发送)
 */
public class SituationEntity implements Serializable {

    /**
     * caseId, depId and the other settable fields can be changed in place, so one instance can be
     * filled field by field before it is sent.
     */
    private String caseId;
    private String caseNum;
    private String caseName;
    private String createTime;
    private String podId;
    private String depId;
    private String depName;
    /**
     * The date is plain text; nothing here checks its format.
     */
    private String date;
    private String patientName;
    private String medicalRecordNum;
    private String diseaseId;
    private String diseaseNum;
    private String diseaseName;
    private String mainDiagnosis;
    private String secondaryDiagnosis;
    /**
     * isDirect, isRescue and isSuccess are strings, not booleans. Their accepted values are
     * whatever is sent and expected elsewhere, so compare them as text.
     */
    private String isDirect;
    private String isRescue;
    private String outcome;
    private String techniqueId;
    private String techniqueNum;
    private String techniqueName;
    private String isSuccess;
    /**
     * Stored and returned unchanged; nothing here ties it to isSuccess.
     */
    private String failureSeason;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public String getCaseName() {
        return caseName;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getMedicalRecordNum() {
        return medicalRecordNum;
    }

    public void setMedicalRecordNum(String medicalRecordNum) {
        this.medicalRecordNum = medicalRecordNum;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseNum(String diseaseNum) {
        this.diseaseNum = diseaseNum;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getMainDiagnosis() {
        return mainDiagnosis;
    }

    public void setMainDiagnosis(String mainDiagnosis) {
        this.mainDiagnosis = mainDiagnosis;
    }

    public String getSecondaryDiagnosis() {
        return secondaryDiagnosis;
    }

    public void setSecondaryDiagnosis(String secondaryDiagnosis) {
        this.secondaryDiagnosis = secondaryDiagnosis;
    }

    public String getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(String isDirect) {
        this.isDirect = isDirect;
    }

    public String getIsRescue() {
        return isRescue;
    }

    public void setIsRescue(String isRescue) {
        this.isRescue = isRescue;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getTechniqueId() {
        return techniqueId;
    }

    public void setTechniqueNum(String techniqueNum) {
        this.techniqueNum = techniqueNum;
    }

    public String getTechniqueName() {
        return techniqueName;
    }

    public void setTechniqueName(String techniqueName) {
        this.techniqueName = techniqueName;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getFailureSeason() {
        return failureSeason;
    }

    public void setFailureSeason(String failureSeason) {
        this.failureSeason = failureSeason;
    }
}
