/*
 * Receives chat SDK callbacks and turns them into stored local messages, updated sessions and
 * alerts to the user. Incoming text is saved and its session updated at once. File bodies are
 * retyped as voice, image or file, given a local path and handed to the chat manager's
 * onMessageProgress, and fileTransferListener finishes the same storing and notifying when the
 * transfer succeeds. Offline batches are handled message by message, and the last message is
 * revisited on completion through shared pending fields. Outgoing messages go through sendMessage
 * or sendLiteMessage, with SendMessageListener storing the result; UI code attaches through three
 * listener fields, which reset drops together with the instance.
 */
package com.welvivo.ecchat.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.ChatMessageHelper;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupNoticeParser;
import com.welvivo.ecchat.cache.NotificationHelper;
import com.welvivo.ecchat.cache.SessionManager;
import com.welvivo.ecchat.core.observer.ObservableHub;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.utils.ChatInitializer;
import com.welvivo.ecchat.utils.StorageState;
import com.welvivo.ecchat.utils.TextLengthUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageCallback;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * ConnectionManager.onComplete registers the shared instance as the SDK's chat receive listener.
 */
public class LocalChatManager implements OnChatReceiveListener {

    public static final String TAG = "LocalChatManager";

    /**
     * Taken once when the instance is built and used by handleMessage and the download callback,
     * whereas the send methods fetch a fresh chat manager on each call.
     */
    private ECMessageCallback ecChatManager = null;
    private SendMessageListener sendListener = null;
    public LocalChatManager.SendResultListener sendResultListener = null;
    public LocalChatManager.IncomingMessageListener incomingListener = null;
    private LoadExpressionTask expressionLoader = null;
    /**
     * shouldShowNotice returns false for a session id equal to this value, so that conversation
     * gets no system notification.
     */
    public static String currentAccount;
    public static String chatId;
    /**
     * Maps a sent message id to the msgType its caller passed; both send methods fill it after the
     * SDK call has assigned the id.
     */
    public static HashMap<String, Integer> messageTypeMap = new HashMap<>();
    /**
     * Static, unlike the other two listeners, yet set through an instance method; reset clears it.
     */
    public static LocalChatManager.SessionListener sessionListener;

    private static LocalChatManager instance;


    /**
     * Building the instance starts background expression loading and ChatInitializer.init, so the
     * first getInstance, and the first one after reset, carries these side effects.
     */
    private LocalChatManager() {
        ecChatManager = ConnectionManager.getChatManager();
        sendListener = new SendMessageListener();
        expressionLoader = new LoadExpressionTask(AppContext.instance);
        expressionLoader.execute(new String[]{"LoadExpression"});
        ChatInitializer.init();
    }

    public static LocalChatManager getInstance(){
        if(instance==null){
            instance = new LocalChatManager();
        }
        return instance;
    }

    /**
     * Going through getInstance means the listener lands on the current instance even when called
     * on an older reference.
     */
    public void setSendResultListener(LocalChatManager.SendResultListener listener) {
        getInstance().sendResultListener = listener;
    }

    public void setIncomingListener(LocalChatManager.IncomingMessageListener listener) {
        getInstance().incomingListener = listener;
    }

    public void setSessionListener(LocalChatManager.SessionListener listener) {
        sessionListener = listener;
    }

    @Override
    public void onReceiveGroupNoticeMessage(ECGroupNoticeMessage msg) {
        if (msg == null) {
            return;
        }
        // The parser answers through a callback: a null notice is ignored, a changed session is
        // published to ObservableHub, and the incoming listener gets the notice's sender with no
        // message.
        GroupNoticeParser.parse(msg, new GroupNoticeParser.ParseCallback() {
            @Override
            public void onParsed(DemoGroupNotice demoGroupNotice) {
                if (demoGroupNotice == null) {
                    return;
                }
                LiteSession session = SessionManager.updateSessionFromNotice(demoGroupNotice);
                if (session != null) {
                    ObservableHub.notifyChange(session);
                }
                if (LocalChatManager.this.incomingListener != null) {
                    LocalChatManager.this.incomingListener.onIncomingMessage(demoGroupNotice.getSender(), null);
                }
            }
        });
    }

    /**
     * State for one offline batch. pendingMessage holds the last message of the batch until
     * onReceiveOfflineMessageCompletion()
     * consumes it.
     */
    private int pendingCount = 0;
    private ECMessage pendingMessage = null;
    private boolean hasOfflineMessages = false;

    @Override
    public void onOfflineMessageCount(int count) {
        // Kept for the next completion, which acts only when this count is above zero.
        pendingCount = count;
    }

    /**
     * 收到离线消息
     *
     * @param msg 消息内容
     */
    @Override
    public void onReceiveOfflineMessage(List<ECMessage> msg) {
        LogUtils.debug(TAG, "[onReceiveOfflineMessage] show notice false");
        // Only a non-empty batch raises the flag, and onReceiveOfflineMessageCompletion() acts only while it is raised.
        if (msg != null && !msg.isEmpty() && !hasOfflineMessages) {
            hasOfflineMessages = true;
        }

        // Each iteration overwrites pendingMessage, so the completion sees only the final message of the
        // batch.
        for (ECMessage ecMessage : msg) {
            pendingMessage = ecMessage;
            // 处理消息
            handleMessage(ecMessage, false);
            // Each offline message can trigger notifyNewMessage, and each call cancels the
            // previous notification first, so only the latest one of the batch stays shown.
            notifyNewMessage(ecMessage);
        }
    }

    private boolean noticeShown = false;

    @Override
    public void onReceiveOfflineMessageCompletion() {
        if (pendingMessage == null) {
            return;
        }
        try {
            // 处理消息
            if (pendingMessage != null && pendingCount > 0 && hasOfflineMessages) {
                // For the final message of the batch only, the message is saved and, when
                // removeGroupRecord returns 1 for its session, notified again with a ringer-mode
                // alert.
                saveMessage(pendingMessage);
                if (GroupManager.removeGroupRecord(pendingMessage.getSessionId()) == 1) {
                    notifyNewMessage(pendingMessage);
                    notifyByRingerMode(AppContext.instance);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed so the batch state below is still cleared.
            e.printStackTrace();
        }
        noticeShown = false;
        hasOfflineMessages = false;
        pendingMessage = null;
    }

    /**
     * Shows a notification only when shouldShowNotice allows the session and the sender is found
     * in ContactCache. Text bodies give the content, other types an empty string, and the type
     * ordinal is passed along. The old notification is cancelled before the contact lookup, so an
     * unknown sender clears it without a new one appearing.
     */
    private static void notifyNewMessage(ECMessage message) {
        if (shouldShowNotice(message.getSessionId())) {
            NotificationHelper.getInstance().cancelNotification();
            String content;
            if (message.getType() == ECMessage.Type.TXT) {
                content = ((ECTextMessageBody) message.getBody()).getMessage();
            } else {
                content = "";
            }
            LiteContacts contact = ContactCache.getContact(message.getForm());
            if (contact == null) {
                return;
            }
            NotificationHelper.getInstance().showNotification(AppContext.instance, content, contact.getNickname(), message.getSessionId(), message.getType().ordinal());
        }
    }


    /**
     * Null gives true, an id equal to currentAccount gives false, and any other id gives true. Ids
     * starting with G in either case still call removeGroupRecord, but both of its outcomes return
     * true; for example "g12" yields true whether the call gives 1 or 0.
     */
    public static boolean shouldShowNotice(String sendId) {
        if (sendId == null) {
            return true;
        }
        if (sendId.equals(currentAccount)) {
            return false;
        }
        if (sendId.toUpperCase().startsWith("G")) {

            int type = GroupManager.removeGroupRecord(sendId);
            if (type == 1) {
                return type == 1;
            }

        }
        return true;
    }


    /**
     * Follows the device ringer. Silent does nothing, vibrate mode vibrates, and normal mode plays
     * the message sound and also vibrates when the ringer's vibrate setting asks for it. The
     * context is used only for the vibrator; the audio service comes from AppContext.instance.
     */
    public static void notifyByRingerMode(Context context) {
        AudioManager am = (AudioManager) AppContext.instance
                .getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = am.getRingerMode();
        boolean teleVibrate = am.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                //静音模式下不做任何响应
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate(context);
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                playMessageSound();
                if (teleVibrate) {
                    vibrate(context);
                }
                break;
        }
    }

    private static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 500 milliseconds.
            vibrator.vibrate(500);
        }
    }

    private static void playMessageSound() {
        // A new player is created per alert; create returns null when the sound cannot be
        // prepared, and the check then skips playback.
        MediaPlayer mMediaPlayer = MediaPlayer.create(AppContext.instance,
                R.raw.raw_sound_msg);
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * 接收到新消息
     */
    @Override
    public void onReceivedMessage(ECMessage msg) {
        LogUtils.info("port","Received new message");
        if (msg != null) {
            // 处理消息
            handleMessage(msg, true);
            notifyNewMessage(msg);
        }
    }

    /**
     * Synchronized on the instance, so concurrent callbacks store messages and update sessions one
     * message at a time.
     */
    private synchronized void handleMessage(ECMessage msg, boolean realtime) {
        ECMessage.Type type = msg.getType();
        // Text is finished here at once; every other type is cast to a file body and only
        // completes later in fileTransferListener.
        if (type == ECMessage.Type.TXT) {
            saveMessage(msg);
            LiteSession session = SessionManager.updateSessionFromMessage(msg);
            ObservableHub.notifyChange(session);
            if (incomingListener != null) {
                incomingListener.onIncomingMessage(msg.getSessionId(), msg);
            }
            if (sessionListener != null) {
                // The session listener receives the session's user id and always true as its
                // realtime argument.
                sessionListener.onSessionUpdated(session.getUserId(), session, true);
            }
            boolean needNotice;
            // Same test as in the offline completion and the download callback: the alert sounds only when
            // removeGroupRecord returns 1 for the session id.
            needNotice = GroupManager.removeGroupRecord(msg.getSessionId()) == 1;
            if (needNotice) {
                notifyByRingerMode(AppContext.instance);
            }
        } else {
            // 下载文件内容
            ECFileMessageBody fileMsgBody = (ECFileMessageBody) msg
                    .getBody();
            String path = fileMsgBody.getRemoteUrl();
            // A file message without a remote URL is dropped without being stored or notified.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // A URL ending in amr makes the message voice: the body is rebuilt as an
            // ECVoiceMessageBody keeping the name, URL, length and downloaded flag, with a local
            // .amr path in the voice directory named from the current millisecond count.
            if (path.endsWith("amr")) {
                msg.setType(ECMessage.Type.VOICE);
                ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(
                        fileMsgBody.getFileName(), fileMsgBody.getRemoteUrl(),
                        fileMsgBody.getLength());
                voiceBody.setDownloaded(fileMsgBody.isDownloaded());
                if (!ChatInitializer.getVoiceDir().exists()) {
                    ChatInitializer.getVoiceDir().mkdirs();
                }
                String fileName = String.valueOf(System.currentTimeMillis());
                File voiceFile = new File(ChatInitializer.getVoiceDir(), TextLengthUtils.generateFileName(fileName) + ".amr");
                voiceBody.setLocalUrl(voiceFile.getAbsolutePath());
                msg.setBody(voiceBody);
            } else {

                //根据 uri 重命名
                if (!ChatInitializer.getFileDir().exists()) {
                    ChatInitializer.getFileDir().mkdirs();
                }
                ECFileMessageBody fileBody = (ECFileMessageBody) msg
                        .getBody();

                final String extension = TextLengthUtils.getFileExtension(fileBody.getRemoteUrl());
                // Images take their local name from generateFileName of the remote URL, other
                // files from the current millisecond count; both keep the URL's extension, so a
                // URL ending in .pdf leads to a FILE message with a .pdf path.
                if (StorageState.isImage(fileBody.getRemoteUrl())) {
                    msg.setType(ECMessage.Type.IMAGE);
                    String extra = fileBody.getRemoteUrl();
                    fileBody
                            .setLocalUrl(new File(ChatInitializer.getImageDir(),
                                    TextLengthUtils.generateFileName(extra) + "." + extension)
                                    .getAbsolutePath());
                } else {
                    msg.setType(ECMessage.Type.FILE);
                    fileBody.setLocalUrl(new File(ChatInitializer.getFileDir(), TextLengthUtils.generateFileName(String.valueOf(System.currentTimeMillis())) + "." + extension)
                            .getAbsolutePath());
                }

            }
            // Starts the transfer with fileTransferListener, whose onResult stores and announces
            // the message once it reports success.
            ecChatManager.onMessageProgress(msg, fileTransferListener);
        }
    }

    /**
     * One listener serves every file message; onResult acts only when the error code is 200 and
     * the message is non-null, and any other result is ignored.
     */
    private ECMessageCallback.OnMessageProgressResult fileTransferListener =
            new ECMessageCallback.OnMessageProgressResult() {

                @Override
                public void onProgress(String msgId, int totalByte,
                                       int progressByte) {

                    // 文件上传、下载进程回调
                    LogUtils.debug(TAG, "[IMChattingHelper - onProgress] msgId: " + msgId
                            + " , totalByte: " + totalByte + " , progressByte:"
                            + progressByte);
                }

                @Override
                public void onResult(ECError error, ECMessage message) {
                    // 文件下载完成回调
                    if (error.errorCode == 200) {

                        if (message == null) {
                            return;
                        }
                        Log.i("bug", "文件下载完成: " + message.getMsgStatus().name()
                                + " , " + message.getType().name());
                        // Voice duration is read from the downloaded local file before the message
                        // is saved.
                        if (message.getType() == ECMessage.Type.VOICE) {
                            ECVoiceMessageBody voiceMessageBody = (ECVoiceMessageBody) message
                                    .getBody();
                            voiceMessageBody.setDuration(TextLengthUtils
                                    .getDuration(voiceMessageBody.getLocalUrl()));
                        } else if (message.getType() == ECMessage.Type.IMAGE) {
                            ECFileMessageBody voiceMessageBody = (ECFileMessageBody) message
                                    .getBody();
                            BitmapFactory.Options options = TextLengthUtils.getImageOptions(voiceMessageBody.getLocalUrl());
                            message.setUserData("outWidth://"
                                    + options.outWidth + ",outHeight://"
                                    + options.outHeight + ",THUMBNAIL://"
                                    + message.getMsgId());
                        }

                        // The alert is gated the same way as for text: only when removeGroupRecord
                        // returns 1 for the session.
                        if (GroupManager.removeGroupRecord(message
                                .getSessionId()) == 1) {
                            notifyByRingerMode(AppContext.instance);
                        }

                        saveMessage(message);
                        LiteSession session = SessionManager.updateSessionFromMessage(message);
                        if (incomingListener != null) {
                            incomingListener
                                    .onIncomingMessage(message.getSessionId(), message);
                        }
                        if(sessionListener != null) {
                            instance.sessionListener.onSessionUpdated(session.getUserId(), session, true);
                        }
                        // The person info result is only logged; nothing here stores it.
                        ecChatManager.queryPersonInfo(new ECMessageCallback.OnPersonInfoResult() {
                            @Override
                            public void onPersonInfo(ECError error, PersonInfo info) {
                                if (200 == error.errorCode){
                                    LogUtils.info("chatting","pInfo: " + info.getNickname());
                                    LogUtils.info("chatting","pInfo: " + info.getUserId());
                                    LogUtils.info("chatting","pInfo: " + info.getSign());
                                } else {
                                    LogUtils.info("chatting","set person info fail" + "  , errorCode=" + error.errorCode);
                                }
                            }
                        });
                    }

                }

            };

    /**
     * Builds a text message received from a fixed sender into the current user's account, then
     * saves it and updates its session locally; nothing goes through the SDK. AppUtils.current
     * must be set.
     */
    public void sendWelcomeMessage() {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setType(ECMessage.Type.TXT);
        msg.setForm("86099300000610");
        msg.setMsgId(""+System.currentTimeMillis());
        msg.setMsgTime(System.currentTimeMillis());
        msg.setTo(AppUtils.current.getVoipAccount());
        msg.setSessionId("86099300000610");
        msg.setDirection(ECMessage.Direction.RECEIVE);
        msg.setBody(new ECTextMessageBody(
                ("欢迎使用冀医助理，精彩内容尽在这里").toString()));
        Log.i("bug","0msg: " + msg.toString());
        LocalChatManager.saveMessage(msg);
        SessionManager.updateSessionFromMessage(msg);
    }

    /**
     * Converts the SDK message into a LiteMessage owned by the current account, fills sender
     * details and publishes it through ObservableHub; null input is ignored and AppUtils.current
     * must be set.
     */
    public static void saveMessage(ECMessage msg) {
        if (msg != null) {
            LiteMessage liteMessage = new LiteMessage();
            liteMessage.onEvaluatedFromECMessage(msg);
            liteMessage.setUserId(AppUtils.current.getVoipAccount());
            ChatMessageHelper.fillSenderInfo(liteMessage);
            ObservableHub.notifyChange(liteMessage);
        }
    }

    /**
     * A single instance serves sends from both send methods. The result is saved and its session
     * updated whatever the error code, and when no session can be derived the listeners are not
     * told.
     */
    public class SendMessageListener implements ECMessageCallback.OnMessageSendResult {
        @Override
        public void onResult(ECError error, ECMessage ecMessage) {
            LogUtils.info("chatting","sml-error: " + error.errorMsg);
            if (ecMessage != null) {
                saveMessage(ecMessage);
                LiteSession session = SessionManager.updateSessionFromMessage(ecMessage);
                if (session == null) {
                    return;
                }
                if (LocalChatManager.this.sendResultListener != null) {
                    LocalChatManager.this.sendResultListener.onSendResult(ecMessage.getSessionId(), ecMessage);
                }
                if(sessionListener != null) {
                    instance.sessionListener.onSessionUpdated(session.getUserId(), session, true);
                }
                // One particular error code also shows a toast; other codes are only logged at the
                // top.
                if (580010 == error.errorCode) {
                    ToastUtils.show("您已被禁言!");
                }
            }
        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            LogUtils.info("chatting","sml-progress:" + progressByte);
        }

        public void a(int current, int total) {

        }
    }

    /**
     * Clears the listeners and chat manager, then drops the instance so the next getInstance
     * builds a new one and reruns the constructor's loading.
     */
    public void reset() {
        incomingListener = null;
        sessionListener = null;
        sendResultListener = null;
        sessionListener = null;
        ecChatManager = null;
        instance = null;
    }


    @Override
    public void onServicePersonVersion(String key, int value) {

    }

    @Override
    public void onSoftVersion(int value) {

    }

    @Override
    public void onMessageRead(ECMessage ecMessage) {

    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

    }

    @Override
    public int getMaxHistoryMessageCount() {
        return -1;
    }

    /**
     * Returns -1 for null input, otherwise whatever the DAO insert returns.
     */
    public static Integer saveLiteMessage(LiteMessage liteMessage) {
        if (liteMessage == null) {
            return -1;
        }
        return ChatMessageHelper.getMessageDao().insertMessage(liteMessage);
    }

    public interface SessionListener {
        void onSessionUpdated(String contactId, LiteSession session, boolean realtime);
    }

    public interface SendResultListener {
        void onSendResult(String callbackTo, ECMessage message);
    }

    public interface IncomingMessageListener {
        void onIncomingMessage(String callbackTo, ECMessage message);
    }

    /**
     * Converts first, so a LiteMessage comes back even when sending throws. With a chat manager,
     * the send time is stamped, the send is started, and the id and status are read back right
     * after the call and inserted together with the remembered msgType. Exceptions are only logged
     * and the partly filled LiteMessage is still returned.
     */
    public LiteMessage sendMessage(ECMessage msgText, int msgType) {
        if (msgText == null) {
            return null;
        }
        LiteMessage liteMsgText = new LiteMessage();
        liteMsgText.onEvaluatedFromECMessage(msgText);
        try {

            ECMessageCallback chatManager = ConnectionManager.getChatManager();
            if (chatManager != null) {
                msgText.setMsgTime(System.currentTimeMillis());
                chatManager.sendMessage(msgText, getInstance().sendListener);
                liteMsgText.setMsgId(msgText.getMsgId());
                liteMsgText.setMsgStatus(msgText.getMsgStatus());
                messageTypeMap.put(msgText.getMsgId(), msgType);
                ChatMessageHelper.getMessageDao().insertMessage(liteMsgText);
            } else {
                // Without a chat manager the message is stored as FAILED through saveMessage
                // instead of insertMessage, and the owner is set only when an account id exists.
                liteMsgText.setMsgStatus(ECMessage.MessageStatus.FAILED);
                String userId = AppUtils.current.getVoipAccount();
                if (!TextUtils.isEmpty(userId)) {
                    liteMsgText.setUserId(userId);
                }

                ChatMessageHelper.getMessageDao().saveMessage(liteMsgText);
            }
        } catch (Exception e) {
            LogUtils.info("" + e.getMessage());
        }
        return liteMsgText;
    }

    /**
     * Resends a stored LiteMessage. With a chat manager the new SDK id is written back to the row
     * given by _id; without one both copies are marked FAILED in memory only, and the id already
     * held is returned. Null input or a failed conversion returns null.
     */
    public static String sendLiteMessage(LiteMessage liteMsgText, int msgType) {
        if (liteMsgText == null) {
            return null;
        }
        ECMessageCallback chatManager = ConnectionManager.getChatManager();
        ECMessage msgText = liteMsgText.onReversalFromLiteECMessage();
        if (msgText == null) {
            return null;
        }
        if (chatManager != null) {
            msgText.setMsgTime(System.currentTimeMillis());
            chatManager.sendMessage(msgText, getInstance().sendListener);
            liteMsgText.setMsgId(msgText.getMsgId());
            if (liteMsgText.get_id() != null) {
                ChatMessageHelper.getMessageDao().updateMessageId(msgText.getMsgId(), liteMsgText.get_id().intValue());
            } else {
                // A LiteMessage with no row id triggers a forced re-login instead of a row update.
                ConnectionManager.initForceLogin(AppContext.instance);
            }
            // Keyed by the id just copied from the SDK message, so it matches the id the send
            // result will carry.
            messageTypeMap.put(liteMsgText.getMsgId(), msgType);
        } else {
            msgText.setMsgStatus(ECMessage.MessageStatus.FAILED);
            liteMsgText.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        return liteMsgText.getMsgId();
    }

    /**
     * Started by the constructor. It registers keys [witcure_qqN] for N from 1 to 49 and
     * [witcure_gifN] for N from 1 to 104, each mapped to the drawable id found by that name;
     * getIdentifier gives 0 when no such drawable exists.
     */
    class LoadExpressionTask extends SuperAsyncTask{

        public LoadExpressionTask(Context context) {
            super(context);
        }

        protected List<String> loadExpressions(String... search) {
            Resources res = AppContext.instance.getResources();
            for (int i = 1; i < 50; i++) {
                String name = "witcure_qq" + (i);
                String key = "[" + name + "]";
                int value = res.getIdentifier(name, "drawable", AppContext.instance.getPackageName());
                ChatConstants.contactIds.add(key);
                ChatConstants.groupIds.add(key);
                ChatConstants.unreadCounts.put(key, value);
            }
            for (int i = 1; i < 105; i++) {
                String name = "witcure_gif" + (i);
                String key = "[" + name + "]";
                int value = res.getIdentifier(name, "drawable", AppContext.instance.getPackageName());
                ChatConstants.contactIds.add(key);
                ChatConstants.sessionIds.add(key);
                ChatConstants.unreadCounts.put(key, value);
            }
            // contactIds receives every key from both loops, so after a run it holds at least 153
            // entries and is returned.
            return ChatConstants.contactIds.size() > 0 ? ChatConstants.contactIds : null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadExpressions((String[]) params);
        }
    }
}
