package com.welvivo.angelassistant.plugins.advanceapply.bean;

import java.io.Serializable;

/**
 * A user of the department offered as a meeting member; checked marks the chosen ones.
 */
public class MeetingMemberEntity implements Serializable {

    private String userId;
    private String userName;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
