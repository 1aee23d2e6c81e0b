/*
 * Pairs a bookable room's id with its room number; only the id can be set through a method, and
 * the number is read-only here.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

/**
 * 可预约的房间
 */
public class ManageRoomEntity {
    private String roomId;
    private String roomNum;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomNum() {
        return roomNum;
    }
}
