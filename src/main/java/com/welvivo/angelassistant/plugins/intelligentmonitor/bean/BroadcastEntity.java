/*
 * A room number with a checked flag. checked has a setter but no getter, so it cannot be read back
 * through this class.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.bean;

/**
 * 广播的房间
 */
public class BroadcastEntity {
    private String roomNum;
    private boolean checked;

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
