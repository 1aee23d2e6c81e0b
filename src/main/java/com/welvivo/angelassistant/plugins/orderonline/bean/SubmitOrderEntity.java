/*
 * Collects the fields of one order submission: text fields such as name, summary, minNum and
 * userIds, an openTime ManageTimeTlotEntity, a reservePojectRoom ManageRoomEntity and a list of
 * SubmitDeviceList entries. Every accessor stores or returns the value as given, with no checks or
 * conversion.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderEntity {

    /**
     * Kept as a string, like every scalar field here, so any numeric meaning is up to the code
     * reading it.
     */
    private String minNum;
    private String summary;
    private String timeModel;
    private String isCourse;
    private String roomRquirement;
    private String deviceRquirement;
    /**
     * Same entity type that ManageTimeTlotAdapter lists, and reservePojectRoom likewise matches
     * ManageRoomAdapter.
     */
    private ManageTimeTlotEntity openTime;
    private ManageRoomEntity reservePojectRoom;
    private String name;
    private String roleId;
    private String status;
    private String userIds;
    private String userType;
    /**
     * Starts as an empty list, so getDeviceList returns a list the caller can add to unless
     * setDeviceList has replaced it with null.
     */
    private List<SubmitDeviceList> deviceList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinNum() {
        return minNum;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTimeModel() {
        return timeModel;
    }

    public void setTimeModel(String timeModel) {
        this.timeModel = timeModel;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getRoomRquirement() {
        return roomRquirement;
    }

    public void setRoomRquirement(String roomRquirement) {
        this.roomRquirement = roomRquirement;
    }

    public String getDeviceRquirement() {
        return deviceRquirement;
    }

    public void setDeviceRquirement(String deviceRquirement) {
        this.deviceRquirement = deviceRquirement;
    }

    public ManageRoomEntity getReservePojectRoom() {
        return reservePojectRoom;
    }

    public void setReservePojectRoom(ManageRoomEntity reservePojectRoom) {
        this.reservePojectRoom = reservePojectRoom;
    }

    public ManageTimeTlotEntity getOpenTime() {
        return openTime;
    }

    public void setOpenTime(ManageTimeTlotEntity openTime) {
        this.openTime = openTime;
    }

    public List<SubmitDeviceList> getDeviceList() {
        // Returns the held list itself, so additions through it change this object.
        return deviceList;
    }

    public void setDeviceList(List<SubmitDeviceList> deviceList) {
        // Replaces the list reference; the previous list is dropped, not merged.
        this.deviceList = deviceList;
    }
}
