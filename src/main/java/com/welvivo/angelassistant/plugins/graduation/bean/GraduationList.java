/*
 * Read-only row of the graduation appraisal list: the appraisal id, the student's name,
 * profession, school and score, and a qualification flag, all strings exposed by getters only.
 */
package com.welvivo.angelassistant.plugins.graduation.bean;

/**
 * One graduation appraisal in the manager's list.
 */
public class GraduationList {

    private String appraisalId;//评价表id
    private String userName;//姓名
    private String profession;//专业
    private String schoolName;//学校
    private String theoryScore;//成绩
    /**
     * Compare it with "QUALIFIED" as text; any other value, including null, fails that match.
     */
    private String depQualified;//是否合格, "QUALIFIED"

    public String getAppraisalId() {
        return appraisalId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfession() {
        return profession;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getTheoryScore() {
        return theoryScore;
    }

    public String getDepQualified() {
        return depQualified;
    }
}
