/*
 * Holds one row of surgery statistics for a rotation department: the department key and name, the
 * user, the teachers, and four counts kept as strings.
 */
package com.welvivo.angelassistant.plugins.operation.bean;

/**
 * 一个轮转科室的手术操作统计 (pageListUser / pageListManage / pageListTeacher 的 data 项)
 */
public class OperationEntity {

    private String podId;
    private String depName;
    private String userName;
    /**
     * All the teacher names come as one string and are not split into a list here.
     */
    private String teacherNames;
    /**
     * The four counts are strings, and nothing here checks that passCount, auditCount or
     * perfectCount stays within allCount.
     */
    private String allCount;
    private String passCount;
    private String auditCount;
    private String perfectCount;

    public String getPodId() {
        return podId;
    }

    public String getDepName() {
        return depName;
    }

    public String getUserName() {
        return userName;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public String getAllCount() {
        return allCount;
    }

    public String getPassCount() {
        return passCount;
    }

    public String getAuditCount() {
        return auditCount;
    }

    public String getPerfectCount() {
        return perfectCount;
    }
}
