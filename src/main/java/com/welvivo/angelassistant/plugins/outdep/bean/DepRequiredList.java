/*
 * Holds one required item as a name and two count values, all as strings; ExaminDetailEntity keeps
 * a list of these in its depRequired field.
 */
package com.welvivo.angelassistant.plugins.outdep.bean;

import java.io.Serializable;

public class DepRequiredList implements Serializable {

    private String requiredName;
    private String requiredNum;
    /**
     * The counts are text, so comparing them needs parsing by the caller.
     */
    private String userNum;

    public String getRequiredName() {
        return requiredName;
    }

    public void setRequiredName(String requiredName) {
        this.requiredName = requiredName;
    }

    public String getRequiredNum() {
        return requiredNum;
    }

    public void setRequiredNum(String requiredNum) {
        this.requiredNum = requiredNum;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

}
