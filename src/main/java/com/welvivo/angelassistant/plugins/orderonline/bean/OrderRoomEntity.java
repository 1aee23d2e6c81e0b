/*
 * Describes one room booking of the student: booking id, project name, room number, status,
 * application date, booked date and start and end times. All values are strings read through
 * getters, and nothing here parses or checks them.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

/**
 * 我的预约（学员预约的房间时段）
 */
public class OrderRoomEntity {
    private String id;
    private String reservePojectName;   //项目名称
    private String roomNum;             //房间号
    /**
     * A raw string; the class does not enforce which values allow marking the booking as used.
     */
    private String status;              //START 可标记为已使用
    private String applicantDate;       //申请日期
    private String reserveDate;         //预约日期
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getReservePojectName() {
        return reservePojectName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getStatus() {
        return status;
    }

    public String getApplicantDate() {
        return applicantDate;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
