/*
 * Collects four strings through setters only. With no getters, the values leave the object only
 * through direct field access, such as reflection-based serialization.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

/**
 * 提交的活动总结: 活动id, 总结内容, 评分, 照片文件id (逗号分隔); 以 Gson 转成 JSON 发送
 */
public class FillActivitiesTips {

    private String activityId;
    private String activityTips;
    private String mark;
    /**
     * This class neither joins nor splits the ids; the caller passes the finished string.
     */
    private String fileids;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityTips(String activityTips) {
        this.activityTips = activityTips;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setFileids(String fileids) {
        this.fileids = fileids;
    }
}
