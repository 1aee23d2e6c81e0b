/*
 * Carries one department's report counts, with a getter and setter for each field. The counts are
 * strings, so totals, or a check such as userSumCount equalling registerCount plus
 * noRegisterCount, need parsing and are not kept by the class.
 */
package com.welvivo.angelassistant.plugins.depreport.bean;

import java.io.Serializable;

/**
 * One department's report counts (JSON fields of the same names).
 */
public class DepReportEntity implements Serializable {

    /**
     * The fixed id keeps serialized instances readable across compatible class changes; without it
     * the JVM would derive the id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String depId;
    private String depName;
    private String userSumCount;
    private String registerCount;
    private String noRegisterCount;

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getUserSumCount() {
        return userSumCount;
    }

    public void setUserSumCount(String userSumCount) {
        this.userSumCount = userSumCount;
    }

    public String getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(String registerCount) {
        this.registerCount = registerCount;
    }

    public String getNoRegisterCount() {
        return noRegisterCount;
    }

    public void setNoRegisterCount(String noRegisterCount) {
        this.noRegisterCount = noRegisterCount;
    }
}
