/*
 * Serializable root of a score sheet: total score, marking method, remarks and mark type, all as
 * text, plus the list of EvaluationItem objects. Each item in that list holds its own
 * EvaluationContent entries. The total is stored as given and is not computed from the items.
 */
package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;
import java.util.List;

/*
   评分表
 */
public class ScoreTables implements Serializable{


    private String totalScore;//总评分
    private String marksMethod;//考核办法
    private String remarks;//备注
    private String markType;//评分类型
    /**
     * Items of the sheet, in list order. The field stays null when the object is built with the
     * no-argument constructor and the setter is never called.
     */
    private List<EvaluationItem> evaluationItem;

    public ScoreTables() {
    }

    public ScoreTables(String totalScore, String marksMethod, String remarks, String markType, List<EvaluationItem> evaluationItem) {
        this.totalScore = totalScore;
        this.marksMethod = marksMethod;
        this.remarks = remarks;
        this.markType = markType;
        this.evaluationItem = evaluationItem;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getMarksMethod() {
        return marksMethod;
    }

    public void setMarksMethod(String marksMethod) {
        this.marksMethod = marksMethod;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMarkType() {
        return markType;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public List<EvaluationItem> getEvaluationItem() {
        return evaluationItem;
    }

    public void setEvaluationItem(List<EvaluationItem> evaluationItem) {
        this.evaluationItem = evaluationItem;
    }
}
