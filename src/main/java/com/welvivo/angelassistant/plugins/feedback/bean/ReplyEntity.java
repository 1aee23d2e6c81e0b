/*
 * Read-only reply row: the content, the time and the responder name as strings, exposed by getters
 * only.
 */
package com.welvivo.angelassistant.plugins.feedback.bean;

/**
 * 反馈的一条回复
 */
public class ReplyEntity {

    private String replyContent;
    private String replyTime;
    private String responderName;

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getResponderName() {
        return responderName;
    }
}
