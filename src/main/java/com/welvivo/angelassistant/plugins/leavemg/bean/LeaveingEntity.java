/*
 * Holds a read-only record of one leave request: the requester and their type, the department, the
 * leave type and status, the time span and its length, the explanation, the attached images and a
 * nested process entity.
 */
package com.welvivo.angelassistant.plugins.leavemg.bean;

import java.util.List;

/**
 * 请假记录, 请假列表和请假详情接口的 data
 */
public class LeaveingEntity {

    private String leaveId;
    private String userName;
    private String userType;
    private String depName;
    private String leaveType;
    private String leaveStatus;
    private String beginTime;
    private String endTime;
    /**
     * The length is stored as given and is not derived here from beginTime and endTime.
     */
    private String timeLength;
    private String explains;
    /**
     * No list is created here, so this stays null unless filled, and callers should check it
     * before iterating.
     */
    private List<FileImageEntity> fileList;
    /**
     * This is a nested object and not a list; like fileList, it is null unless filled.
     */
    private ExamineProcessEntity hisProcess;

    public String getLeaveId() {
        return leaveId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getDepName() {
        return depName;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public String getExplains() {
        return explains;
    }

    public List<FileImageEntity> getFileList() {
        return fileList;
    }

    public ExamineProcessEntity getHisProcess() {
        return hisProcess;
    }
}
