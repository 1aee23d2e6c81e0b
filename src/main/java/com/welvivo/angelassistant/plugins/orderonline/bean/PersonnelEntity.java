/*
 * Holds one selectable person with id, name, department entity and a check flag; only the flag can
 * be changed, through setCheck.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

import com.welvivo.angelassistant.bean.DeptEntity;

/**
 * 可选人员
 */
public class PersonnelEntity {
    private String id;
    private String name;
    private DeptEntity dept;
    /**
     * Primitive, so a person starts unchecked (false).
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DeptEntity getDept() {
        return dept;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
