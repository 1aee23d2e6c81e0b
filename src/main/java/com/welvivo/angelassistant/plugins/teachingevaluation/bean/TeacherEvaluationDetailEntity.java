/*
 * Serializable bean for the detail of one course evaluation: course name, address and note, class,
 * teacher name, class count and creation time, all kept as strings, plus a list of evaluated
 * results and a list of template items. Each getter returns the stored field and each setter
 * stores the value given, with no parsing or checks. Lists passed in or returned are the same
 * objects this bean holds, so editing them edits the bean.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherEvaluationDetailEntity implements Serializable {

    /**
     * The count and the creation time are plain strings, so any numeric or date use needs parsing
     * by the caller, and null means the value was never set.
     */
    private String classCount;
    private String classCreateTime;
    private String courseAddress;
    private String courseName;
    private String courseNote;
    private String gradeClass;
    private String teachName;
    /**
     * Both lists stay null until their setters run, so callers that iterate them must check for
     * null first.
     */
    private List<CourseEvaluatedResultList> eduCourseEvaluatedResultList;
    /**
     * The items here are CourseItemListEntity, a different type from the CourseItemList bean
     * above.
     */
    private List<CourseItemListEntity> templateItemList;

    public String getClassCount() {
        return classCount;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public void setCourseAddress(String courseAddress) {
        this.courseAddress = courseAddress;
    }

    public String getClassCreateTime() {
        return classCreateTime;
    }

    public void setClassCreateTime(String classCreateTime) {
        this.classCreateTime = classCreateTime;
    }

    public String getGradeClass() {
        return gradeClass;
    }

    public void setGradeClass(String gradeClass) {
        this.gradeClass = gradeClass;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public String getCourseNote() {
        return courseNote;
    }

    public void setCourseNote(String courseNote) {
        this.courseNote = courseNote;
    }

    public List<CourseEvaluatedResultList> getEduCourseEvaluatedResultList() {
        return eduCourseEvaluatedResultList;
    }

    public void setEduCourseEvaluatedResultList(List<CourseEvaluatedResultList> eduCourseEvaluatedResultList) {
        this.eduCourseEvaluatedResultList = eduCourseEvaluatedResultList;
    }

    public List<CourseItemListEntity> getTemplateItemList() {
        return templateItemList;
    }

    public void setTemplateItemList(List<CourseItemListEntity> templateItemList) {
        this.templateItemList = templateItemList;
    }
}
