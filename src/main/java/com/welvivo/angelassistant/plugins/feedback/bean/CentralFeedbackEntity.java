/*
 * Read-only row of the feedback list with an id, content, reply count and creation time, all
 * strings. Only getters are exposed, so this class never assigns them.
 */
package com.welvivo.angelassistant.plugins.feedback.bean;

/**
 * 中央巡视反馈列表中的一条反馈
 */
public class CentralFeedbackEntity {

    private String id;
    private String feedbackContent;
    private String replyNum;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
