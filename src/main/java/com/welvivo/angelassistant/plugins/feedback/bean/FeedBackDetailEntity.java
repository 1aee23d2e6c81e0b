/*
 * Holds a feedback text, its images and its replies. The content and images have setters, so an
 * outgoing feedback can be built in the same object, while the replies are read-only. Both lists
 * may be null.
 */
package com.welvivo.angelassistant.plugins.feedback.bean;

import java.util.List;

/**
 * 反馈详情; 添加反馈时也以此对象的 JSON 提交
 */
public class FeedBackDetailEntity {

    private String feedbackContent;
    private List<FeedImgEntity> imgList;
    private List<ReplyEntity> replyList;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public List<FeedImgEntity> getImgList() {
        return imgList;
    }

    public void setImgList(List<FeedImgEntity> imgList) {
        this.imgList = imgList;
    }

    public List<ReplyEntity> getReplyList() {
        return replyList;
    }
}
