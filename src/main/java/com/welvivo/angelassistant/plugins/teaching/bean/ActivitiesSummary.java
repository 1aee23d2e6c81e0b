/*
 * Holds one written summary as read-only values: author, unit, sign time, text, and a list of
 * FileList attachments. It is Serializable, and FileList is too, so the whole object serializes if
 * the list implementation does.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动总结 (心得): 填写人, 科室, 签到时间, 总结内容, 活动照片
 */
public class ActivitiesSummary implements Serializable {

    private String userName;
    private String depName;
    private String signTime;
    private String activityTips;
    private List<FileList> activityPhotos;

    public String getUserName() {
        return userName;
    }

    public String getDepName() {
        return depName;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getActivityTips() {
        return activityTips;
    }

    /**
     * Returns the stored list itself, which is null when absent.
     */
    public List<FileList> getActivityPhotos() {
        return activityPhotos;
    }
}
