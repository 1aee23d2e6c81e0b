// Stand-in for the IM SDK's chat manager (the SDK is not served): sends through the local server in
// SdkCore and fetches received files from the sender's copy. Read receipts, profiles of others and
// server parameters are not kept, so those queries answer NOT_FOUND.
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupCallback;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageCallback;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.exception.MediaException;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

class LocalChatService implements ECMessageCallback, ECGroupCallback {

    private final SdkCore core;

    LocalChatService(SdkCore core) {
        this.core = core;
    }

    private ECError check(ECMessage message) {
        if (!core.isConnected()) {
            return new ECError(SdkCore.NOT_CONNECTED, "未连接");
        }
        if (message == null || TextUtils.isEmpty(message.getTo()) || message.getType() == null) {
            return new ECError(SdkCore.BAD_REQUEST, "消息不完整");
        }
        if (core.groupService.isGroup(message.getTo())) {
            if (!core.groupService.isMember(message.getTo(), core.getAccount())) {
                return new ECError(SdkCore.NO_RIGHT, "不是群组成员");
            }
            if (core.groupService.isMuted(message.getTo(), core.getAccount())) {
                return new ECError(580010, "您已被禁言");
            }
        }
        return ECError.success();
    }

    /**
     * Stamps the message as the server does (id, sender, session, time), answers SUCCESS or FAILED
     * and routes a sent message to its receivers.
     */
    @Override
    public String sendMessage(final ECMessage message, final OnMessageSendResult listener) {
        final ECError result = check(message);
        if (message != null) {
            if (TextUtils.isEmpty(message.getMsgId())) {
                message.setMsgId(SdkCore.newId());
            }
            message.setForm(core.getAccount());
            message.setDirection(ECMessage.Direction.SEND);
            if (TextUtils.isEmpty(message.getSessionId())) {
                message.setSessionId(message.getTo());
            }
            if (message.getMsgTime() == 0) {
                message.setMsgTime(System.currentTimeMillis());
            }
            message.setMsgStatus(result.errorCode == ECError.SUCCESS ? ECMessage.MessageStatus.SUCCESS
                    : ECMessage.MessageStatus.FAILED);
            if (result.errorCode == ECError.SUCCESS) {
                core.deliver(message);
            }
        }
        if (listener != null) {
            core.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result, message);
                }
            });
        }
        return message == null ? null : message.getMsgId();
    }

    @Override
    public ECError sendMessage(ECMessage message) {
        ECError result = check(message);
        sendMessage(message, null);
        return result;
    }

    @Override
    public void sendGroupMessage(ECMessage message, OnGroupMessageResult listener) {
        sendMessage(message, listener);
    }

    /** Fetches the file of a received message to its local path, then answers. */
    @Override
    public void onMessageProgress(final ECMessage message, final OnMessageProgressResult listener) {
        final ECError result;
        if (message == null || !(message.getBody() instanceof ECFileMessageBody)) {
            result = new ECError(SdkCore.BAD_REQUEST, "不是文件消息");
        } else {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            result = SdkCore.fetch(body) ? ECError.success() : new ECError(SdkCore.NOT_FOUND, "文件不存在");
        }
        core.post(new Runnable() {
            @Override
            public void run() {
                if (result.errorCode == ECError.SUCCESS) {
                    ECFileMessageBody body = (ECFileMessageBody) message.getBody();
                    listener.onProgress(message.getMsgId(), (int) body.getLength(), (int) body.getLength());
                }
                listener.onResult(result, message);
            }
        });
    }

    @Override
    public void removeMessageProgress(ECMessage message, OnMessageProgressResult listener) {
    }

    @Override
    public void queryPersonInfo(final OnPersonInfoResult listener) {
        final PersonInfo info = core.personInfo();
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onPersonInfo(ECError.success(), info);
            }
        });
    }

    @Override
    public void queryPersonInfoById(String user, OnPersonInfoResult listener) {
        core.getPersonInfo(user, listener);
    }

    @Override
    public void setPersonInfo(PersonInfo query, OnIntResult listener) {
        core.queryPersonInfo(query, listener);
    }

    @Override
    public void updatePersonInfo(String key, PersonInfo.InfoType type, String value, OnIntResult listener) {
        PersonInfo info = new PersonInfo();
        PersonInfo own = core.personInfo();
        info.setNickname(type == PersonInfo.InfoType.NICKNAME ? value : own.getNickname());
        info.setBirth(type == PersonInfo.InfoType.BIRTH ? value : own.getBirth());
        info.setSign(type == PersonInfo.InfoType.SIGN ? value : own.getSign());
        info.setSex(type == PersonInfo.InfoType.SEX ? PersonInfo.Gender.valueOf(value) : own.getSex());
        core.queryPersonInfo(info, listener);
    }

    private void notFound(final Runnable answer) {
        core.post(answer);
    }

    private static ECError missing() {
        return new ECError(SdkCore.NOT_FOUND, "本地服务不保存该数据");
    }

    @Override
    public void onMessageAck(final ECMessage message, final OnMessageAckResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), message);
            }
        });
    }

    @Override
    public void queryMessage(final ECMessage query, final OnMessageResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), query);
            }
        });
    }

    @Override
    public void queryMessages(final ECMessage query, final OnMessageQueryResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), query);
            }
        });
    }

    @Override
    public void downloadMediaMessage(ECMessage message, OnVoiceProgress listener) throws MediaException {
        if (message == null || !(message.getBody() instanceof ECFileMessageBody)
                || !SdkCore.fetch((ECFileMessageBody) message.getBody())) {
            throw new MediaException("文件不存在");
        }
        listener.onProgress(1.0d);
    }

    @Override
    public void sendVoiceMessage(ECVoiceMessageBody body, OnVoiceProgress listener) throws MediaException {
        throw new MediaException("语音请用消息发送");
    }

    @Override
    public void queryParameters(final Parameters query, final OnParametersResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), query);
            }
        });
    }

    @Override
    public void setStringReply(OnStringReply listener) {
    }

    @Override
    public void queryStringArray(final OnStringArrayResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), new String[0]);
            }
        });
    }

    @Override
    public void setDoneListener(OnDone listener) {
    }

    @Override
    public void queryString(String keys, boolean add, final OnStringResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), null);
            }
        });
    }

    @Override
    public void queryReadReceipts(ECMessage reading, final OnReadReceiptsResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), new java.util.ArrayList<com.yuntongxun.ecsdk.ECReadMessageMember>(),
                        new java.util.ArrayList<com.yuntongxun.ecsdk.ECReadMessageMember>());
            }
        });
    }

    @Override
    public void createGroup(String key, int ua, String info, String value, final OnGroupStringCallback listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), null);
            }
        });
    }

    @Override
    public void queryGroupString(String key, final OnGroupStringResult listener) {
        notFound(new Runnable() {
            @Override
            public void run() {
                listener.onResult(missing(), null);
            }
        });
    }

    @Override
    public void setGroupStringReply(String vals, OnGroupStringReply listener) {
    }

    @Override
    public void setGroupStringCallback(String vals, OnGroupStringCallback listener) {
    }
}
