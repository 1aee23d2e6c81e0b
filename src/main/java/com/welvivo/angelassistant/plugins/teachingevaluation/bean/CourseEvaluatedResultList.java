/*
 * Holds one evaluation's total score, remark and item list as read-only values. It is
 * Serializable.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一份已提交的评价: 总分 (以 1/100 分计), 评语, 各项得分
 */
public class CourseEvaluatedResultList implements Serializable {

    /**
     * The total is a primitive int, so a missing total reads as 0, not null.
     */
    private int totalScore;
    private String remark;
    private List<CourseItemList> itemList;

    public int getTotalScore() {
        return totalScore;
    }

    public String getRemark() {
        return remark;
    }

    public List<CourseItemList> getItemList() {
        return itemList;
    }
}
