/*
 * Pairs a time slot's id with its display text; both are read-only strings.
 */
package com.welvivo.angelassistant.plugins.courseschedule.bean;

/**
 * 课程时间段: 编号, 时间 (如 08:00-08:45)
 */
public class CourseTime {

    private String timeId;
    private String courseTime;

    public String getTimeId() {
        return timeId;
    }

    public String getCourseTime() {
        return courseTime;
    }
}
