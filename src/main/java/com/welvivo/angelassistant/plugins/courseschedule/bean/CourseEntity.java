/*
 * Holds one course record as thirteen string fields, each exposed through a plain getter and
 * setter pair. No field is parsed, validated or derived from another, so each value stays exactly
 * as a caller sets it and is null until then. Equality and hashing come from Object, so two
 * instances holding the same values are still different keys in a set or map.
 */
package com.welvivo.angelassistant.plugins.courseschedule.bean;

public class CourseEntity {


    private String timeIdStr;

    private String courseArrangeId;
    /**
     * Dates are kept as text with no format enforced, so sorting or comparing by this field
     * compares strings, not calendar dates.
     */
    private String courseDate;


    private String courseContent;

    private String courseDep;

    private String courseTime;

    private String timeInfo;

    private String courseAddress;

    private String courseType;

    /**
     * Grade and class numbers are strings as well, so in string order a value such as "10" sorts
     * before "9".
     */
    private String gradeNum;

    private String classNum;

    private String teachName;

    private String qrCodeUrl;
    /**
     * The only constructor takes no arguments and sets nothing, so a fresh instance has every
     * field null and must be filled through the setters.
     */
    public CourseEntity() {
        super();
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getTimeIdStr() {
        return timeIdStr;
    }

    public void setTimeIdStr(String timeIdStr) {
        this.timeIdStr = timeIdStr;
    }

    public String getCourseArrangeId() {
        return courseArrangeId;
    }

    public void setCourseArrangeId(String courseArrangeId) {
        this.courseArrangeId = courseArrangeId;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

    public String getCourseDep() {
        return courseDep;
    }

    public void setCourseDep(String courseDep) {
        this.courseDep = courseDep;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public void setCourseAddress(String courseAddress) {
        this.courseAddress = courseAddress;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(String gradeNum) {
        this.gradeNum = gradeNum;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
