/*
 * Holds three strings, reserveSetType, date and timeSetId, with plain accessors that accept any
 * value, null included, without checks.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

public class SubmitOpenTime {
    private String reserveSetType;
    /**
     * Kept as text, so its format is whatever the caller supplies.
     */
    private String date;
    private String timeSetId;

    public String getReserveSetType() {
        return reserveSetType;
    }

    public void setReserveSetType(String reserveSetType) {
        this.reserveSetType = reserveSetType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeSetId() {
        return timeSetId;
    }

    public void setTimeSetId(String timeSetId) {
        this.timeSetId = timeSetId;
    }
}
