/*
 * Carries one repair rotation row as five string properties: department name, user name, teacher
 * names, student type and repairTs. Each property has both a getter and a setter, so rows can be
 * read and also built or edited through these methods.
 */
package com.welvivo.angelassistant.plugins.repairrotate.bean;

/**
 * A repair rotation row (JSON fields of the same names).
 */
public class RepairRotateEntity {

    private String depName;
    private String userName;
    /**
     * All teacher names sit in one string, not a list; this class does no splitting.
     */
    private String teacherNames;
    private String studentType;
    private String repairTs;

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

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String getStudentType() {
        return studentType;
    }

    public void setStudentType(String studentType) {
        this.studentType = studentType;
    }

    public String getRepairTs() {
        return repairTs;
    }

    public void setRepairTs(String repairTs) {
        this.repairTs = repairTs;
    }
}
