/*
 * Describes one row of disease and skill statistics and nests further rows of its own type under
 * it. One object can hold a learner or department row and, in diseaseList and techniqueList, the
 * per-disease and per-skill rows beneath it. Ids, teacher names and unfilled counts are read-only
 * here. The user name, student type, department and the required and passed counts also have
 * setters, so code holding the object can overwrite them.
 */
package com.welvivo.angelassistant.plugins.disease.bean;

import java.util.List;

/**
 * 病种/技能操作统计: 一个学员 (或科室) 的一行, diseaseList / techniqueList 为其下各病种/技能的一行
 */
public class DiseaseEntity {

    private String userId;
    private String userName;
    private String studentType;
    private String depName;
    private String teachersName;
    private String diseaseId;
    private String diseaseName;
    private String techniqueId;
    private String techniqueName;
    /**
     * Counts are strings, not numbers. Comparing or summing them needs a parse, and a null or
     * non-numeric value has to be handled by the caller.
     */
    private String requireCounts;
    private String passCounts;
    private String unfilledCounts;
    /**
     * Child rows reuse this class, so any child could itself carry lists. Nothing here initializes
     * either list, so both may be null.
     */
    private List<DiseaseEntity> diseaseList;
    private List<DiseaseEntity> techniqueList;

    public String getUserId() {
        return userId;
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

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getTeachersName() {
        return teachersName;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getTechniqueId() {
        return techniqueId;
    }

    public String getTechniqueName() {
        return techniqueName;
    }

    public String getRequireCounts() {
        return requireCounts;
    }

    public void setRequireCounts(String requireCounts) {
        this.requireCounts = requireCounts;
    }

    public String getPassCounts() {
        return passCounts;
    }

    public void setPassCounts(String passCounts) {
        this.passCounts = passCounts;
    }

    public String getUnfilledCounts() {
        return unfilledCounts;
    }

    public List<DiseaseEntity> getDiseaseList() {
        return diseaseList;
    }

    public List<DiseaseEntity> getTechniqueList() {
        return techniqueList;
    }
}
