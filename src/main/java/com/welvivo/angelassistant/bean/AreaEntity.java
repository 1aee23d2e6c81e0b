/*
 * Plain data holder for four string fields and one Integer, each read and written through a getter
 * and setter that store values as given, with no checks.
 */
package com.welvivo.angelassistant.bean;

public class AreaEntity {

    private String randomNum;
    private String podIds;
    private String depIds;
    private String depTs;
    /**
     * Boxed Integer, so it stays null until set rather than defaulting to 0.
     */
    private Integer cType;

    public String getRandomNum() {
        return randomNum;
    }

    public Integer getCType() {
        return cType;
    }

    public void setCType(Integer cType) {
        this.cType = cType;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public String getPodIds() {
        return podIds;
    }

    public void setPodIds(String podIds) {
        this.podIds = podIds;
    }

    public String getDepIds() {
        return depIds;
    }

    public void setDepIds(String depIds) {
        this.depIds = depIds;
    }

    public String getDepTs() {
        return depTs;
    }

    public void setDepTs(String depTs) {
        this.depTs = depTs;
    }

}
