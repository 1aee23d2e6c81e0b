/*
 * A mutable monitoring point with an id, a room number and a location type string. All fields have
 * getters and setters and start null.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.bean;

/**
 * 监控点（房间）
 */
public class MonitorEntity {
    private String id;
    private String roomNum;
    /**
     * Text compared against values such as "ROOM"; nothing here restricts what it holds.
     */
    private String locationType;    //ROOM 房间内

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
