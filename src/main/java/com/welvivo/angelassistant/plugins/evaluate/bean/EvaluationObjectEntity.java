/*
 * Carries one evaluated object's name, photo URL, state, counts, composite score and ranking as
 * Serializable fields with getters and setters. Apart from the long id, every value is a String,
 * so scores, ranks and counts need parsing before any arithmetic or ordering. No constructor is
 * declared, so Java's default one leaves the id 0 and every other field null.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class EvaluationObjectEntity implements Serializable {
    /**
     * Primitive, so an unset id reads 0, not null.
     */
    private long evaObjId;
    private String evaObjName;
    private String evaObjPhotoUrl;
    private String evalutationState;
    private String participateNum;
    /**
     * Held as text: comparing two of these as Strings orders them by characters, so "9" sorts
     * after "10".
     */
    private String compositeScore;
    private String ranking;
    private String appraiserEvaluatedId;
    /**
     * markedNum and markNum are separate fields; nothing here links them or checks one against the
     * other.
     */
    private String markedNum;
    private String markNum;

    public String getAppraiserEvaluatedId() {
        return appraiserEvaluatedId;
    }

    public void setAppraiserEvaluatedId(String appraiserEvaluatedId) {
        this.appraiserEvaluatedId = appraiserEvaluatedId;
    }

    public long getEvaObjId() {
        return evaObjId;
    }

    public void setEvaObjId(long evaObjId) {
        this.evaObjId = evaObjId;
    }

    public String getEvaObjName() {
        return evaObjName;
    }

    public void setEvaObjName(String evaObjName) {
        this.evaObjName = evaObjName;
    }

    public String getEvaObjPhotoUrl() {
        return evaObjPhotoUrl;
    }

    public void setEvaObjPhotoUrl(String evaObjPhotoUrl) {
        this.evaObjPhotoUrl = evaObjPhotoUrl;
    }

    public String getEvalutationState() {
        return evalutationState;
    }

    public void setEvalutationState(String evalutationState) {
        this.evalutationState = evalutationState;
    }

    public String getParticipateNum() {
        return participateNum;
    }

    public void setParticipateNum(String participateNum) {
        this.participateNum = participateNum;
    }

    public String getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(String compositeScore) {
        this.compositeScore = compositeScore;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getMarkedNum() {
        return markedNum;
    }

    public void setMarkedNum(String markedNum) {
        this.markedNum = markedNum;
    }

    public String getMarkNum() {
        return markNum;
    }

    public void setMarkNum(String markNum) {
        this.markNum = markNum;
    }
}
