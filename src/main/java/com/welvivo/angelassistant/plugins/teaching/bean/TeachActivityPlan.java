/*
 * Holds one planned teaching activity: plan and detail IDs, the planning department, title, type,
 * host, time, site, content and a list of attached files. Every field except the file list is a
 * String, so times and IDs are kept as received, with no parsing or checks. Each field has a plain
 * getter and setter, and nothing ties the host ID to the host name or the department ID to its
 * name.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

import java.util.ArrayList;
import java.util.List;

public class TeachActivityPlan {
    private String planDetailId;        //计划详情ID
    private String activityPlanId;      //活动计划ID
    private String activityPlanDepId;   //计划制定部门id
    private String activityPlanDepName; //计划制定部门名称
    private String planActivityTitle;   //活动计划标题
    private String planActivityType;    //活动类型
    private String planActivityHostUserId;  //主持人ID
    private String planActivityHostUserName;    //主持人
    private String planActivityTime;    //活动时间
    /**
     * recordTimes and planActivityTimeids have no format rule here and pass through unchanged,
     * like the other strings.
     */
    private String recordTimes;
    private String planActivityTimeids;
    private String planActivitySite;    //活动地点
    private String planActivityContent; //活动内容
    /**
     * Starts as an empty list, so a fresh plan returns a non-null list; the setter stores the
     * given reference, so a null argument makes the getter return null.
     */
    private List<FileList> planActivityFiles = new ArrayList<>();   //文件列表


    public String getPlanDetailId() {
        return planDetailId;
    }

    public void setPlanDetailId(String planDetailId) {
        this.planDetailId = planDetailId;
    }

    public String getActivityPlanId() {
        return activityPlanId;
    }

    public void setActivityPlanId(String activityPlanId) {
        this.activityPlanId = activityPlanId;
    }

    public String getActivityPlanDepId() {
        return activityPlanDepId;
    }

    public void setActivityPlanDepId(String activityPlanDepId) {
        this.activityPlanDepId = activityPlanDepId;
    }

    public String getActivityPlanDepName() {
        return activityPlanDepName;
    }

    public void setActivityPlanDepName(String activityPlanDepName) {
        this.activityPlanDepName = activityPlanDepName;
    }

    public String getPlanActivityTitle() {
        return planActivityTitle;
    }

    public void setPlanActivityTitle(String planActivityTitle) {
        this.planActivityTitle = planActivityTitle;
    }

    public String getPlanActivityType() {
        return planActivityType;
    }

    public void setPlanActivityType(String planActivityType) {
        this.planActivityType = planActivityType;
    }

    public String getPlanActivityHostUserId() {
        return planActivityHostUserId;
    }

    public void setPlanActivityHostUserId(String planActivityHostUserId) {
        this.planActivityHostUserId = planActivityHostUserId;
    }

    public String getPlanActivityHostUserName() {
        return planActivityHostUserName;
    }

    public void setPlanActivityHostUserName(String planActivityHostUserName) {
        this.planActivityHostUserName = planActivityHostUserName;
    }

    /**
     * The time is text, so any ordering or comparison has to parse it outside this class.
     */
    public String getPlanActivityTime() {
        return planActivityTime;
    }

    public void setPlanActivityTime(String planActivityTime) {
        this.planActivityTime = planActivityTime;
    }


    public String getRecordTimes() {
        return recordTimes;
    }

    public void setRecordTimes(String recordTimes) {
        this.recordTimes = recordTimes;
    }

    public String getPlanActivityTimeids() {
        return planActivityTimeids;
    }

    public void setPlanActivityTimeids(String planActivityTimeids) {
        this.planActivityTimeids = planActivityTimeids;
    }

    public String getPlanActivitySite() {
        return planActivitySite;
    }

    public void setPlanActivitySite(String planActivitySite) {
        this.planActivitySite = planActivitySite;
    }

    public String getPlanActivityContent() {
        return planActivityContent;
    }

    public void setPlanActivityContent(String planActivityContent) {
        this.planActivityContent = planActivityContent;
    }

    /**
     * Returns the stored list itself, so adding to it changes this plan's files.
     */
    public List<FileList> getPlanActivityFiles() {
        return planActivityFiles;
    }

    public void setPlanActivityFiles(List<FileList> planActivityFiles) {
        this.planActivityFiles = planActivityFiles;
    }
}
