/*
 * Describes one bookable time slot of a room by set type, date, start and end time and a status
 * string. The type and date can only be written through methods and the status can only be read,
 * while the start and end time have both a getter and a setter.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

/**
 * 房间的预约时间段
 */
public class ManageTimeTlotEntity {
    private String reserveSetType;
    private String date;
    private String startTime;
    private String endTime;
    private String status;      //optional 可预约

    public void setReserveSetType(String reserveSetType) {
        this.reserveSetType = reserveSetType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }
}
