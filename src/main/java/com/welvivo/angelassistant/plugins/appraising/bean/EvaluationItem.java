/*
 * Serializable holder for one evaluation item: an id, a name, its total and obtained scores as
 * text, and the EvaluationContent entries it is made of. Items sit inside ScoreTables, which
 * ScorePageEntity carries together with the appraisal detail. No method derives evaluationScore
 * from the entries; the value is only stored as it is set.
 */
package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;
import java.util.List;

/*
    评价项
 */
public class EvaluationItem implements Serializable{

    private long evaluationId;//评价项id
    private String evaluationName;//评价项名称
    private String evaluationTotalScore;//该评价项的总分数
    private String evaluationScore;//该评价项的得分
    /**
     * Entries of this item. Serializing the item also serializes this list. That works only if the
     * list implementation and each element are Serializable, as ArrayList and EvaluationContent
     * are.
     */
    private List<EvaluationContent> evaluationContent;

    public EvaluationItem() {
    }

    public EvaluationItem(long evaluationId, String evaluationName, String evaluationTotalScore, String evaluationScore, List<EvaluationContent> evaluationContent) {
        this.evaluationId = evaluationId;
        this.evaluationName = evaluationName;
        this.evaluationTotalScore = evaluationTotalScore;
        this.evaluationScore = evaluationScore;
        this.evaluationContent = evaluationContent;
    }

    public long getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(long evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getEvaluationName() {
        return evaluationName;
    }

    public void setEvaluationName(String evaluationName) {
        this.evaluationName = evaluationName;
    }

    public String getEvaluationTotalScore() {
        return evaluationTotalScore;
    }

    public void setEvaluationTotalScore(String evaluationTotalScore) {
        this.evaluationTotalScore = evaluationTotalScore;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public void setEvaluationScore(String evaluationScore) {
        this.evaluationScore = evaluationScore;
    }

    public List<EvaluationContent> getEvaluationContent() {
        return evaluationContent;
    }

    public void setEvaluationContent(List<EvaluationContent> evaluationContent) {
        this.evaluationContent = evaluationContent;
    }
}
