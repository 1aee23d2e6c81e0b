/*
 * Carries a monthly activity plan summary: plan ID, year, month, owning department, review state
 * and number of detail entries. All seven fields are Strings with plain accessors and no defaults,
 * so each is null until set.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

public class TeachPlanEntity {

    private String activityPlanId;              //计划ID
    /**
     * Year and month are held as text; numeric sorting or building a date has to parse them first.
     */
    private String activityPlanYear;            //年份
    private String activityPlanMonth;           //月份
    private String activityPlanDepId;           //机构ID
    private String activityPlanDepName;         //机构名称
    private String activityPlanState;           //审核状态
    /**
     * The detail count is text as well, so arithmetic needs parsing, and a non-numeric value fails
     * there rather than here.
     */
    private String activityDetailCount;         //明细数量

    public String getActivityPlanId() {
        return activityPlanId;
    }

    public void setActivityPlanId(String activityPlanId) {
        this.activityPlanId = activityPlanId;
    }

    public String getActivityPlanYear() {
        return activityPlanYear;
    }

    public void setActivityPlanYear(String activityPlanYear) {
        this.activityPlanYear = activityPlanYear;
    }

    public String getActivityPlanMonth() {
        return activityPlanMonth;
    }

    public void setActivityPlanMonth(String activityPlanMonth) {
        this.activityPlanMonth = activityPlanMonth;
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

    public String getActivityPlanState() {
        return activityPlanState;
    }

    public void setActivityPlanState(String activityPlanState) {
        this.activityPlanState = activityPlanState;
    }

    public String getActivityDetailCount() {
        return activityDetailCount;
    }

    public void setActivityDetailCount(String activityDetailCount) {
        this.activityDetailCount = activityDetailCount;
    }

}
