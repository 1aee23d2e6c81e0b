/*
 * Holds one row of per-item score statistics: highest, lowest and average score, counts of who has
 * and has not evaluated, weight and item name. It only stores values, all as Strings, and computes
 * nothing. Nothing ties the average to the max and min, or the two counts to a total.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class ScoreTableEntity implements Serializable {
    /**
     * All numeric values here are text; parse them before arithmetic, since "2" + "3" concatenates
     * to "23" rather than giving 5.
     */
    private String maxScore;//最大值
    private String smallScore;//最小值
    private String average;//平均值
    private String evaluationNum;//已评价人数
    private String notEvaluationNum;//未评价人数
    private String weight;//权重
    private String tabName;//评价项

    /**
     * Every field starts null.
     */
    public ScoreTableEntity() {
    }

    /**
     * Seven String parameters in a fixed order; a swapped pair, such as max and min, compiles
     * without complaint.
     */
    public ScoreTableEntity(String maxScore, String smallScore, String average, String evaluationNum, String notEvaluationNum, String weight, String tabName) {
        this.maxScore = maxScore;
        this.smallScore = smallScore;
        this.average = average;
        this.evaluationNum = evaluationNum;
        this.notEvaluationNum = notEvaluationNum;
        this.weight = weight;
        this.tabName = tabName;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getSmallScore() {
        return smallScore;
    }

    public void setSmallScore(String smallScore) {
        this.smallScore = smallScore;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getEvaluationNum() {
        return evaluationNum;
    }

    public void setEvaluationNum(String evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public String getNotEvaluationNum() {
        return notEvaluationNum;
    }

    public void setNotEvaluationNum(String notEvaluationNum) {
        this.notEvaluationNum = notEvaluationNum;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
