/*
 * Holds one person's id, name, phone and number as read-only strings. It also has a check flag,
 * which is the only writable field. The flag starts false and changes only through setCheck.
 */
package com.welvivo.angelassistant.plugins.reward.bean;

/**
 * 人员搜索结果; check 为界面上的勾选状态
 */
public class RewardSearchEntity {

    private String userId;
    private String userName;
    private String userPhone;
    private String userNum;
    private boolean check;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserNum() {
        return userNum;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
