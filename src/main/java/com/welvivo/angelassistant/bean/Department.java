/*
 * Serializable holder for three department strings with plain accessors.
 */
package com.welvivo.angelassistant.bean;

import java.io.Serializable;

public class Department implements Serializable {

    private String departentId;
    private String departmentName;
    private String parDepartentId;

    public String getDepartentId() {
        return departentId;
    }

    public void setDepartentId(String departentId) {
        this.departentId = departentId;
    }

    /**
     * The accessors for departmentName are spelled getDepartentName and setDepartentName, so
     * bean-style mappers see a property called departentName.
     */
    public String getDepartentName() {
        return departmentName;
    }

    public void setDepartentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getParDepartentId() {
        return parDepartentId;
    }

    public void setParDepartentId(String parDepartentId) {
        this.parDepartentId = parDepartentId;
    }

}
