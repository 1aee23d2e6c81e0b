/*
 * Holds the detail of one affair as read-only data: the single-value fields are strings, while
 * rooms and attached files come as lists of RoomList and AffairFileList. Nothing in the class
 * writes a field, so any of them, including the lists, may be null.
 */
package com.welvivo.angelassistant.plugins.affair.bean;

import java.util.List;

/**
 * 事务详情
 */
public class AffairDetail {

    private String affairName;
    private String affairType;
    private String startTime;
    private String endTime;
    private String receptionObject;
    private String peopleNum;
    /**
     * This flag is kept as text, and nothing here ties it to whether roomList has entries.
     */
    private String isRoom;
    private List<RoomList> roomList;
    private String trainingContent;
    private List<AffairFileList> fileList;

    public String getAffairName() {
        return affairName;
    }

    public String getAffairType() {
        return affairType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReceptionObject() {
        return receptionObject;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public String getIsRoom() {
        return isRoom;
    }

    public List<RoomList> getRoomList() {
        return roomList;
    }

    public String getTrainingContent() {
        return trainingContent;
    }

    public List<AffairFileList> getFileList() {
        return fileList;
    }
}
