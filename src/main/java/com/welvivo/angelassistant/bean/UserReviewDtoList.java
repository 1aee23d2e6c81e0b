package com.welvivo.angelassistant.bean;

/**
 * One review of the user's submitted data: state, message, reviewer and time.
 */
public class UserReviewDtoList {

    private String spState;
    private String reviewMess;
    private String createUserName;
    private String createTime;

    public String getSpState() {
        return spState;
    }

    public String getReviewMess() {
        return reviewMess;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
