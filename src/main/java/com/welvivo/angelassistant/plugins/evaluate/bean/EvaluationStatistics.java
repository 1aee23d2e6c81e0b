/*
 * Gathers the statistics for one evaluation target: descriptive text fields, self score and
 * ranking, plus a list of ScoreTableEntity rows with per-item figures. It is Serializable, has
 * getters, setters and two constructors, and computes nothing itself. Every value, including the
 * scores and ranking, is kept as a String exactly as supplied.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationStatistics implements Serializable {
    private String targetName;//评价对象名称
    private String targetIcon;//评价对象图标
    private String targetType;//评价对象类型
    private String professional;//评价对象专业
    private String overallImpression;//整体印象
    private String selfScore;//自评分数
    private String ranking;//综合排名
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the accessors. The constructor and setScoreTable both store the list reference without
     * copying it.
     */
    List<ScoreTableEntity> scoreTable;//分值统计表

    /**
     * Leaves every field null, including scoreTable, so callers that loop over the table must
     * check for null first.
     */
    public EvaluationStatistics() {

    }

    /**
     * Assigns all eight fields in order; swapping two String arguments still compiles but puts the
     * values in the wrong fields.
     */
    public EvaluationStatistics(String targetName, String targetIcon, String targetType, String professional, String overallImpression, String selfScore, String ranking, List<ScoreTableEntity> scoreTable) {
        this.targetName = targetName;
        this.targetIcon = targetIcon;
        this.targetType = targetType;
        this.professional = professional;
        this.overallImpression = overallImpression;
        this.selfScore = selfScore;
        this.ranking = ranking;
        this.scoreTable = scoreTable;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getOverallImpression() {
        return overallImpression;
    }

    public void setOverallImpression(String overallImpression) {
        this.overallImpression = overallImpression;
    }

    public String getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(String selfScore) {
        this.selfScore = selfScore;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public List<ScoreTableEntity> getScoreTable() {
        return scoreTable;
    }

    public void setScoreTable(List<ScoreTableEntity> scoreTable) {
        this.scoreTable = scoreTable;
    }
}
