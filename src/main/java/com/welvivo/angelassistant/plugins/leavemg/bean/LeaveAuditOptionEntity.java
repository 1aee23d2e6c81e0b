/*
 * Pairs an option's text with a selection flag that a list can toggle.
 */
package com.welvivo.angelassistant.plugins.leavemg.bean;

/**
 * 审核意见选项, check 为当前选中项
 */
public class LeaveAuditOptionEntity {

    private String name;
    /**
     * This is a primitive boolean, so a new option starts unchecked (false) until setCheck(true)
     * is called.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
