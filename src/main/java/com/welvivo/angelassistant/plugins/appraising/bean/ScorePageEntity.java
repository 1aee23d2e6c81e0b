/*
 * Serializable pair that bundles an appraisal's AppraisingDetail with the ScoreTables used to
 * score it. Both parts are plain references set by the constructor or the setters. The no-argument
 * constructor leaves both null until they are set.
 */
package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;

public class ScorePageEntity implements Serializable {
    private AppraisingDetail appraisingDetail;
    private ScoreTables scoreTables;

    public ScorePageEntity(AppraisingDetail appraisingDetail, ScoreTables scoreTables) {
        this.appraisingDetail = appraisingDetail;
        this.scoreTables = scoreTables;
    }

    public ScorePageEntity() {
    }

    public AppraisingDetail getAppraisingDetail() {
        return appraisingDetail;
    }

    public void setAppraisingDetail(AppraisingDetail appraisingDetail) {
        this.appraisingDetail = appraisingDetail;
    }

    public ScoreTables getScoreTables() {
        return scoreTables;
    }

    public void setScoreTables(ScoreTables scoreTables) {
        this.scoreTables = scoreTables;
    }
}
