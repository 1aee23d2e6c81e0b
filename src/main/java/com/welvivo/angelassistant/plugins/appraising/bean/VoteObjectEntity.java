/*
 * Describes one vote candidate. The candidate data is read-only, while checked is writable so a
 * list can track which candidates are picked; it starts false.
 */
package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;

/**
 * A candidate of a vote.
 */
public class VoteObjectEntity implements Serializable {

    private String userId;//候选人id
    private String userName;//候选人姓名
    private String userPhotoUrl;//头像路径
    /**
     * The state is text, so it is tested by comparing strings.
     */
    private String voteState;//"已投票" 或 "未投票"
    private boolean checked;//是否选中

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public String getVoteState() {
        return voteState;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
