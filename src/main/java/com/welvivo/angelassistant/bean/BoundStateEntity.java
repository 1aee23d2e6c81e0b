/*
 * Holds two string values behind getter and setter pairs; nothing parses them or checks their
 * content.
 */
package com.welvivo.angelassistant.bean;

public class BoundStateEntity {

    private String isbangingWechat;
    private String isQq;

    public String getIsbangingWechat() {
        return isbangingWechat;
    }

    public void setIsbangingWechat(String isbangingWechat) {
        this.isbangingWechat = isbangingWechat;
    }

    public String getIsQq() {
        return isQq;
    }

    public void setIsQq(String isQq) {
        this.isQq = isQq;
    }
}
