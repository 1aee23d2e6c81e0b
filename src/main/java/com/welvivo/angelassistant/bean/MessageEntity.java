package com.welvivo.angelassistant.bean;

/**
 * A message in the main screen's message list.
 */
public class MessageEntity {

    private String msgTitle;
    private String createTime;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getCreateTime() {
        return createTime;
    }
}
