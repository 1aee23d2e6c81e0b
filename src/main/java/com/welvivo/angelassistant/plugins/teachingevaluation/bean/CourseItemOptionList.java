/*
 * Holds an option's title, int value and owning item id as read-only values. It also has a check
 * flag that starts false and changes only through setCheck.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.bean;

import java.io.Serializable;

/**
 * 评价项的一个选项: 标题, 分值 (以 1/100 分计), 所属项 id; check 记录是否选中
 */
public class CourseItemOptionList implements Serializable {

    private String title;
    /**
     * val is a primitive int, so a missing value reads as 0.
     */
    private int val;
    private String itemId;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public int getVal() {
        return val;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
