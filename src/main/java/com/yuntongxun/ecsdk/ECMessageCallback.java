package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.BaseListener;
import com.yuntongxun.ecsdk.exception.MediaException;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;

/**
 * 消息发送和消息收发管理器
 */
public interface ECMessageCallback {

    /**
     * 监听消息推送
     *
     * @param message 待监听的消息主题
     */
    void onMessageAck(ECMessage message, OnMessageAckResult listener);

    /**
     * 发送消息.
     *
     * @param message 待发送的消息
     */
    ECError sendMessage(ECMessage message);

    /**
     * Progress keyed by message id; the send and progress result listeners inherit it.
     */
    interface OnProgress {

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    interface OnDone {

        void onDone();
    }

    interface OnMessageAckResult extends BaseListener {

        void onResult(ECError error, ECMessage message);
    }

    /**
     * 发送消息
     */
    String sendMessage(ECMessage message, OnMessageSendResult listener);

    /**
     * 查询消息状态
     *
     * @param query    待查询的消息
     * @param listener 回调接口
     */
    void queryMessage(ECMessage query, OnMessageResult listener);

    /**
     * 下载附件.
     *
     * @param message  待下载附件的消息
     * @param listener 回调接口
     */
    void downloadMediaMessage(ECMessage message, OnVoiceProgress listener) throws MediaException;

    /**
     * 根据条件查询本地消息记录
     *
     * @param query    查询请求
     * @param listener 回调接口
     */
    void queryMessages(ECMessage query, OnMessageQueryResult listener);

    /**
     * 查询参数
     *
     * @param query    查询请求
     * @param listener 回调接口
     */
    void queryParameters(Parameters query, OnParametersResult listener);

    /**
     * 设置个性签名
     *
     * @param query    查询请求
     * @param listener 回调接口
     */
    void setPersonInfo(com.yuntongxun.ecsdk.PersonInfo query, OnIntResult listener);

    /**
     * 获取个性签名
     *
     * @param listener 回调接口
     */
    void queryPersonInfo(OnPersonInfoResult listener);

    /**
     * 设置交互返回回调监听.
     *
     * @param listener 回调接口
     */
    void setStringReply(OnStringReply listener);

    /**
     * 查询key -> value
     *
     * @param listener 回调接口
     */
    void queryStringArray(OnStringArrayResult listener);

    /**
     * @param listener 完成回调
     */
    void setDoneListener(com.yuntongxun.ecsdk.ECMessageCallback.OnDone listener);


    /**
     * 发送语音消息
     *
     * @param listener 回调接口
     */
    void sendVoiceMessage(ECVoiceMessageBody body, OnVoiceProgress listener) throws MediaException;

    /**
     * 根据key 更新value
     *
     * @param key      待更新的Key
     * @param value    待更新的Value
     * @param type
     * @param listener 回调接口
     */
    void updatePersonInfo(final String key, final PersonInfo.InfoType type, final String value, OnIntResult listener);

    /**
     * 根据UserId获取个性签名
     *
     * @param user     待查询设置的用户帐号
     * @param listener 回调接口
     */
    void queryPersonInfoById(String user, OnPersonInfoResult listener);

    /**
     * 查询keys 对应本地的value
     *
     * @param keys     待查询的Key
     * @param listener 回调接口
     */
    void queryString(String keys, boolean add, final OnStringResult listener);

    /**
     * 停止消息发送进度监听
     *
     * @param version  消息
     * @param listener
     */
    void removeMessageProgress(ECMessage version, OnMessageProgressResult listener);


    /**
     * 监听消息发送进度
     *
     * @param version  消息
     * @param listener
     */
    void onMessageProgress(ECMessage version, OnMessageProgressResult listener);

    /**
     * 获取读取回执
     *
     * @param reading 待获取的消息
     * @param success 回调接口
     */
    void queryReadReceipts(ECMessage reading, final OnReadReceiptsResult success);

    /**
     * One listener receives both the progress calls and the final result.
     */
    interface OnMessageSendResult extends OnProgress, BaseListener {

        void onResult(ECError error, ECMessage message);
    }

    interface OnMessageQueryResult extends BaseListener {

        void onResult(ECError error, ECMessage message);
    }

    /**
     * Implementers must provide both overloads, the double one and the long one, even if only one
     * is ever used.
     */
    interface OnVoiceProgress extends BaseListener {

        void onProgress(double via);

        void onProgress(long via);
    }

    /**
     * Adds a final result on top of both progress overloads.
     */
    interface OnVoiceMessageResult extends OnVoiceProgress {

        void onResult(ECError error, ECMessage message);
    }

    interface OnMessageResult extends BaseListener {

        void onResult(ECError error, ECMessage message);
    }

    /**
     * Same shape as OnMessageSendResult, but a separate type, taken by onMessageProgress and
     * removeMessageProgress.
     */
    interface OnMessageProgressResult extends OnProgress, BaseListener {

        void onResult(ECError error, ECMessage message);
    }

    interface OnParametersResult extends BaseListener {

        void onResult(ECError error, Parameters parameters);
    }

    /**
     * Redeclares the ECSdk method, so one object can serve both this queryPersonInfo and
     * ECSdk.getPersonInfo.
     */
    interface OnPersonInfoResult extends ECSdk.OnPersonInfoListener {

        @Override
        void onPersonInfo(ECError error, com.yuntongxun.ecsdk.PersonInfo personInfo);
    }

    /**
     * Also an ECSdk.OnIntResultListener, so it can be passed to ECSdk.queryPersonInfo as well.
     */
    interface OnIntResult extends ECSdk.OnIntResultListener {

        @Override
        void onResult(ECError error, int value);
    }

    /**
     * OnStringResult and OnStringReply have the same signature but are distinct types; one object
     * fits both only if it implements both.
     */
    interface OnStringResult extends BaseListener {

        void onResult(ECError error, String param);
    }

    interface OnStringReply extends BaseListener {

        void onResult(ECError error, String param);
    }

    interface OnStringArrayResult extends BaseListener {

        void onResult(ECError error, String[] param);
    }

    interface OnReadReceiptsResult extends BaseListener {

        /**
         * The members come back split into two lists rather than as one list with a status each.
         */
        void onResult(ECError error, ArrayList<ECReadMessageMember> success, ArrayList<ECReadMessageMember> fail);
    }
}
