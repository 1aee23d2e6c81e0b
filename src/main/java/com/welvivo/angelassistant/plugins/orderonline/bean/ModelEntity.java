/*
 * Represents one device instance with its device type id and name, where it is kept, and a
 * selection flag. It implements Serializable so an instance can be passed whole wherever Java
 * serialization is used; through these methods the id is read-only and inRoom is write-only.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

import java.io.Serializable;

/**
 * 模型设备
 */
public class ModelEntity implements Serializable {
    private String id;              //设备实例id
    private String deviceTypeId;    //设备类型id
    private String deviceTypeName;  //设备类型名称
    private String inRoom;          //在房间(1), 设备库(0)
    /**
     * Primitive, so a new instance starts unselected (false) until setCheck changes it.
     */
    private boolean check;          //是否选中

    public String getId() {
        return id;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setInRoom(String inRoom) {
        this.inRoom = inRoom;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
