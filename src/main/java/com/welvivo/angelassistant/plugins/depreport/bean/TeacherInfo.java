/*
 * Plain mutable holder of a pod id plus the teacher ids and teacher names, each a single string.
 * Every field starts null, has a getter and a setter, and is neither checked nor converted here.
 */
package com.welvivo.angelassistant.plugins.depreport.bean;

/**
 * The teachers assigned to a rotation, sent as the teacherInfo JSON parameter.
 */
public class TeacherInfo {

    private String podId;
    private String teacherIds;
    private String teacherNames;

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public String getTeacherIds() {
        return teacherIds;
    }

    public void setTeacherIds(String teacherIds) {
        this.teacherIds = teacherIds;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }
}
