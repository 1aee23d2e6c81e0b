/*
 * Holds one row of the affair list as six read-only strings; the class has no setters, so values
 * come only from outside, and the times stay as unparsed text.
 */
package com.welvivo.angelassistant.plugins.affair.bean;

/**
 * 事务列表中的一条事务
 */
public class AffairManageEntity {

    private String id;
    private String creater;
    private String receptionObject;
    private String startTime;
    private String endTime;
    private String affairType;

    public String getId() {
        return id;
    }

    public String getCreater() {
        return creater;
    }

    public String getReceptionObject() {
        return receptionObject;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAffairType() {
        return affairType;
    }
}
