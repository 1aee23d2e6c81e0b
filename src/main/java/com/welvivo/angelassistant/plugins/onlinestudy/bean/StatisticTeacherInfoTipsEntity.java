/*
 * Holds one activity evaluation row, read-only, naming the activity, the department, the teacher
 * and the student, with two separate scores and a summary.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * 一条活动评价: 活动名称与类型, 科室, 授课老师, 学生姓名, 学生评分, 评分, 课后总结
 */
public class StatisticTeacherInfoTipsEntity {

    private String activityName;
    private String activityType;
    private String depName;
    private String teacherUserName;
    private String studentUserName;
    /**
     * stuMark and mark are two distinct score fields, both strings, and neither is derived from
     * the other here.
     */
    private String stuMark;
    private String mark;
    private String activityTips;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getDepName() {
        return depName;
    }

    public String getTeacherUserName() {
        return teacherUserName;
    }

    public String getStudentUserName() {
        return studentUserName;
    }

    public String getStuMark() {
        return stuMark;
    }

    public String getMark() {
        return mark;
    }

    public String getActivityTips() {
        return activityTips;
    }
}
