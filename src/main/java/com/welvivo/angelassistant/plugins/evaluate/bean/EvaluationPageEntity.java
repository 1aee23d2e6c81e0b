/*
 * Bundles one evaluation target's id, name and icon URL with its score items and impression
 * options as one Serializable unit.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationPageEntity implements Serializable {
    private long targetId;//评价对象id
    private String targetName;//评价对象名称
    private String targetIconUrl;//评价对象头像地址
    /**
     * The setter and the constructor store the caller's list reference as is, so later changes to
     * that list show through getScore; null stays null.
     */
    private List<ScoreItemEntity> score;//评分项
    /**
     * Same as score: the list is shared, not copied, and may be null or empty.
     */
    private List<ImpressEntity> impress;//印象项

    public EvaluationPageEntity(long targetId, String targetName, String targetIconUrl, List<ScoreItemEntity> score, List<ImpressEntity> impress) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.targetIconUrl = targetIconUrl;
        this.score = score;
        this.impress = impress;
    }

    /**
     * Leaves targetId 0 and the name, icon and both lists null.
     */
    public EvaluationPageEntity() {
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetIconUrl() {
        return targetIconUrl;
    }

    public void setTargetIconUrl(String targetIconUrl) {
        this.targetIconUrl = targetIconUrl;
    }

    public List<ScoreItemEntity> getScore() {
        return score;
    }

    public void setScore(List<ScoreItemEntity> score) {
        this.score = score;
    }

    public List<ImpressEntity> getImpress() {
        return impress;
    }

    public void setImpress(List<ImpressEntity> impress) {
        this.impress = impress;
    }
}
