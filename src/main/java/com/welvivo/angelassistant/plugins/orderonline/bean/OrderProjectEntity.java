/*
 * Holds a bookable project's id, name and summary as read-only strings; no setters are declared.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

/**
 * 可预约的项目
 */
public class OrderProjectEntity {
    private String reservePojectId;
    private String name;
    private String summary;

    public String getReservePojectId() {
        return reservePojectId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }
}
