/*
 * Holds a unit's id and name, a list of child units of the same type, and a check flag, so entries
 * can form a tree of any depth. Only the flag can change, and setting it on a parent leaves its
 * children unchanged.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

import java.util.List;

/**
 * 轮转科室: 科室id, 名称, 下级科室; check 记录界面上的勾选
 */
public class TeachingRotaryDepEntity {

    private String id;
    private String name;
    private List<TeachingRotaryDepEntity> childList;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TeachingRotaryDepEntity> getChildList() {
        return childList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
