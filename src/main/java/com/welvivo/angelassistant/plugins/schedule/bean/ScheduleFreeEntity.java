/*
 * Holds a schedule fee summary: an int total and a list of entries, each with a date string, a
 * department name and an amount stored as a String. The nested entry class is static, so entries
 * can be built without an outer instance. The accessors only store and return values. Nothing here
 * checks or converts anything, and the total is not derived from the entries.
 */
package com.welvivo.angelassistant.plugins.schedule.bean;

import java.util.List;

public class ScheduleFreeEntity {
    private List<ScheduleRoasterEntity> appUserRoasterSubInfoList;
    /**
     * Set separately from the list. Nothing in this class adds the entries' fmoney strings into
     * this total.
     */
    private int sumMoney;

    public int getSumMoney() {
        return sumMoney;
    }

    public List<ScheduleRoasterEntity> getAppUserRoasterSubInfoList() {
        return appUserRoasterSubInfoList;
    }

    public void setAppUserRoasterSubInfoList(List<ScheduleRoasterEntity> appUserRoasterSubInfoList) {
        this.appUserRoasterSubInfoList = appUserRoasterSubInfoList;
    }

    public void setSumMoney(int sumMoney) {
        this.sumMoney = sumMoney;
    }

    public static class ScheduleRoasterEntity{
        private String dateStr;
        private String depName;
        /**
         * Kept as a String, unlike the outer int total, so a caller must parse it before doing any
         * arithmetic with it.
         */
        private String fmoney;

        public String getDateStr() {
            return dateStr;
        }

        public String getDepName() {
            return depName;
        }

        public String getFmoney() {
            return fmoney;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public void setFmoney(String fmoney) {
            this.fmoney = fmoney;
        }
    }
}
