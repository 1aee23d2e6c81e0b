/*
 * Mutable payload for submitting one evaluation. It holds the ids linking the evaluation,
 * template, activity and evaluated person, a booking information id, a total and the per-item
 * scores. Every field has a getter and a setter and starts null.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

/**
 * What an evaluation submits: the evaluation ids, the total and one score per item.
 */
public class EvaluationSubmitEntity {

    private String id;//父级id
    private String tempId;//模板id
    private String activityId;//活动id
    private String evaluatedId;//被评价人id
    private String evaluatedName;//被评价人姓名
    private String informationId;//预约信息id
    /**
     * The total is stored apart from the item list. Nothing here sums evaluateResultDtoList, so
     * whoever fills the object sets both and keeps them consistent.
     */
    private String totalScore;//总分
    /**
     * Each ScoreContent names its template item by tempId and carries a score and a remark as
     * strings.
     */
    private java.util.List<ScoreContent> evaluateResultDtoList;//各项分数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getEvaluatedId() {
        return evaluatedId;
    }

    public void setEvaluatedId(String evaluatedId) {
        this.evaluatedId = evaluatedId;
    }

    public String getEvaluatedName() {
        return evaluatedName;
    }

    public void setEvaluatedName(String evaluatedName) {
        this.evaluatedName = evaluatedName;
    }

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public java.util.List<ScoreContent> getEvaluateResultDtoList() {
        return evaluateResultDtoList;
    }

    public void setEvaluateResultDtoList(java.util.List<ScoreContent> evaluateResultDtoList) {
        this.evaluateResultDtoList = evaluateResultDtoList;
    }
}
