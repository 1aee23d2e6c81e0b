package com.welvivo.angelassistant.plugins.researchwork.bean;

/**
 * A student row of the metaphase exam list, with its score and conclusion code.
 */
public class MetaphaseExamEntity {

    private String userId;
    private String name;
    private String specialtyName;
    private String score;
    private String conclusion;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getScore() {
        return score;
    }

    public String getConclusion() {
        return conclusion;
    }
}
