/*
 * Models a tree of template items. A node can hold child items in child and selectable options in
 * templateItemOptionList, both of the same type, so groups, items and options share one shape and
 * only the filled fields tell them apart. Every field has a getter and a setter, and the score
 * values are strings.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

/**
 * One item of an evaluation template: a group, one of its children, or an option of an item.
 * Scores are text in hundredths of a point.
 */
public class ScoreItemEntity {

    private String id;//项id
    private String title;//考核内容/选项名称
    private String remark;//备注
    /**
     * Compared as text. Per the field note, "INPUT" marks direct input; other values are left to
     * the caller to interpret.
     */
    private String scoreType;//评分方式, "INPUT" 为直接输入
    private String maxScore;//最大分值
    /**
     * score, groupScore and childScore are separate fields; nothing here derives one from another,
     * so the scoring code keeps them consistent.
     */
    private String score;//提交的分数
    private String groupScore;//分组得分
    private String childScore;//子项得分
    /**
     * Under the class's hundredths convention, a val of "250" stands for 2.5 points.
     */
    private String val;//选项分值
    /**
     * A primitive that starts false, so an option whose flag is never set reads as unchecked.
     */
    private boolean checked;//选项是否选中
    /**
     * Either list may be null on a leaf node, since nothing here initializes them.
     */
    private java.util.List<ScoreItemEntity> child;//子项
    private java.util.List<ScoreItemEntity> templateItemOptionList;//选项

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGroupScore() {
        return groupScore;
    }

    public void setGroupScore(String groupScore) {
        this.groupScore = groupScore;
    }

    public String getChildScore() {
        return childScore;
    }

    public void setChildScore(String childScore) {
        this.childScore = childScore;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public java.util.List<ScoreItemEntity> getChild() {
        return child;
    }

    public void setChild(java.util.List<ScoreItemEntity> child) {
        this.child = child;
    }

    public java.util.List<ScoreItemEntity> getTemplateItemOptionList() {
        return templateItemOptionList;
    }

    public void setTemplateItemOptionList(java.util.List<ScoreItemEntity> templateItemOptionList) {
        this.templateItemOptionList = templateItemOptionList;
    }
}
