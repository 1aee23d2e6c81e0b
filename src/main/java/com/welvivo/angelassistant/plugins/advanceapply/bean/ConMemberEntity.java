package com.welvivo.angelassistant.plugins.advanceapply.bean;

/**
 * A meeting member as the meeting detail and the save request carry it.
 */
public class ConMemberEntity {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
