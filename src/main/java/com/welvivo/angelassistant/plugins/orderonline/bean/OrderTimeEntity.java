/*
 * Models both a room and a time slot with one type: room id and number, time-set id, course time,
 * start and end time and a status code. A room can carry its slots as a nested list of the same
 * type through roomList, and dataList is a list of strings read through its getter. Status, room
 * number, time-set id and course time can be changed through setters.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

import java.util.List;

/**
 * 预约项目的房间与时间段
 */
public class OrderTimeEntity {
    private String roomId;
    private String roomNum;
    private String timeSetId;
    private String courseTime;
    private String startTime;
    private String endTime;
    /**
     * Kept as the raw code string; a value outside the listed ones is stored as is.
     */
    private String status;      //optional 可预约, ordered 已预约, tenancyEnds 已约满, NO 不开放
    /**
     * A self-typed nested list, so one entry can hold further entries; it can be set here but
     * there is no getter.
     */
    private List<OrderTimeEntity> roomList;
    private List<String> dataList;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getTimeSetId() {
        return timeSetId;
    }

    public void setTimeSetId(String timeSetId) {
        this.timeSetId = timeSetId;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRoomList(List<OrderTimeEntity> roomList) {
        this.roomList = roomList;
    }

    public List<String> getDataList() {
        return dataList;
    }
}
