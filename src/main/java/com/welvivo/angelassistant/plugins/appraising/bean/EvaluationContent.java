/*
 * Serializable data holder for one scored entry inside an evaluation item. It keeps an id, a name,
 * the score the entry is worth and the score it received. Both scores are kept as text, so callers
 * must parse them before doing any arithmetic. Nothing here checks that the received score stays
 * within the entry's value.
 */
package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;

/*
    评价内容
 */
public class EvaluationContent implements Serializable {

    private long evaluationContentId;//评价内容id
    private String evaluationContentName;//评价内容名称
    private String evaluationContentScore;//评价内容分值
    private String contentScore;//评价内容得分

    public EvaluationContent() {
    }

    /**
     * Assigns all four fields exactly as given, with no parsing or range check, so a null score
     * string is stored as null.
     */
    public EvaluationContent(long evaluationContentId, String evaluationContentName, String evaluationContentScore, String contentScore) {
        this.evaluationContentId = evaluationContentId;
        this.evaluationContentName = evaluationContentName;
        this.evaluationContentScore = evaluationContentScore;
        this.contentScore = contentScore;
    }

    public long getEvaluationContentId() {
        return evaluationContentId;
    }

    public void setEvaluationContentId(long evaluationContentId) {
        this.evaluationContentId = evaluationContentId;
    }

    public String getEvaluationContentName() {
        return evaluationContentName;
    }

    public void setEvaluationContentName(String evaluationContentName) {
        this.evaluationContentName = evaluationContentName;
    }

    public String getEvaluationContentScore() {
        return evaluationContentScore;
    }

    public void setEvaluationContentScore(String evaluationContentScore) {
        this.evaluationContentScore = evaluationContentScore;
    }

    public String getContentScore() {
        return contentScore;
    }

    public void setContentScore(String contentScore) {
        this.contentScore = contentScore;
    }
}
