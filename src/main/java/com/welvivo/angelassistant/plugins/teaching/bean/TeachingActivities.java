/*
 * Models one teaching activity and turns org.json arrays into lists of it. The two static parsers
 * walk an array in order and build each entity through a constructor: the full parser reads twelve
 * keys into the twelve-argument one, and the summary parser reads eight keys into the
 * eight-argument one. Fields outside those constructors, such as the file lists, content, QR code
 * URL, time info, sign-in percentage, flag and department name, are filled only through setters.
 * Every scalar is a String, so counts, times and percentages stay as received.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachingActivities {
    private String activityId;          //活动ID
    private String activityName;        //活动名称
    private String activityType;        //活动类型
    private String hostUserId;          //主持人ID
    private String hostUserName;        //主持人姓名
    private String activitySite;        //活动地点
    private String activityTime;        //活动时间
    private String recordTimes;
    /**
     * The state is a String with no set of allowed values enforced here.
     */
    private String activityState;   //活动状态

    /**
     * Counts are held as text, matching how the parsers read them with getString.
     */
    private String activityUserCounts;  //活动记录数
    private String activityTipsCounts;  //活动心声数

    private String departmentName;
    /**
     * fileList and activityFileList are separate lists, both starting empty; neither parser fills
     * them, and a getter returns null only after its setter is given null.
     */
    private List<FileList> fileList = new ArrayList<>();
    private String activityContent;     //活动内容
    private String qRcodeUrl;           //二维码
    private List<FileList> activityFileList = new ArrayList<>();    //活动文件列表
    private String activityTimeInfo;    //活动时间段
    private String signBfb; //签到百分比
    /**
     * Set only through setFlag; no constructor or parser touches it.
     */
    private String flag;
    private String actuallyUserCount;   //实际签到人数

    /**
     * Filled by both constructors, and so by both parsers.
     */
    public String getActuallyUserCount() {
        return actuallyUserCount;
    }

    public void setActuallyUserCount(String actuallyUserCount) {
        this.actuallyUserCount = actuallyUserCount;
    }

    /**
     * A String, so the percentage keeps whatever text form it was set with.
     */
    public String getSignBfb() {
        return signBfb;
    }

    public void setSignBfb(String signBfb) {
        this.signBfb = signBfb;
    }

    /**
     * Leaves every String null and both file lists empty.
     */
    public TeachingActivities() {
    }

    /**
     * Takes hostUserName right after activityType, with no host ID, and recordTimes right after
     * activitySite; each value is stored as given.
     */
    public TeachingActivities(String activityId, String activityName, String activityType, String hostUserName, String activitySite, String recordTimes, String activityState, String actuallyUserCount) {
        this.activityId = activityId;
        this.activityName = activityName;
        this.activityType = activityType;
        this.hostUserName = hostUserName;
        this.activitySite = activitySite;
        this.recordTimes = recordTimes;
        this.activityState = activityState;
        this.actuallyUserCount = actuallyUserCount;
    }

    /**
     * Parameter order differs from field order: hostUserName comes before hostUserId, and since
     * both are Strings a caller that swaps them compiles but stores name and ID in the wrong
     * fields.
     */
    public TeachingActivities(String activityId, String activityName, String activityType, String hostUserName, String hostUserId, String activitySite, String activityTime, String recordTimes, String activityUserCounts, String activityTipsCounts, String activityState, String actuallyUserCount) {
        this.activityId = activityId;
        this.activityName = activityName;
        this.activityType = activityType;
        this.hostUserName = hostUserName;
        this.hostUserId = hostUserId;
        this.activitySite = activitySite;
        this.activityTime = activityTime;
        this.recordTimes = recordTimes;
        this.activityUserCounts = activityUserCounts;
        this.activityTipsCounts = activityTipsCounts;
        this.activityState = activityState;
        this.actuallyUserCount = actuallyUserCount;
    }

    /**
     * Builds one entity per element in index order, reading twelve keys with getString. A length of 0
     * gives an empty list. A JSONException thrown for any element ends the call, and no partial list is
     * returned.
     */
    public static List<TeachingActivities> parseJsonForActivitesList(JSONArray jsonArray) throws JSONException {
        List<TeachingActivities> list = new ArrayList<TeachingActivities>();
        // The length is read once before the loop, and jsonArray must be non-null.
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // Each element must be a JSON object; getString throws for a missing key and turns a
            // number or boolean into text, so a count of 5 arrives as "5".
            JSONObject json = jsonArray.getJSONObject(i);
            String activityId = json.getString("activityId");
            String activityName = json.getString("activityName");
            String activityType = json.getString("activityType");
            String hostUserName = json.getString("hostUserName");
            String hostUserId = json.getString("hostUserId");
            String activitySite = json.getString("activitySite");
            String activityTime = json.getString("activityTime");
            String recordTimes = json.getString("recordTimes");
            String activityUserCounts = json.getString("activityUserCounts");
            String activityTipsCounts = json.getString("activityTipsCounts");
            String activityState = json.getString("activityState");
            String actuallyUserCount = json.getString("actuallyUserCount");
            // Arguments follow the constructor's order with hostUserName before hostUserId;
            // changing either side alone would swap host name and ID in every parsed entity.
            TeachingActivities activities = new TeachingActivities(activityId, activityName, activityType, hostUserName, hostUserId, activitySite, activityTime, recordTimes, activityUserCounts, activityTipsCounts, activityState, actuallyUserCount);
            list.add(activities);
        }
        return list;
    }

    /**
     * Reads only eight keys. The returned entities have hostUserId, activityTime,
     * activityUserCounts and activityTipsCounts null, and as in the full parser a JSONException from any
     * element ends the call without a list.
     */
    public static List<TeachingActivities> parseJsonForFillSummary(JSONArray jsonArray) throws JSONException {
        List<TeachingActivities> list = new ArrayList<TeachingActivities>();
        // Same loop shape as the full parser, so an empty array returns an empty list.
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            String activityId = json.getString("activityId");
            String activityName = json.getString("activityName");
            String activityType = json.getString("activityType");
            String hostUserName = json.getString("hostUserName");
            String activitySite = json.getString("activitySite");
            String recordTimes = json.getString("recordTimes");
            String activityState = json.getString("activityState");
            String actuallyUserCount = json.getString("actuallyUserCount");
            // Only the values passed here are set, and both file lists stay at their empty
            // defaults.
            TeachingActivities activities = new TeachingActivities(activityId,activityName,activityType,
                    hostUserName,activitySite,recordTimes,activityState,actuallyUserCount);
            list.add(activities);
        }
        return list;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getHostUserName() {
        return hostUserName;
    }

    public void setHostUserName(String hostUserName) {
        this.hostUserName = hostUserName;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getActivitySite() {
        return activitySite;
    }

    public void setActivitySite(String activitySite) {
        this.activitySite = activitySite;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    /**
     * getRecordTimes and setRecordTimes are split by the department accessors but work on the same
     * field.
     */
    public String getRecordTimes() {
        return recordTimes;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setRecordTimes(String recordTimes) {
        this.recordTimes = recordTimes;
    }

    public String getActivityUserCounts() {
        return activityUserCounts;
    }

    public void setActivityUserCounts(String activityUserCounts) {
        this.activityUserCounts = activityUserCounts;
    }

    public String getActivityTipsCounts() {
        return activityTipsCounts;
    }

    public void setActivityTipsCounts(String activityTipsCounts) {
        this.activityTipsCounts = activityTipsCounts;
    }

    /**
     * Returns the stored list itself, so callers adding files change this entity.
     */
    public List<FileList> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileList> fileList) {
        this.fileList = fileList;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getqRcodeUrl() {
        return qRcodeUrl;
    }

    public void setqRcodeUrl(String qRcodeUrl) {
        this.qRcodeUrl = qRcodeUrl;
    }

    /**
     * Like getFileList this hands back the stored list, which is separate from fileList.
     */
    public List<FileList> getActivityFileList() {
        return activityFileList;
    }

    public void setActivityFileList(List<FileList> activityFileList) {
        this.activityFileList = activityFileList;
    }

    public String getActivityTimeInfo() {
        return activityTimeInfo;
    }

    public void setActivityTimeInfo(String activityTimeInfo) {
        this.activityTimeInfo = activityTimeInfo;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }
}
