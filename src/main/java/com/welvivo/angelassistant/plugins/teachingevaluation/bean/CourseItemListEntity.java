/*
 * Holds an item's title, its top score and its options, all read-only. It is Serializable, and so
 * are its option elements.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评价模板的一项: 标题, 满分 (以 1/100 分计), 可选的评分选项
 */
public class CourseItemListEntity implements Serializable {

    private String title;
    /**
     * The top score is a primitive int, so a missing value reads as 0, not null.
     */
    private int maxScore;
    private List<CourseItemOptionList> templateItemOptionList;

    public String getTitle() {
        return title;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public List<CourseItemOptionList> getTemplateItemOptionList() {
        return templateItemOptionList;
    }
}
