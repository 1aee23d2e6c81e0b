/*
 * Declares asynchronous group operations: sending a group message, creating a group, and querying
 * or setting string values. Each one reports through a callback that receives an ECError and a
 * string result. Group message results reuse the message send result contract, so they also
 * receive progress callbacks.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.BaseListener;

/**
 * 消息发送和消息收发管理器
 */
public interface ECGroupCallback {

    /**
     * Adds no methods to OnMessageSendResult, so implementers must handle both onResult and
     * onProgress.
     */
    interface OnGroupMessageResult extends ECMessageCallback.OnMessageSendResult {
    }

    /**
     * 发送群组消息
     *
     * @param message  群组消息体
     * @param listener 回调接口
     */
    void sendGroupMessage(ECMessage message, OnGroupMessageResult listener);



    interface OnGroupStringCallback extends BaseListener {
        void onResult(ECError error, String groupId);
    }



    /**
     * 创建群组
     *
     * @param listener 回调接口
     */
    void createGroup(String key, int ua, String info, String value, OnGroupStringCallback listener);


    interface OnGroupStringResult extends BaseListener {
        void onResult(ECError error, String groupId);
    }

    /**
     * @param listener    回调接口
     */
    void queryGroupString(String gagNoStatus, OnGroupStringResult listener);


    interface OnGroupStringReply extends BaseListener {

        void onResult(ECError error, String msg);
    }

    /**
     * @param listener 回调接口
     */
    void setGroupStringReply(String valsU, OnGroupStringReply listener);

    /**
     * @param listener 回调接口
     */
    void setGroupStringCallback(String vals, OnGroupStringCallback listener);

}
