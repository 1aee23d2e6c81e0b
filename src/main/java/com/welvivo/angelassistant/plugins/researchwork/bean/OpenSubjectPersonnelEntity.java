package com.welvivo.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

/**
 * A graduate student offered as a recipient of an open subject notice; check marks the chosen ones.
 */
public class OpenSubjectPersonnelEntity implements Serializable {

    private String userId;
    private String userName;
    private boolean check;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
