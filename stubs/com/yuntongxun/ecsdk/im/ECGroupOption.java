// Stand-in for the IM SDK's per-group notification option (the SDK is not served); the rule's
// ordinal is the stored notice state (1 notify, 2 silent).
package com.yuntongxun.ecsdk.im;

public class ECGroupOption {

    public enum Rule {
        NONE, NOTIFY, SILENCE
    }

    private String groupId;
    private Rule rule = Rule.NOTIFY;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public Rule getRule() { return rule; }
    public void setRule(Rule rule) { this.rule = rule; }
}
