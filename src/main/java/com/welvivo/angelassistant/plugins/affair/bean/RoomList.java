/*
 * Describes a room. check is the only writable field, so a selection list can mark rooms locally
 * while id, roomId and roomNum stay read-only.
 */
package com.welvivo.angelassistant.plugins.affair.bean;

/**
 * 房间: 可选房间列表用 id, 事务详情中的房间用 roomId
 */
public class RoomList {

    private String id;
    private String roomId;
    private String roomNum;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
