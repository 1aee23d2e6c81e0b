package com.welvivo.angelassistant.plugins.evaluate.bean;

/**
 * The score given to one template item, as submitted and as read back.
 */
public class ScoreContent {

    private String tempId;//模板项id
    private String score;//分数
    private String remark;//备注

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
