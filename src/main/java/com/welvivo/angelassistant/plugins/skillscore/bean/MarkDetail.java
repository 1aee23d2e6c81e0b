package com.welvivo.angelassistant.plugins.skillscore.bean;

/**
 * The mark of one item of an examination, as read and as submitted.
 */
public class MarkDetail {

    private String detailsId;//评分项id
    private String bedsideDeatilId;//考核明细id
    private String classify;//分类
    private String content;//考核内容
    private String score;//分值
    private String mark;//得分

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public String getBedsideDeatilId() {
        return bedsideDeatilId;
    }

    public void setBedsideDeatilId(String bedsideDeatilId) {
        this.bedsideDeatilId = bedsideDeatilId;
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

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
