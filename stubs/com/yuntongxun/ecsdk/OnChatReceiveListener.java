// Stand-in for the IM SDK's receiving callback (the SDK is not served): what the stand-in server
// hands to the logged-in account.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public interface OnChatReceiveListener {

    void onReceivedMessage(ECMessage msg);

    void onReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

    /** How many messages waited while the account was away; sent before them. */
    void onOfflineMessageCount(int count);

    void onReceiveOfflineMessage(List<ECMessage> msgs);

    void onReceiveOfflineMessageCompletion();

    /** The most offline messages to hand over; -1 for all. */
    int getMaxHistoryMessageCount();

    void onServicePersonVersion(String account, int version);

    void onSoftVersion(int version);

    void onMessageRead(ECMessage msg);

    void onReceiveMessageNotify(ECMessageNotify notify);
}
