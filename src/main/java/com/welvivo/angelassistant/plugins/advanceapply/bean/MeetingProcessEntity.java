/*
 * Holds one step of a meeting process as strings, plus an optional list of earlier steps of the
 * same type, with no logic beyond getters and setters.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

import java.util.List;

public class MeetingProcessEntity {
        /**
         * Image data kept as Base64 text; this class only stores it and never decodes it.
         */
        private String base64Img;
    private String taskId;
        private String hasSp;
    /**
     * Same type as the enclosing class, so history can nest to any depth. The list is null until
     * set and is stored by reference, not copied.
     */
    private List<MeetingProcessEntity> listHisTaskLog;
    private String mess;
    private String status;
        private String createTime;
        private String spUserName;

    public String getBase64Img() {
        return base64Img;
    }

    public void setBase64Img(String base64Img) {
        this.base64Img = base64Img;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getHasSp() {
        return hasSp;
    }

    public void setHasSp(String hasSp) {
        this.hasSp = hasSp;
    }

    public List<MeetingProcessEntity> getListHisTaskLog() {
        return listHisTaskLog;
    }

    public void setListHisTaskLog(List<MeetingProcessEntity> listHisTaskLog) {
        this.listHisTaskLog = listHisTaskLog;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSpUserName() {
        return spUserName;
    }

    public void setSpUserName(String spUserName) {
        this.spUserName = spUserName;
    }
}
