/*
 * Serializable bean for one evaluation template item, holding its ids, title, remark, the maximum
 * score as a string, the integer score given, and its list of options. Each getter returns the
 * stored field and each setter stores what it is given, with no checks or copies.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.bean;

import java.io.Serializable;
import java.util.List;

public class CourseItemList implements Serializable {
    /**
     * The maximum is a String while score is an int, so any comparison between them needs parsing
     * by the caller first.
     */
    private String maxScore;
    /**
     * A primitive int, so an item whose score was never set reads as 0 rather than null.
     */
    private int score;
    private String evaluatedResultId;
    private String id;
    private String remark;
    private String itempId;
    private String templateItemTitle;
    /**
     * Stays null until set, and the getter hands back this same list, so changes made through it
     * change this item.
     */
    private List<CourseItemOptionList> templateItemOptionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvaluatedResultId() {
        return evaluatedResultId;
    }

    public void setEvaluatedResultId(String evaluatedResultId) {
        this.evaluatedResultId = evaluatedResultId;
    }

    public String getItempId() {
        return itempId;
    }

    public void setItempId(String itempId) {
        this.itempId = itempId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTemplateItemTitle() {
        return templateItemTitle;
    }

    public void setTemplateItemTitle(String templateItemTitle) {
        this.templateItemTitle = templateItemTitle;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public List<CourseItemOptionList> getTemplateItemOptionList() {
        return templateItemOptionList;
    }

    public void setTemplateItemOptionList(List<CourseItemOptionList> templateItemOptionList) {
        this.templateItemOptionList = templateItemOptionList;
    }
}
