/*
 * Holds one person's rotation details, the unit and the teacher as ten read-only strings, and
 * nothing in the class can change them once they are filled. It is Serializable, and since every
 * field is a string the whole object serializes with no further requirements.
 */
package com.welvivo.angelassistant.plugins.skillscore.bean;

import java.io.Serializable;

/**
 * A student to examine: who, where and when they rotate.
 */
public class SkillScoreObjectEntity implements Serializable {

    private String podId;//轮转id
    private String podClass;//生源类型
    private String userId;//学员id
    private String userName;//学员姓名
    private String depId;//科室id
    private String depName;//科室名称
    /**
     * Rotation times are strings; this class checks neither their format nor their order.
     */
    private String rotaryBeginTime;//轮转开始时间
    private String rotaryEndTime;//轮转结束时间
    private String teacherId;//带教老师id
    private String teacherName;//带教老师

    public String getPodId() {
        return podId;
    }

    public String getPodClass() {
        return podClass;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public String getRotaryBeginTime() {
        return rotaryBeginTime;
    }

    public String getRotaryEndTime() {
        return rotaryEndTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
