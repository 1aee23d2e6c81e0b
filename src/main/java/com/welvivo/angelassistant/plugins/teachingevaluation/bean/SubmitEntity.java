/*
 * Collects a course id, total score, remark and item list through setters only. With no getters,
 * the values leave only through direct field access.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.bean;

import java.util.List;

/**
 * 提交的课程评价: 课程 id, 总分, 评语, 各项得分; 以 Gson 转成 JSON 发送
 */
public class SubmitEntity {

    private String courseId;
    /**
     * The total is a primitive int, so if it is never set it stays 0.
     */
    private int totalScore;
    private String remark;
    private List<CourseItemList> itemList;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the caller's list by reference, so later edits to it show here.
     */
    public void setItemList(List<CourseItemList> itemList) {
        this.itemList = itemList;
    }
}
