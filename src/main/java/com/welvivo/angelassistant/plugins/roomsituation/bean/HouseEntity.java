/*
 * Data bean for one floor: its label and its rooms, which RoomExlvHolder passes to a
 * RoomChildAdapter to fill the floor's grid.
 */
package com.welvivo.angelassistant.plugins.roomsituation.bean;

import java.util.List;

public class HouseEntity {
    private String layer;
    private List<RoomInfoEntity> roomList;

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public List<RoomInfoEntity> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomInfoEntity> roomList) {
        this.roomList = roomList;
    }
}
