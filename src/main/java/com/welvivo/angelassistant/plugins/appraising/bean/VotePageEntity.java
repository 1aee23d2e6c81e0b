/*
 * Serializable holder for a vote page: the vote count and turnout as text, plus the
 * VoteObjectEntity candidates that VoteObjectHolder renders row by row. Only the implicit
 * constructor exists, so all three fields start null until set.
 */
package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;
import java.util.List;

public class VotePageEntity implements Serializable {
    private String votes;
    private String turnout;
    private List<VoteObjectEntity> voteObject;

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getTurnout() {
        return turnout;
    }

    public void setTurnout(String turnout) {
        this.turnout = turnout;
    }

    public List<VoteObjectEntity> getVoteObject() {
        return voteObject;
    }

    public void setVoteObject(List<VoteObjectEntity> voteObject) {
        this.voteObject = voteObject;
    }
}
