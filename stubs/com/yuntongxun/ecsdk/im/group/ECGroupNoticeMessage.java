// Stand-in for the IM SDK's group notice (the SDK is not served): what happened in a group, sent to
// its owner or to the invited user.
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {

    public enum NoticeType {
        APPLY_JOIN, DISMISS, INVITE, JOIN, QUIT, REMOVEMEMBER, REPLY_GROUP_APPLY, REPLY_INVITE
    }

    private NoticeType type;
    private String groupId;
    private String groupName;
    private String sender;
    private String admin;
    private String member;
    private String declared;
    private long dateCreated;

    public ECGroupNoticeMessage(NoticeType type) {
        this.type = type;
        this.dateCreated = System.currentTimeMillis();
    }

    public NoticeType getType() { return type; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    /** The account the notice comes from. */
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    /** The group owner taking part. */
    public String getAdmin() { return admin; }
    public void setAdmin(String admin) { this.admin = admin; }
    /** The member the notice is about. */
    public String getMember() { return member; }
    public void setMember(String member) { this.member = member; }
    public String getDeclared() { return declared; }
    public void setDeclared(String declared) { this.declared = declared; }
    public long getDateCreated() { return dateCreated; }
}
