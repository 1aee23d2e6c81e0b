/*
 * Drives the chat screens under Robolectric against the ServerRule's local IM server. Each test
 * starts from reset singletons, with user 8001 logged in and contact 8002 stored. Incoming traffic
 * is made by replyFrom and sendFile, which build an ECMessage addressed to 8001 and hand it to the
 * SdkCore singleton's deliver. Each test then waits with server.idleUntil until the stored
 * messages, the sessions or the list rows reach the expected state. Tests that send first bring
 * the connection to CONNECT_SUCCESS, through Tab_MainActivity or ConnectionManager.initForceLogin;
 * the failed-send and editor tests never connect.
 */
package com.welvivo.ecchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.Tab_MainActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.ChatTestSupport;
import com.welvivo.ecchat.activity.group.GroupInfoActivity;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LocationInfo;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.ChatMessageHelper;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.SessionManager;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.fragment.ChatSessionFragment;
import com.welvivo.ecchat.utils.ChatInitializer;
import com.welvivo.ecchat.view.PulldownLoadListView;
import com.welvivo.testing.ServerRule;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECSdk;
import com.yuntongxun.ecsdk.core.SdkCore;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Chat home and chatting with a contact, over the local IM server. */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    /**
     * Every wait in these tests goes through this rule's idleUntil, which polls a condition while
     * asynchronous chat and server work proceeds.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Contact 8002 as saved into ContactCache before each test; the chat tests also pass this same
     * object as the LiteContacts extra.
     */
    private LiteContacts doctor;

    @Before
    public void logInWithOneContact() {
        // The singletons are cleared and SdkCore shut down first, so the contact saved below and
        // everything the test stores go into fresh instances rather than the previous test's.
        ChatTestSupport.reset();
        ChatTestSupport.login(7L, "8001", "王医生");
        // Built from JSON with Gson, so only contactid, name and remark are set on the contact.
        doctor = new Gson().fromJson("{\"contactid\":\"8002\",\"name\":\"李医生\",\"remark\":\"mycontact\"}",
                LiteContacts.class);
        ContactCache.saveContact(doctor);
    }

    /** What the other doctor's phone sends through the IM server. */
    private static void replyFrom(String account, String text) {
        // The message id is the account joined to the text, so each distinct text gives a distinct
        // id; two identical replies from one account would share an id.
        ECMessage reply = ECMessage.createECMessage(ECMessage.Type.TXT);
        reply.setForm(account);
        reply.setTo("8001");
        reply.setMsgId(account + "-" + text);
        reply.setMsgTime(System.currentTimeMillis());
        reply.setBody(new ECTextMessageBody(text));
        // Handing the message to the SdkCore singleton makes it reach the app as if the IM server
        // had pushed it to account 8001.
        SdkCore.getInstance().deliver(reply);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Subtracts the header and footer views the ListView wraps into its adapter, so only data
        // rows are counted. For example, 1 header, 2 messages and 1 footer give 4 - 1 - 1 = 2.
        // With no adapter set yet the count is 0, so idleUntil conditions can poll before the
        // screen has loaded.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The message bubble of a chat row, the row laid out 480 pixels wide. */
    private static ViewGroup bubble(ListView list, int message) {
        // Offsetting by the header count makes message index 0 the first data row; a fresh row
        // view is built rather than taken from the screen.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount() + message, null, list);
        // The width is exactly 480, and a height spec of 0 is UNSPECIFIED mode, so the row takes
        // the height its content needs; layout then fixes child positions for the getTop and
        // getLeft checks.
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return (ViewGroup) row.findViewById(R.id.chat_message_lay);
    }

    private static String unreadShown(ListView list) {
        // Reads the unread badge of the first data row; the caller must already have waited until
        // that row exists.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.contacts_tv_converCount)).getText().toString();
    }

    @Test
    public void theChatHomeListsAConversationWithItsUnreadCountAndOpensIt() {
        // The main screen starts the chat login.
        Robolectric.buildActivity(Tab_MainActivity.class).setup();
        // Launching the main screen starts the chat login; the wait ensures the replies below
        // arrive for a connected account.
        server.idleUntil(() -> ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS);
        ChatHomeActivity home = Robolectric.buildActivity(ChatHomeActivity.class).setup().get();

        // The session list belongs to the fragment in the activity's private sessionFragment
        // field, read by reflection.
        ChatSessionFragment sessions = ReflectionHelpers.getField(home, "sessionFragment");
        ListView list = (ListView) sessions.getView().findViewById(R.id.base_listview);
        replyFrom("8002", "今天查房吗");
        // Waiting after each reply checks that both messages land in the same single row, with the
        // badge going from 1 to 2 instead of a second row appearing.
        server.idleUntil(() -> rows(list) == 1 && "1".equals(unreadShown(list)));
        replyFrom("8002", "九点见");
        server.idleUntil(() -> rows(list) == 1 && "2".equals(unreadShown(list)));

        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row shows the stored contact name rather than the account, and the latest text as
        // its preview.
        assertEquals("李医生", ((TextView) row.findViewById(R.id.contacts_tv_petname)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.contacts_tv_converCount)).getText().toString());
        assertEquals("九点见", ((TextView) row.findViewById(R.id.contacts_tv_introduce)).getText().toString());

        // Tapping the row must start ChattingActivity and also clear the session's unread count in
        // SessionManager.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1001, chat.getIntExtra("TypeFlag", 0));
        assertEquals("8002", ((LiteSession) chat.getSerializableExtra("LiteSession")).getSessionId());
        assertEquals(0, SessionManager.findSession("8002").getUnreadCount());
    }

    @Test
    public void aTextGoesToTheContactAndHisReplyShowsInTheOpenChat() {
        // Logs in directly through ConnectionManager, without the main screen, and waits for the
        // connection before the chat opens.
        ConnectionManager.initForceLogin(AppContext.instance);
        server.idleUntil(() -> ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS);
        Intent intent = new Intent(AppContext.instance, ChattingActivity.class)
                .putExtra("TypeFlag", 1002).putExtra("LiteContacts", doctor);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        assertEquals("李医生", ((TextView) chat.findViewById(R.id.common_titlebar_title)).getText().toString());

        EditText editor = (EditText) chat.findViewById(R.id.expend_edittext);
        editor.setText("请看一下3床");
        // The wait covers both the message being stored and its status becoming SUCCESS, so it
        // ends only once the send has been confirmed.
        chat.findViewById(R.id.patc_chat_send_text).performClick();
        server.idleUntil(() -> messages().size() == 1
                && messages().get(0).getMsgStatus() == ECMessage.MessageStatus.SUCCESS);
        assertEquals("", editor.getText().toString());
        assertEquals("请看一下3床", messages().get(0).getMessage());
        assertEquals(ECMessage.Direction.SEND, messages().get(0).getDirection());

        replyFrom("8002", "好的");
        ListView list = (ListView) chat.findViewById(R.id.base_listview);
        // The reply must appear in the open chat's list, as a second row, and in the stored
        // messages without reopening the screen.
        server.idleUntil(() -> rows(list) == 2 && messages().size() == 2);
        LiteMessage received = messages().get(1);
        assertEquals("好的", received.getMessage());
        assertEquals(ECMessage.Direction.RECEIVE, received.getDirection());
        // The session preview follows the latest message, which is now the received one.
        assertEquals("好的", SessionManager.findSession("8002").getContent());

        // the reply's text lies at the top left of its bubble, wherever the bubble sits in the row
        ViewGroup bubble = bubble(list, 1);
        // The bubble sits below the row's top, while its first child is offset 2 px from the
        // bubble's own top and left.
        assertTrue(bubble.getTop() > 0);
        assertEquals(2, bubble.getChildAt(0).getTop());
        assertEquals(2, bubble.getChildAt(0).getLeft());

        // a reply too wide for one row wraps, and its bubble holds every row
        replyFrom("8002", "bed 3[witcure_qq1][witcure_qq1][witcure_qq1][witcure_qq1]");
        // Waiting for the third row makes index 2 the long reply passed to bubble.
        server.idleUntil(() -> rows(list) == 3);
        bubble = bubble(list, 2);
        android.view.View last = bubble.getChildAt(bubble.getChildCount() - 1);
        // A last child whose top lies beyond the first child's offset of 2 shows that the content
        // went onto more than one line. The bubble must then be at least as tall as that child's
        // bottom.
        assertTrue(last.getTop() > 2);
        assertTrue(bubble.getHeight() >= last.getBottom());
    }

    @Test
    public void aSendReportThatArrivesAfterOlderMessagesWereLoadedChangesOnlyTheSentMessage() {
        ConnectionManager.initForceLogin(AppContext.instance);
        server.idleUntil(() -> ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS);
        for (int i = 0; i < 17; i++) {
            replyFrom("8002", "第" + i + "条");
        }
        // All 17 replies are stored before the chat screen is opened.
        server.idleUntil(() -> messages().size() == 17);
        Intent intent = new Intent(AppContext.instance, ChattingActivity.class)
                .putExtra("TypeFlag", 1002).putExtra("LiteContacts", doctor);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        // The activity's private messages list holds what the chat shows; the test watches it
        // directly.
        List<LiteMessage> shown = ReflectionHelpers.getField(chat, "messages");
        // Opening the chat shows 15 of the 17 stored messages, which leaves 2 to be pulled down.
        server.idleUntil(() -> shown.size() == 15);

        // older messages are pulled down, a text goes before they show, and its report comes after them
        PausedExecutorService background = new PausedExecutorService();
        // From here, AsyncTasks queue on this paused executor and run only when runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(background);
        PulldownLoadListView list = (PulldownLoadListView) chat.findViewById(R.id.base_listview);
        ((PulldownLoadListView.OnXListViewListener) ReflectionHelpers.getField(list, "xListViewListener")).onRefresh();
        // Runs the queued background part of the older-message load before the text is sent.
        background.runAll();
        ((EditText) chat.findViewById(R.id.expend_edittext)).setText("请看一下3床");
        chat.findViewById(R.id.patc_chat_send_text).performClick();
        server.idleUntil(() -> shown.size() == 18);
        // 18 rows are the 17 received messages in order, followed by the sent text. This shows
        // that the late report updated only the sent message and did not move or replace the older
        // ones.
        for (int i = 0; i < 17; i++) {
            assertEquals("第" + i + "条", shown.get(i).getMessage());
        }
        assertEquals("请看一下3床", shown.get(17).getMessage());
    }

    @Test
    public void withoutTheImConnectionATextIsKeptAsFailed() {
        // This test never logs in, so the chat has no IM connection.
        Intent intent = new Intent(AppContext.instance, ChattingActivity.class)
                .putExtra("TypeFlag", 1002).putExtra("LiteContacts", doctor);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.expend_edittext)).setText("在吗");
        chat.findViewById(R.id.patc_chat_send_text).performClick();

        // The text is stored even though it cannot go out; once stored, its status must be FAILED.
        server.idleUntil(() -> messages().size() == 1);
        assertEquals(ECMessage.MessageStatus.FAILED, messages().get(0).getMsgStatus());
    }

    @Test
    public void thePanelsDeleteKeyRemovesTheCharacterBeforeTheCaret() {
        Intent intent = new Intent(AppContext.instance, ChattingActivity.class)
                .putExtra("TypeFlag", 1002).putExtra("LiteContacts", doctor);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        EditText editor = (EditText) chat.findViewById(R.id.expend_edittext);
        editor.setText("好的 ");
        // 好的 followed by a space is 3 characters, so caret 3 sits after the space. Delete removes
        // that space and leaves 好的.
        editor.setSelection(3);
        chat.findViewById(R.id.emotionbar_iv_delete).performClick();
        assertEquals("好的", editor.getText().toString());
    }

    @Test
    public void messagesSentWhileAwayArriveAtLoginWithTheirConversation() {
        // Both replies are delivered before 8001 connects. Only 8002 is a stored contact; 8003 is
        // an unknown account.
        replyFrom("8002", "明天开会");
        replyFrom("8003", "收到");

        ConnectionManager.initForceLogin(AppContext.instance);
        // Each sender must get its own session once the login fetches what was sent while away.
        server.idleUntil(() -> SessionManager.findSession("8002") != null && SessionManager.findSession("8003") != null);
        assertEquals("明天开会", SessionManager.findSession("8002").getContent());
        // One message while away gives 8003's session an unread count of 1.
        assertEquals(1, SessionManager.findSession("8003").getUnreadCount());
    }

    @Test
    public void aPlacePickedOnTheMapGoesAsALocationMessage() {
        ConnectionManager.initForceLogin(AppContext.instance);
        server.idleUntil(() -> ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS);
        Intent intent = new Intent(AppContext.instance, ChattingActivity.class)
                .putExtra("TypeFlag", 1002).putExtra("LiteContacts", doctor);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();

        // The more button opens the panel whose position item starts LocationActivity.
        chat.findViewById(R.id.patc_chat_send_more).performClick();
        chat.findViewById(R.id.more_take_position).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        LocationInfo place = new LocationInfo();
        place.setLat(31.82);
        place.setLon(117.23);
        place.setAddress("合肥市庐阳区");
        // Returns the picked place under the location extra with RESULT_OK, as the chat expects
        // from the map screen.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("location", place));

        server.idleUntil(() -> messages().size() == 1);
        LiteMessage sent = messages().get(0);
        assertEquals(ECMessage.Type.LOCATION, sent.getType());
        assertEquals("合肥市庐阳区", sent.getAddress());
        assertEquals(31.82, sent.getLat(), 0.0001);
        // For a location message, the session preview is its address.
        assertEquals("合肥市庐阳区", SessionManager.findSession("8002").getContent());
    }

    @Test
    public void aReceivedPictureAndVoiceAreFetchedIntoTheChatFolders() throws Exception {
        ConnectionManager.initForceLogin(AppContext.instance);
        server.idleUntil(() -> ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS);
        // The picture has 4 bytes, so the fetched file's length of 4 shows its content was copied;
        // the voice note has 2 bytes.
        java.io.File picture = java.io.File.createTempFile("ward", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        java.io.File voice = java.io.File.createTempFile("note", ".amr");
        java.nio.file.Files.write(voice.toPath(), new byte[] {5, 6});
        // Both go out with type FILE; the assertions expect them to be stored as IMAGE and VOICE.
        sendFile(picture);
        sendFile(voice);

        server.idleUntil(() -> messages().size() == 2);
        List<LiteMessage> received = messages();
        // The two fetches may finish in either order, so the image is picked by type rather than
        // by position.
        boolean imageFirst = received.get(0).getType() == ECMessage.Type.IMAGE;
        LiteMessage image = received.get(imageFirst ? 0 : 1);
        LiteMessage audio = received.get(imageFirst ? 1 : 0);
        assertEquals(ECMessage.Type.IMAGE, image.getType());
        assertEquals(ECMessage.Type.VOICE, audio.getType());
        java.io.File fetched = new java.io.File(image.getLocalUrl());
        // Each file must be fetched into its own folder from ChatInitializer, images and voice
        // notes apart.
        assertEquals(ChatInitializer.getImageDir(), fetched.getParentFile());
        assertEquals(4, fetched.length());
        assertEquals(ChatInitializer.getVoiceDir(), new java.io.File(audio.getLocalUrl()).getParentFile());
        // The session preview ends up as the voice message's label.
        assertEquals("[语音消息]", SessionManager.findSession("8002").getContent());
    }

    @Test
    public void comingBackFromTheGroupInfoPutsNothingInTheEditor() {
        ECGroup ecGroup = new ECGroup();
        ecGroup.setGroupId("g000001");
        ecGroup.setName("心内科讨论组");
        LiteGroup group = new LiteGroup(ecGroup);
        // The group exists only in the local group table; this test makes no IM connection.
        GroupManager.getGroupDao().saveGroup(group);
        Intent intent = new Intent(AppContext.instance, ChattingActivity.class)
                .putExtra("TypeFlag", 1003).putExtra("LiteGroup", group);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        // The title bar's assistant button starts GroupInfoActivity for the open group.
        chat.findViewById(R.id.common_titlebar_assistant).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());

        // What the group info screen answers when it closes on a group that is still stored.
        shadowOf(chat).receiveResult(info, 1003, new Intent().putExtra("BackValue", 5100));
        // Receiving that result must leave the message editor empty.
        assertEquals("", ((EditText) chat.findViewById(R.id.expend_edittext)).getText().toString());
    }

    private static void sendFile(java.io.File file) {
        // Works like replyFrom but with a file body; the id joins 8002 to the file name, so the
        // two temp files give distinct ids.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.FILE);
        message.setForm("8002");
        message.setTo("8001");
        message.setMsgId("8002-" + file.getName());
        message.setMsgTime(System.currentTimeMillis());
        message.setBody(new ECFileMessageBody(file));
        SdkCore.getInstance().deliver(message);
    }

    private static List<LiteMessage> messages() {
        // The tests rely on index 0 being the earliest message of session 8002. A null result from
        // the DAO becomes an empty list, so size checks can poll before anything is stored.
        List<LiteMessage> stored = ChatMessageHelper.getMessageDao().getMessagesBySession("8002");
        return stored == null ? java.util.Collections.<LiteMessage>emptyList() : stored;
    }
}
