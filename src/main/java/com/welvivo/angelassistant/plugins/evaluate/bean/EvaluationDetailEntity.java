/*
 * Combines two views of one evaluated person. The first is the evaluation: ids tying it to a
 * template and an activity, the template itself and the results given so far. The second is a set
 * of profile and score-statistics fields. The first eight fields have setters as well as getters,
 * so code can build or amend the evaluation part. The profile and statistics fields have getters
 * only. All values, including scores and counts, are strings.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

/**
 * An evaluation of one person: the template to fill and the results given so far, and the
 * statistics of that person in an activity.
 */
public class EvaluationDetailEntity {

    private String id;//父级id
    private String tempId;//模板id
    private String activityId;//活动id
    private String evaluatedId;//被评价人id
    private String evaluatedName;//被评价人姓名
    private String totalScore;//总分
    /**
     * The template to fill; it may be null until set.
     */
    private TempPlateEntity templateDto;//模板
    /**
     * Results so far, each ScoreContent naming a template item by its tempId. The list may be null
     * when nothing has been set.
     */
    private java.util.List<ScoreContent> evaluateResultDtoList;//已评结果
    /**
     * Both this and evaluatedName hold a name per their notes. They are separate fields, and
     * nothing here keeps them equal.
     */
    private String name;//被评价人姓名
    private String depName;//科室名称
    private String identity;//身份
    private String specialty;//专业
    private String depBeginTime;//入科时间
    private String ts;//时间
    private String activityName;//考核名称
    /**
     * The statistics are text, so max, min and average must be parsed before comparing. A plain
     * string comparison would put "9" after "10".
     */
    private String maxScore;//最高分
    private String minScore;//最低分
    private String averageScore;//平均分
    /**
     * haveScore and notScore are counts kept as strings; nothing here checks that they add up to
     * any total.
     */
    private String haveScore;//已评数
    private String notScore;//未评数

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

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public TempPlateEntity getTemplateDto() {
        return templateDto;
    }

    public void setTemplateDto(TempPlateEntity templateDto) {
        this.templateDto = templateDto;
    }

    public java.util.List<ScoreContent> getEvaluateResultDtoList() {
        return evaluateResultDtoList;
    }

    public void setEvaluateResultDtoList(java.util.List<ScoreContent> evaluateResultDtoList) {
        this.evaluateResultDtoList = evaluateResultDtoList;
    }

    public String getName() {
        return name;
    }

    public String getDepName() {
        return depName;
    }

    public String getIdentity() {
        return identity;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getDepBeginTime() {
        return depBeginTime;
    }

    public String getTs() {
        return ts;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getMinScore() {
        return minScore;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public String getHaveScore() {
        return haveScore;
    }

    public String getNotScore() {
        return notScore;
    }
}
