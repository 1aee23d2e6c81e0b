// Stand-in for the IM SDK's ECMessage (the SDK is not served): one chat message and its body.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageBody;

public class ECMessage implements Cloneable {

    public enum Type {
        TXT, IMAGE, VOICE, LOCATION, FILE, VIDEO, STATE, CMD
    }

    public enum Direction {
        SEND, RECEIVE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED, RECEIVE
    }

    private long id;
    private String msgId;
    private Type type;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private String form;
    private String to;
    private String sessionId;
    private long msgTime;
    private String userData;
    private ECMessageBody body;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        return message;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public Direction getDirection() { return direction; }
    public void setDirection(Direction direction) { this.direction = direction; }
    public MessageStatus getMsgStatus() { return msgStatus; }
    public void setMsgStatus(MessageStatus msgStatus) { this.msgStatus = msgStatus; }
    /** The sender's account. */
    public String getForm() { return form; }
    public void setForm(String form) { this.form = form; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    /** The other party of the conversation: the peer account or the group id. */
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
    public ECMessageBody getBody() { return body; }
    public void setBody(ECMessageBody body) { this.body = body; }

    /** A copy sharing the body, used for the receiving side of a local delivery. */
    public ECMessage copy() {
        try {
            return (ECMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "ECMessage[" + msgId + ", " + type + ", " + direction + ", " + form + " -> " + to + "]";
    }
}
