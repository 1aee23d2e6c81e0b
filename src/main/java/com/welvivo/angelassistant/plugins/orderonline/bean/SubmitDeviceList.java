/*
 * Pairs a derviceId string with an inRoom string through plain accessors; SubmitOrderEntity holds
 * a list of these in its deviceList.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

public class SubmitDeviceList {
    private String derviceId;
    private String inRoom;

    public String getDerviceId() {
        return derviceId;
    }

    public void setDerviceId(String derviceId) {
        this.derviceId = derviceId;
    }

    public String getInRoom() {
        return inRoom;
    }

    public void setInRoom(String inRoom) {
        this.inRoom = inRoom;
    }
}
