/*
 * Read-only holder for one course row of the teaching-evaluation list. Only getters are shown,
 * with no setter or constructor, so the fields stay null or 0 unless they are filled from outside.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.bean;

/**
 * 评教列表的一门课程: id, 课程名称, 地址, 授课老师, 是否本人授课 (1 是), 是否已评分 (1 是), 总分 (以 1/100 分计)
 */
public class TeacherEvaluationEntity {

    private String id;
    private String courseName;
    private String courseAddress;
    private String teachName;
    /**
     * Both flags are strings, so callers compare them with the text "1" rather than testing a
     * boolean.
     */
    private String isLecturer;
    private String hasScore;
    /**
     * The score is an int in hundredths, unlike the string fields; a score of 87.5 arrives as
     * 8750.
     */
    private int totalScore;

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public String getTeachName() {
        return teachName;
    }

    public String getIsLecturer() {
        return isLecturer;
    }

    public String getHasScore() {
        return hasScore;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
