/*
 * Holds one review entry as four read-only strings: who wrote it, the message, when, and a state
 * code. It is Serializable, so it can travel inside a serialized record that lists it.
 */
package com.welvivo.angelassistant.plugins.reward.bean;

import java.io.Serializable;

/**
 * 奖惩记录的一条审核意见
 */
public class RewardAuditList implements Serializable {

    private String createUserName;
    private String reviewMess;
    private String createTime;
    /**
     * The state is kept as a raw string code, and this class gives it no meaning or range.
     */
    private String spState;

    public String getCreateUserName() {
        return createUserName;
    }

    public String getReviewMess() {
        return reviewMess;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSpState() {
        return spState;
    }
}
