/*
 * Carries one approval step as a plain serializable bean: the comment types, the task id, the
 * earlier audit log entries and an image held as a Base64 string.
 */
package com.welvivo.angelassistant.plugins.leavemg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * As a Serializable object its fields, including every ExamineList in the list, must also be
 * serializable for the object to serialize.
 */
public class ExamineProcessEntity implements Serializable {

    private String commentTypes;
    private String taskId;
    private List<ExamineList> listHisTaskLog;
    private String base64Img;

    public String getCommentTypes() {
        return commentTypes;
    }

    public void setCommentTypes(String commentTypes) {
        this.commentTypes = commentTypes;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<ExamineList> getListHisTaskLog() {
        return listHisTaskLog;
    }

    public void setListHisTaskLog(List<ExamineList> listHisTaskLog) {
        this.listHisTaskLog = listHisTaskLog;
    }

    public String getBase64Img() {
        return base64Img;
    }

    public void setBase64Img(String base64Img) {
        this.base64Img = base64Img;
    }
}
