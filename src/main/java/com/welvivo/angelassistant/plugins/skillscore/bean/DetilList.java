package com.welvivo.angelassistant.plugins.skillscore.bean;

/**
 * One item of a skill score table, with the mark given to it.
 */
public class DetilList {

    private String id;//评分项id
    private String classify;//分类
    private String content;//考核内容
    private String score;//分值
    private String eimMark;//得分

    public String getId() {
        return id;
    }

    public String getClassify() {
        return classify;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getEimMark() {
        return eimMark;
    }

    public void setEimMark(String eimMark) {
        this.eimMark = eimMark;
    }
}
