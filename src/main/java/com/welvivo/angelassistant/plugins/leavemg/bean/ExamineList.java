/*
 * Holds one approval step of a leave request, read-only, with every field kept as a string.
 */
package com.welvivo.angelassistant.plugins.leavemg.bean;

import java.io.Serializable;

/**
 * 一条审批记录 (审批人, 意见, 时间, 审批结果)
 */
public class ExamineList implements Serializable {

    private String spUserName;
    private String mess;
    private String createTime;
    /**
     * The result stays a raw string, and this class attaches no allowed values to it.
     */
    private String status;

    public String getSpUserName() {
        return spUserName;
    }

    public String getMess() {
        return mess;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
