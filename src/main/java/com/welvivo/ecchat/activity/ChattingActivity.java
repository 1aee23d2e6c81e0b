/*
 * Runs one chat conversation screen. It works out the peer or group from the launching intent,
 * loads stored messages page by page on a background task, and sends text, expression, location,
 * image and voice messages through LocalChatManager. The messages list is the one in-memory model:
 * sends, incoming messages and loaded pages all change it, and onStop2 hands it to
 * ChattingAdapter, creating the adapter on the first call. onResume installs the send-result and
 * incoming listeners and publishes the open session in static fields. onPause clears
 * ChatConstants.currentSessionId, and onDestroy clears the LocalChatManager listeners and fields.
 */
package com.welvivo.ecchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welvivo.angelassistant.activity.ImageChooseActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.activity.group.AtGroupMemberActivity;
import com.welvivo.ecchat.activity.group.GroupInfoActivity;
import com.welvivo.ecchat.adapter.ChattingAdapter;
import com.welvivo.ecchat.bean.ImgInfo;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.bean.LocationInfo;
import com.welvivo.ecchat.cache.ChatMessageHelper;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.SessionManager;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.core.ECAsyncTask;
import com.welvivo.ecchat.core.LocalChatManager;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.core.observer.EntityListener;
import com.welvivo.ecchat.core.observer.MessageObserver;
import com.welvivo.ecchat.core.observer.ObservableHub;
import com.welvivo.ecchat.fragment.ChatSessionFragment;
import com.welvivo.ecchat.listener.OnCountChangedListener;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.utils.ChatInitializer;
import com.welvivo.ecchat.utils.TextLengthUtils;
import com.welvivo.ecchat.view.ChatRecorder;
import com.welvivo.ecchat.view.PulldownLoadListView;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Title: 聊天主界面
 */
public class ChattingActivity extends SuperChattingActivity implements LifecycleCallback {
    private static String TAG = "ChattingActivity";

    /**
     * Holds the peer account or the group id, chosen in onStart2 according to the intent's source
     * object; an empty value makes onStart2 close the screen before anything loads.
     */
    private String sessionId = null;
    private String sessionName = null;
    /**
     * Starts as the intent's TypeFlag. For a typeSession launch it is then replaced by the stored
     * session's own type, so the later group checks see the real session type and not the flag.
     */
    private int sessionType = 0;

    private ChattingAdapter adapter = null;
    /**
     * Kept oldest first. Its size at send time is the position passed to
     * LocalChatManager.sendMessage, and the same size is the offset for the next database page.
     */
    private ArrayList<LiteMessage> messages = new ArrayList<LiteMessage>();

    /**
     * Kept so updateMessages can see whether a load is still running and skip starting a second
     * one.
     */
    private MessageLoadTask loadTask = null;
    /**
     * The stored session found by sessionId, or null when none exists yet; name changes are
     * written back only when it is non-null.
     */
    private LiteSession session = null;

    private LocationInfo location = null;
    private boolean isGroupChat = false;

    /**
     * 会话和消息列表变更监听器
     */
    private MessageObserver sessionObserver = new MessageObserver(new EntityListener<LiteMessage>() {
        @Override
        public void onEntityChanged(final Observable observable, final LiteMessage entity) {
            // 这里不处理消息变更的修改和通知
        }
    });

    /**
     * Only the "AT" action, registered in onCreate, is handled here. It opens the member picker
     * for the current group under request code 1006, and onActivityResult then appends the chosen
     * member's name to the editor.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        if (action.equals("AT")) {
            Intent intent2 = new Intent(ChattingActivity.this, AtGroupMemberActivity.class);
            intent2.putExtra("groupId", sessionId);
            startActivityForResult(intent2, 1006);
        }
    }

    /**
     * 录音完成监听器
     */
    private ChatRecorder.RecordCompletedListener recordListener = new ChatRecorder.RecordCompletedListener() {
        // The recorder's file path and length are passed on unchanged; sendVoiceMessage treats the
        // path as a file name inside the voice directory and the length as the duration.
        @Override
        public void onRecordCompleted(String filepath, int length) {
            sendVoiceMessage(filepath, length);
        }

        @Override
        public void onRecordCancelled() {
            showToast("向上滑动, 录音已关闭!");
        }
    };

    /**
     * Installed in onResume. When the picker finishes, the global selection is copied into
     * selectedImages and sent at once by getRemainingImageCount, which clears both lists unless it
     * stops at an empty path.
     */
    ImageChooseActivity.SelectionListener imageChooseListener = new ImageChooseActivity.SelectionListener() {
        @Override
        public void onFinish() {
            selectedImages.addAll(AppUtils.selectedImageList);
            getRemainingImageCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "AT" action is registered before onStart2, because onStart2 may call finish when the
        // intent is unusable.
        super.onCreate(savedInstanceState);

        // 注册广播监听器
        registerActions(new String[]{"AT"});
        onStart2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners go in first and the group check comes last, because the group check may finish
        // the screen and return early.
        ObservableHub.getInstance().addObserver(sessionObserver);
        autoLogin();
        // Publishes the open session while the screen is in the foreground; onPause sets it back
        // to null.
        ChatConstants.currentSessionId = sessionId;

        // 设置接收消息和发送消息的监听器
        LocalChatManager.getInstance().setSendResultListener(sendReportListener);
        LocalChatManager.getInstance().setIncomingListener(receiveReportListener);

        ChatSessionFragment.addListener(unreadCountListener);
        ImageChooseActivity.setSelectionListener(imageChooseListener);

        // 更新未读消息数
        updateUnreadCount(ChatSessionFragment.unreadCount);

        // 判断是否是群组聊天, 如果群组不存在则关闭界面
        if (this.sessionType == LiteSession.SessionOption.typeGroup) {
            LiteGroup liteGroup = GroupManager.getGroupDao().findGroup(this.sessionId);
            if (liteGroup == null) {
                finish();
                return;
            }

            // 更新群组的名称
            if (session != null) {
                this.sessionName = TextUtils.isEmpty(liteGroup.getName()) ? this.sessionName : liteGroup.getName();
                session.setSessionUserName(this.sessionName);
                titleView.setText(TextUtils.isEmpty(this.sessionName) ? "" : this.sessionName);
                SessionManager.saveSession(session);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ObservableHub.getInstance().deleteObserver(sessionObserver);
        ChatConstants.currentSessionId = null;
        ChatSessionFragment.removeListener(unreadCountListener);
    }

    /**
     * Each supported TypeFlag reads its own serializable extra. For example, typeContact with a
     * LiteContacts extra takes the contact id as sessionId and also copies the photo and sex. A
     * missing intent, a missing extra, an unknown flag or an empty id all end in resetInputPanels,
     * which shows a toast and finishes.
     */
    @Override
    public void onStart2() {
        this.listView.setXListViewListener(new RefreshListener());
        Intent intent = getIntent();
        if (intent == null) {
            resetInputPanels();
            return;
        }

        // When the extra is absent the flag defaults to 0, and the branches below decide whether
        // that is accepted.
        sessionType = intent.getIntExtra("TypeFlag", 0);
        String photo = "";
        String sex = "";
        if (sessionType == LiteSession.SessionOption.typeSession) {
            LiteSession session = (LiteSession) intent.getSerializableExtra("LiteSession");
            if (session == null) {
                resetInputPanels();
                return;
            }

            // Decided only by the id text; see isGroupSession.
            this.isGroupChat = isGroupSession(session) ? true : false;
            sessionId = session.getSessionId();
            sessionName = session.getSessionUserName();
            sessionType = session.getSessionType();
        } else if (sessionType == LiteSession.SessionOption.typeContact) {
            LiteContacts contacts = (LiteContacts) intent.getSerializableExtra("LiteContacts");
            if (contacts == null) {
                resetInputPanels();
                return;
            }

            this.isGroupChat = false;
            sessionId = contacts.getContactid();
            sessionName = contacts.getName();
            photo = contacts.getPhoto();
            sex = contacts.getSex();
        } else if (sessionType == LiteSession.SessionOption.typeGroup) {
            LiteGroup group = (LiteGroup) intent.getSerializableExtra("LiteGroup");
            if (group == null) {
                resetInputPanels();
                return;
            }

            this.isGroupChat = true;
            sessionId = group.getGroupid();
            sessionName = group.getName();
        } else if (sessionType == LiteSession.SessionOption.typeMember) {
            LiteGroupMember groupMember = (LiteGroupMember) intent.getSerializableExtra("LiteGroupMember");
            if (groupMember == null) {
                resetInputPanels();
                return;
            }

            this.isGroupChat = false;
            sessionId = groupMember.getVoipaccount();
            sessionName = groupMember.getDisplayName();
            photo = groupMember.getAvatarIconPath();
            sex = groupMember.getMemberSex();
        } else {
            resetInputPanels();
            return;
        }

        if (TextUtils.isEmpty(this.sessionId)) {
            resetInputPanels();
            return;
        }

        // Only a session that already exists is updated and saved here; nothing in this method
        // creates a new one.
        session = SessionManager.findSession(sessionId);
        if (session != null) {
            // 更新已有会话的信息
            session.setUserId(AppUtils.current.getVoipAccount());
            session.setSessionType(sessionType);
            session.setContent(session.getContent());
            session.setSessionId(sessionId);
            session.setSessionUserName(sessionName);
            session.setSessionUserPhoto(photo);
            session.setSessionUserSex(sex);
            session.setUserId(AppUtils.current.getVoipAccount());
            session.setUserName(AppUtils.current.name);
            // Opening the chat resets the stored unread count to zero.
            session.setUnreadCount(0);
            SessionManager.saveSession(session);
        }

        // Static fields tell LocalChatManager which chat is open; onDestroy sets them back to
        // null.
        LocalChatManager.currentAccount = this.sessionId;
        LocalChatManager.chatId = this.sessionName;

        // 在标题栏中显示会话名称
        titleView.setText(TextUtils.isEmpty(this.sessionName) ? "" : this.sessionName);

        // 设置录音完成回调
        recorder.setOnRecordCompletedListener(recordListener);

        // 刷新消息列表列表
        updateMessages(false);

        // 只有群组才显示“智能助手”图标
        if (sessionType == LiteSession.SessionOption.typeGroup) {
            assistantIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the id contains a lowercase "g" anywhere. For example, "g8001" gives true
     * and "8001" gives false.
     */
    private boolean isGroupSession(LiteSession session) {
        if (session.getSessionId().contains("g")) {
            return true;
        }
        return false;
    }

    /**
     * A pull-down loads the next older page and prepends it; load-more has no work.
     */
    private class RefreshListener implements PulldownLoadListView.OnXListViewListener {
        @Override
        public void onRefresh() {
            updateMessages(true);
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * 刷新消息列表
     */
    private void updateMessages(boolean append) {
        // At most one load task runs at a time. A request made while one is running is dropped,
        // not queued, so a fast second pull-down has no effect.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtils.info("chatting", "Update Message Task is running!");
            return;
        }

        loadTask = new MessageLoadTask(this);
        loadTask.setAppend(append);
        loadTask.execute(new String[]{"UpdateMessages"});
    }

    /**
     * 提示初始化失败并关闭界面
     */
    private void resetInputPanels() {
        showToast("初始化聊天参数出错, 请重试!");
        finish();
    }


    /**
     * Opens group info under request code 1003, only when the session id resolves to a group known
     * to GroupManager.
     */
    @Override
    public void onTitlebarAssistantOpt(View v) {
        // 启动群组的界面事件响应类
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        LiteGroup group = GroupManager.getGroup(sessionId);
        if (group == null) {
            return;
        }
        Intent intent = new Intent(this, GroupInfoActivity.class);
        intent.putExtra("LiteGroup", group);
        startActivityForResult(intent, 1003);
    }

    public void autoLogin() {
        // A forced re-login starts only when the last connection attempt failed and the SDK still
        // reports a registration; in any other state nothing happens.
        if (ConnectionManager.getConnectionState() == com.yuntongxun.ecsdk.ECSdk.ConnectState.CONNECT_FAILED
                && com.yuntongxun.ecsdk.ECSdk.isRegistered()) {
            ConnectionManager.initForceLogin(AppContext.instance);
        }
    }

    /**
     * 加载本地消息列表的任务
     */
    public class MessageLoadTask extends SuperAsyncTask {
        /**
         * Chooses in showMessages between prepending an older page and replacing the whole list.
         */
        private boolean append = false;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadMessages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showMessages((List) result);
        }

        public MessageLoadTask(Context context) {
            super(context);
        }

        public MessageLoadTask(Context context, boolean append) {
            super(context);
            this.append = append;
        }

        public void setAppend(boolean append) {
            this.append = append;
        }

        /**
         * Returns null when there is no session id or the page is empty, and showMessages then
         * changes nothing. Messages still marked SENDING are sent again, passing their index
         * within this page.
         */
        protected List<LiteMessage> loadMessages(String... arg0) {
            if (TextUtils.isEmpty(sessionId)) {
                return null;
            }
            List<LiteMessage> result = ChatMessageHelper.getMessageDao().getMessagePage(messages.size(), sessionId);
            if (result == null || result.size() <= 0) {
                return null;
            }

            // 检查未发送的消息
            for (int i = 0; i < result.size(); i++) {
                LiteMessage message = result.get(i);
                if (message == null) {
                    continue;
                }
                ECMessage.MessageStatus status = message.getMsgStatus();
                if (status == null) {
                    continue;
                }
                if (status.equals(ECMessage.MessageStatus.SENDING)) {
                    LocalChatManager.sendLiteMessage(message, i);
                }
            }
            return result;
        }

        protected void showMessages(List<LiteMessage> result) {
            // The refresh indicator is stopped first, so it also stops when nothing was loaded.
            if (listView != null) {
                listView.completeRefresh();
            }
            if (result == null) {
                return;
            }

            // Prepending moves the selection to count, which is the old first row. For example,
            // after 15 older messages are loaded, selection 15 keeps the previously top message in
            // view. Replacing instead scrolls to the end.
            if (append) {
                ChattingActivity.this.messages.addAll(0, result);
                int count = result.size();
                scrollToPosition(count);
            } else {
                ChattingActivity.this.messages.clear();
                ChattingActivity.this.messages.addAll(result);
                scrollToPosition(0);
            }
            // Resetting the flag means a reused task would replace the list unless setAppend is
            // called again.
            append = false;
        }
    }

    /**
     * The adapter is refreshed first, so the selection refers to the current list. An index of 0
     * or less means jump to the end, at messages.size().
     */
    public void scrollToPosition(int index) {
        if (listView == null) {
            return;
        }
        onStop2();
        if (index <= 0) {
            listView.setSelection(messages.size());
        } else {
            listView.setSelection(index);
        }
    }

    /**
     * 启动或初始化聊天消息列表
     */
    @Override
    public void onStop2() {

        if (listView == null) {
            return;
        }
        if (adapter != null) {
            adapter.setMessages(messages);
        } else {
            this.adapter = new ChattingAdapter(this);
            this.adapter.setMessages(this.messages);
            this.listView.setAdapter(adapter);
        }
    }

    /**
     * 发送文本消息监听
     */
    @Override
    public void onWrapSendTextStatus(View v) {
        super.onWrapSendTextStatus(v);
        if (this.messageEditor == null)
            return;

        // Trimmed, so text made only of whitespace is not sent.
        String msg = this.messageEditor.getEditor().getText().toString().trim();
        if (!TextUtils.isEmpty(msg) && msg.length() > 0) {
            sendTextMessage(msg);
        }
    }

    /**
     * Builds a text message from the current account to sessionId and hands it to LocalChatManager
     * with the current list size. Only a non-null result is appended and clears the editor, so a
     * refused send leaves the text in place. Expressions take this same path.
     */
    private void sendTextMessage(CharSequence msgContent) {
        if (msgContent == null) {
            return;
        }

        // 封装ECMessage消息实体
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setType(ECMessage.Type.TXT);
        msg.setForm(AppUtils.current.getVoipAccount());
        msg.setMsgTime(System.currentTimeMillis());
        msg.setTo(this.sessionId);
        msg.setSessionId(this.sessionId);
        msg.setDirection(ECMessage.Direction.SEND);
        ECTextMessageBody txtBody = new ECTextMessageBody(msgContent.toString());
        msg.setBody(txtBody);

        Log.i(TAG, "msg: " + msg.toString());
        // 发送消息
        LiteMessage newMsg = LocalChatManager.getInstance().sendMessage(msg, this.messages.size());
        if (newMsg != null) {
            this.messages.add(newMsg);
            scrollToPosition(0);
            this.messageEditor.getEditor().setText("");
        }
    }

    /**
     * Appends to the editor's stored last text and writes the result back; it adds no separator of
     * its own.
     */
    public void appendToEditor(String username) {
        String needAppendText = messageEditor.getLastText() + username;
        messageEditor.setLastText(needAppendText);
    }

    @Override
    public void onSendExpression(CharSequence expression) {
        sendTextMessage(expression);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (data == null) {
                    return;
                }
                // The returned location is kept in the field and sent at once; sendLocationMessage
                // ignores it when it has no address.
                location = (LocationInfo) data.getExtras().getSerializable("location");
                sendLocationMessage(location);
                break;
            case 1003: // 群组信息界面返回结果
                if (data == null) {
                    return;
                }

                int value = data.getIntExtra("BackValue", 0);
                // 5050 closes the screen. 5100 reloads the group name from the database, and
                // closes the screen if the id is empty or the group is gone. Any other value does
                // nothing.
                if (value == 5050) {
                    finish();
                    return;
                } else if (value == 5100) {  // 点击返回的修改后的群名
                    if (TextUtils.isEmpty(this.sessionId)) {
                        finish();
                        return;
                    }

                    LiteGroup liteGroup = GroupManager.getGroupDao().findGroup(this.sessionId);
                    if (liteGroup == null) {
                        finish();
                        return;
                    }

                    // 更新群组的名称
                    if (session != null) {
                        // The title is not set here; onResume runs after this result and updates
                        // the title from the same saved name.
                        this.sessionName = TextUtils.isEmpty(liteGroup.getName()) ? this.sessionName : liteGroup.getName();
                        session.setSessionUserName(this.sessionName);
                        SessionManager.saveSession(session);
                    }
                }
                break;

            case 1006:
                if (data == null) {
                    return;
                }
                String voipAccount = data.getExtras().getString("Voipaccount");
                String displayName = data.getExtras().getString("DisplayName");
                // The display name is preferred, and the account id is used when the name is
                // empty.
                appendToEditor(TextUtils.isEmpty(displayName) ? voipAccount : displayName);
                break;
            case REQUEST_IMAGE:
                // A camera capture is only added while fewer than 9 images are selected and the
                // result is OK with a non-empty capture path; the combined list is then sent at
                // once.
                if (selectedImages.size() < 9) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (!TextUtils.isEmpty(capturedImagePath)) {
                            ImageItem captureImg = new ImageItem();
                            captureImg.sourcePath = capturedImagePath;
                            // selectedImages is cleared and then refilled from the global list, so
                            // it becomes a copy of AppUtils.selectedImageList plus the new
                            // capture.
                            selectedImages.clear();
                            AppUtils.selectedImageList.add(captureImg);
                            if (AppUtils.selectedImageList != null) {
                                selectedImages.addAll(AppUtils.selectedImageList);
                                getRemainingImageCount();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Needs a non-empty address, which becomes the body title next to latitude and longitude. The
     * status is set to SENDING before handing off. A successful send also clears the text editor.
     */
    private void sendLocationMessage(LocationInfo location) {
        if (location == null) {
            return;
        }
        if (TextUtils.isEmpty(location.getAddress())) {
            return;
        }

        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.LOCATION);
        msg.setForm(AppUtils.current.getVoipAccount());
        msg.setTo(this.sessionId);
        msg.setSessionId(this.sessionId);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        ECLocationMessageBody body = new ECLocationMessageBody(location.getLat(), location.getLon());
        body.setTitle(location.getAddress());
        msg.setBody(body);

        LiteMessage newMsg = LocalChatManager.getInstance().sendMessage(msg, this.messages.size());
        if (newMsg != null) {
            this.messages.add(newMsg);
            scrollToPosition(0);
            this.messageEditor.getEditor().setText("");
        }
    }

    /**
     * Starts one ImageSendTask for each selected path. A missing file shows a toast and is
     * skipped. An empty path returns at once, so the lists are not cleared. For example, with
     * three images where the second file is gone, two tasks start, one toast shows and both lists
     * are cleared.
     */
    private void getRemainingImageCount() {
        if (selectedImages == null || selectedImages.size() <= 0) {
            return;
        }
        // 发送选择的图片
        for (int index = 0; index < selectedImages.size(); index++) {
            String sourcePath = selectedImages.get(index).getSourcePath();
            if (TextUtils.isEmpty(sourcePath)) {
                return;
            }
            File imgFile = new File(sourcePath);
            if (!imgFile.exists()) {
                // 文件不存在或已被删除
                showToast("图片文件不存在或已损坏!");
                continue;
            }
            ImageSendTask imageSendTask = new ImageSendTask(this);
            imageSendTask.execute(sourcePath);
        }
        // 清空选中的图片列表
        selectedImages.clear();
        AppUtils.selectedImageList.clear();
    }

    /**
     * Builds the ImgInfo off the UI thread, then sends it from onPostExecute; a null result or any
     * other type is dropped.
     */
    public class ImageSendTask extends ECAsyncTask {
        public ImageSendTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object... args) {
            String sourcePath = (String) args[0];
            if (TextUtils.isEmpty(sourcePath)) {
                return null;
            }
            return ImgInfo.createImgInfo(sourcePath);
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result == null) {
                return;
            }
            if (result instanceof ImgInfo) {
                ImgInfo fileInfo = (ImgInfo) result;
                sendImageMessage(fileInfo);
            }
        }
    }

    /**
     * The ImgInfo's big image name is resolved under the image directory, so "a.jpg" becomes the
     * image directory plus "/a.jpg". Nothing is sent when the name is empty or that file does not
     * exist. The body keeps the bare name as file name and the full path as local URL.
     */
    public void sendImageMessage(ImgInfo fileInfo) {
        String bigImgPath = fileInfo.getBigImgPath();
        if (TextUtils.isEmpty(bigImgPath)) {
            return;
        }
        String sourcePath = ChatInitializer.getImageDir() + "/" + bigImgPath;
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return;
        }

        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        msg.setForm(AppUtils.current.getVoipAccount());
        msg.setTo(this.sessionId);
        msg.setSessionId(this.sessionId);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);

        ECFileMessageBody body = new ECFileMessageBody();
        body.setFileName(bigImgPath);
        body.setLength(TextLengthUtils.getFileLength(bigImgPath));
        body.setLocalUrl(sourcePath);
        msg.setBody(body);

        LiteMessage newMsg = LocalChatManager.getInstance().sendMessage(msg, this.messages.size());
        if (newMsg != null) {
            this.messages.add(newMsg);
            scrollToPosition(0);
            this.messageEditor.getEditor().setText("");
        }
    }

    /**
     * Stops when there is no voice directory or no path. The message is built inside a Runnable
     * posted to a Handler on the calling thread's looper, so it runs on a later pass of that loop.
     * It is tagged with user data "ext=amr", and the body points at the file inside the voice
     * directory.
     */
    private void sendVoiceMessage(String audioPath, final int duration) {
        if (ChatInitializer.getVoiceDir() == null) {
            return;
        }

        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        final String fileName = audioPath;
        Runnable command = new Runnable() {
            @Override
            public void run() {
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
                msg.setForm(AppUtils.current.getVoipAccount());
                msg.setTo(sessionId);
                msg.setSessionId(sessionId);
                msg.setDirection(ECMessage.Direction.SEND);
                msg.setUserData("ext=amr");
                ECVoiceMessageBody body = new ECVoiceMessageBody(new File(ChatInitializer.getVoiceDir(), fileName), 0);
                body.setFileName(TextLengthUtils.getFileName(body.getLocalUrl())); // 渲染语音消息名称
                body.setDuration(duration);
                msg.setBody(body);

                // 发送消息
                LiteMessage sendMsg = LocalChatManager.getInstance().sendMessage(msg, messages.size());
                // On success the message is appended and the view scrolls to the end; the text
                // editor is not touched for voice.
                if (sendMsg != null) {
                    messages.add(sendMsg);
                    scrollToPosition(0);
                }
            }
        };
        new Handler().post(command);
    }

    /**
     * 发送消息回报监听器
     */
    private LocalChatManager.SendResultListener sendReportListener = new LocalChatManager.SendResultListener() {
        @Override
        public void onSendResult(String sessionId, ECMessage message) {
            LogUtils.info("chatting", "PostSendMsgReport");

            if (message == null) {
                return;
            }

            if (!ChattingActivity.this.sessionId.equals(sessionId)) {
                return;
            }

            if (LocalChatManager.messageTypeMap.size() > 0) {
                String msgId = message.getMsgId();
                if (TextUtils.isEmpty(msgId)) {
                    // 无效的消息ID
                    return;
                }
                if (LocalChatManager.messageTypeMap.containsKey(msgId)) {
                    // The value is the position in messages at the send, which older messages
                    // loaded on top since then have moved, so the entry is found by its id. The
                    // map entry is removed, so a second report for the same id changes nothing.
                    LocalChatManager.messageTypeMap.remove(msgId);
                    for (LiteMessage liteMsg : messages) {
                        if (msgId.equals(liteMsg.getMsgId())) {
                            liteMsg.onEvaluatedFromECMessage(message);
                            break;
                        }
                    }
                }
            }

            // The adapter is refreshed after every report for this session, even when no stored
            // entry matched.
            onStop2();
        }

    };

    /**
     * 接收消息监听器
     */
    private LocalChatManager.IncomingMessageListener receiveReportListener = new LocalChatManager.IncomingMessageListener() {
        @Override
        public void onIncomingMessage(String sessionId, ECMessage message) {
            LogUtils.info("chatting", "PostReceiveMsgReport");

            if (message == null) {
                return;
            }
            if (!ChattingActivity.this.sessionId.equals(sessionId)) {
                return;
            }

            addToMessages(message);
            onStop2();
        }

        private LiteMessage addToMessages(ECMessage message) {
            LiteMessage liteMsg = new LiteMessage();
            liteMsg.onEvaluatedFromECMessage(message);
            messages.add(liteMsg);
            return liteMsg;
        }
    };

    /**
     * Counts from 1 to 99 are shown as they are, any count over 99 as "99+", and 0 or below clears
     * the text. For example, 150 shows 消息(99+).
     */
    private void updateUnreadCount(int unreadCount) {
        if (unreadCount > 0 && unreadCount <= 99) {
            titleBackButton.setText("消息(" + unreadCount + ")");
        } else if (unreadCount > 99) {
            titleBackButton.setText("消息(" + 99 + "+)");
        } else {
            titleBackButton.setText("");
        }
    }

    /**
     * Added in onResume and removed in onPause, so count changes reach the back button while the
     * screen is in the foreground.
     */
    private OnCountChangedListener unreadCountListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            updateUnreadCount(count);
        }
    };

    @Override
    public void onClear() {

    }

    /**
     * Integer division drops the milliseconds, so 1500 ms gives 1.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis()/1000;
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen from the LocalChatManager singleton and its static fields, and sets
        // both listeners to null. It then releases the adapter and empties the message list.
        super.onDestroy();
        this.sessionId = null;
        this.sessionName = null;
        LocalChatManager.currentAccount = null;
        LocalChatManager.chatId = null;
        LocalChatManager.getInstance().setSendResultListener((LocalChatManager.SendResultListener) null);
        LocalChatManager.getInstance().setIncomingListener((LocalChatManager.IncomingMessageListener) null);
        recordListener = null;
        sessionId = null;

        listView = null;

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (messages != null) {
            messages.clear();
        }
    }

}
