/*
 * Holds the detail of one scheduled course as read-only data: ten strings plus a list of
 * courseware files typed as FileList from the teaching module. Nothing in the class writes its
 * fields, so callers must allow for null, including a null file list.
 */
package com.welvivo.angelassistant.plugins.courseschedule.bean;

import com.welvivo.angelassistant.plugins.teaching.bean.FileList;

import java.util.List;

/**
 * 课程安排详情: 科室, 课程内容与类型, 年级, 班级, 日期, 时间段, 授课老师, 地址, 签到二维码, 课件
 */
public class CourseDetail {

    private String courseDep;
    private String courseContent;
    private String courseType;
    private String gradeNum;
    private String classNum;
    private String courseDate;
    private String timeInfo;
    private String teachName;
    private String courseAddress;
    /**
     * The sign-in QR code link is kept as text; nothing here builds or checks it.
     */
    private String qrCodeUrl;
    private List<FileList> fileList;

    public String getCourseDep() {
        return courseDep;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getGradeNum() {
        return gradeNum;
    }

    public String getClassNum() {
        return classNum;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public String getTeachName() {
        return teachName;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public List<FileList> getFileList() {
        return fileList;
    }
}
