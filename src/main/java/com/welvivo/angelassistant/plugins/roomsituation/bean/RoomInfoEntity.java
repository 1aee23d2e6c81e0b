/*
 * Holds a room's number and status as read-only strings; the status stays text, so a caller must
 * match it as a string.
 */
package com.welvivo.angelassistant.plugins.roomsituation.bean;

/**
 * 楼层中的一个房间
 */
public class RoomInfoEntity {
    private String roomNumber;
    private String roomStatus;  //0 练习, 1 考核, 其他

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getRoomStatus() {
        return roomStatus;
    }
}
