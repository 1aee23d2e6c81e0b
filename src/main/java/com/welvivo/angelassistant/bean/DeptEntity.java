package com.welvivo.angelassistant.bean;

/**
 * A department of the hospital: id and name.
 */
public class DeptEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The inpatient areas of this department. */
    private java.util.List<DeptEntity> childList;

    public java.util.List<DeptEntity> getChildList() {
        return childList;
    }
}
