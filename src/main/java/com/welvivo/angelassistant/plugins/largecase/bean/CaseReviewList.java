/*
 * Holds one review entry of a large case record: the reviewer's name, the message, the time and
 * the state, each kept as a plain string and exposed only through getters.
 */
package com.welvivo.angelassistant.plugins.largecase.bean;

import java.io.Serializable;

/**
 * 大病历的一条审核记录
 */
public class CaseReviewList implements Serializable {

    private String createUserName;
    private String reviewMess;
    private String createTime;
    /**
     * The state is a raw string, and the class gives it no fixed set of values and no meaning.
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
