/*
 * Holds two lists of OrderTimeEntity, timeSetList and roomList, each null until its setter runs;
 * the setters keep the given list itself rather than a copy.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

import java.util.List;

public class RoomTimeEntity {

    private List<OrderTimeEntity> timeSetList;
    private List<OrderTimeEntity> roomList;

    public List<OrderTimeEntity> getTimeSetList() {
        return timeSetList;
    }

    public void setTimeSetList(List<OrderTimeEntity> timeSetList) {
        this.timeSetList = timeSetList;
    }

    public List<OrderTimeEntity> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<OrderTimeEntity> roomList) {
        this.roomList = roomList;
    }

}
