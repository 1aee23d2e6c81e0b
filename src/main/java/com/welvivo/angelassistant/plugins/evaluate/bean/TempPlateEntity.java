/*
 * Describes a template: name, score, scoring type and level, several has-flags, and its list of
 * ScoreItemEntity items, reached only through getters and setters. Unlike the other beans in this
 * package, it does not implement Serializable. It declares no constructor, so the default one
 * leaves every field null.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

import java.util.List;

public class TempPlateEntity {
    private String name;
    private String score;
    /**
     * The has-flags are Strings, not booleans, so callers decide what text means yes or no;
     * nothing here converts or checks it.
     */
    private String hasGroup;
    private String hasGroupScore;
    private String hasRemark;
    private String scoreType;
    private String hasScoreLevel;
    private String scoreLevel;
    /**
     * The setter stores the caller's list reference without copying it, so outside changes to the
     * list show through getTemplateItemList.
     */
    private List<ScoreItemEntity> templateItemList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(String hasGroup) {
        this.hasGroup = hasGroup;
    }

    public String getHasGroupScore() {
        return hasGroupScore;
    }

    public void setHasGroupScore(String hasGroupScore) {
        this.hasGroupScore = hasGroupScore;
    }

    public String getHasRemark() {
        return hasRemark;
    }

    public void setHasRemark(String hasRemark) {
        this.hasRemark = hasRemark;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getHasScoreLevel() {
        return hasScoreLevel;
    }

    public void setHasScoreLevel(String hasScoreLevel) {
        this.hasScoreLevel = hasScoreLevel;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public List<ScoreItemEntity> getTemplateItemList() {
        return templateItemList;
    }

    public void setTemplateItemList(List<ScoreItemEntity> templateItemList) {
        this.templateItemList = templateItemList;
    }
}
