/*
 * Runs the group features end to end against the ServerRule IM server. connectAs switches one
 * SdkCore between accounts 8001, 8002 and 8003, logging out first when connected. createGroup and
 * createGroupWithAContact drive the create screens: the first returns the stored group id, the
 * second the intent opened afterwards. logIn goes through the login reply and the main screen, so
 * the address book comes from the served doctor list. otherPhone keeps the IM server object but
 * wipes the local chat database, and notices() and members() read results back from the DAOs.
 */
package com.welvivo.ecchat.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.Tab_MainActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.plugins.Replies;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.ChatTestSupport;
import com.welvivo.ecchat.activity.ChatHomeActivity;
import com.welvivo.ecchat.activity.ChattingActivity;
import com.welvivo.ecchat.activity.MyGroupActivity;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.cache.GroupNoticeHelper;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.testing.ServerRule;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupListener;
import com.yuntongxun.ecsdk.ECSdk;
import com.yuntongxun.ecsdk.core.SdkCore;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Groups: create, find and ask to join, and the owner's answer through the group notices. */
@RunWith(RobolectricTestRunner.class)
public class GroupFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void reset() {
        // Only the singletons are reset here; each test logs in itself through connectAs or logIn.
        ChatTestSupport.reset();
    }

    private void connectAs(long id, String account, String name) {
        // The logout runs only when a connection exists, so the first call in a test goes straight
        // to login.
        if (ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS) {
            ConnectionManager.logout();
        }
        ChatTestSupport.login(id, account, name);
        // The user is set before the forced login, so the connection uses the account just chosen;
        // the wait ends once it is connected.
        ConnectionManager.initForceLogin(AppContext.instance);
        server.idleUntil(() -> ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS);
    }

    /**
     * Logs in on the login screen with the IM account in the user's basic data, up to the main
     * screen, whose chat login fetches the address book once connected.
     */
    private Tab_MainActivity logIn(long id, String name, String account) {
        // Serves the doctor list the chat login fetches; both accounts are listed, including the
        // one logging in.
        server.serve("interfaces/doctors/list.action", "{\"result\":[" + doctor("王医生", "8001") + ","
                + doctor("李医生", "8002") + "]}");
        // The login phone number is built from the id, so id 7 gives 13800000007. The main screen
        // is built from the intent Replies.logIn returns.
        Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class, Replies.logIn(server,
                "1380000000" + id, "{\"id\":" + id + ",\"name\":\"" + name + "\",\"auditStatus\":\"AUDIT_SUCCESS\","
                + "\"roleList\":[{\"identify\":\"DJLS\"}],\"voipAccount\":\"" + account + "\",\"voipToken\":\"pwd-"
                + account + "\"}")).setup().get();
        // The own account turning up in ContactCache shows that the address book fetch after
        // connecting has run.
        server.idleUntil(() -> ContactCache.getContact(account) != null);
        return main;
    }

    private static String doctor(String name, String account) {
        // The escaped quotes make couldMessageId a string that itself holds JSON, for 8002 the
        // text {"voipAccount":"8002"}.
        return "{\"name\":\"" + name + "\",\"hospitalDepartmentId\":\"12\",\"couldMessageId\":\"{\\\"voipAccount\\\":\\\""
                + account + "\\\"}\"}";
    }

    /** Another phone on the same IM server: its own chat database, its chat not started. */
    private static void otherPhone() {
        // The IM server object is held across ChatTestSupport.reset, which shuts SdkCore down. It
        // is then reset and put back as the static instance, so later logins talk to the same
        // server object.
        SdkCore imServer = SdkCore.getInstance();
        // The helper is closed before the database file is deleted, so no open connection keeps
        // the old file.
        WitcureDbHelper.getInstance(AppContext.instance).close();
        ChatTestSupport.reset();
        // Deleting witcuredoctor.db leaves the next account with no local copy of earlier chat
        // data.
        AppContext.instance.deleteDatabase("witcuredoctor.db");
        imServer.reset();
        ReflectionHelpers.setStaticField(SdkCore.class, "instance", imServer);
    }

    /** Creates a group on the create screen with the one contact picked; returns the screen it opens then. */
    private Intent createGroupWithAContact(String name) {
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.editGroupName)).setText(name);
        create.findViewById(R.id.startCreateGroup).performClick();
        // Starting the create waits for the screen to open its next activity, the contact picker.
        server.idleUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent pick = shadowOf(create).getNextStartedActivity();
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        ListView contacts = (ListView) select.findViewById(R.id.base_listview);
        // The served list has two doctors and the picker must show one, the other account, so
        // position 0 is that contact.
        server.idleUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        // Selects the contact by clicking the choice view in a freshly built row at position 0.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.contactChoiceView).performClick();
        select.findViewById(R.id.right_top_icon).performClick();
        server.idleUntil(select::isFinishing);
        // The create screen gets the picker's result through receiveResult, with the code and
        // intent the picker finished with.
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        server.idleUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        // With a member picked, the create screen starts one more activity, and its intent is
        // returned for the caller to open.
        return shadowOf(create).getNextStartedActivity();
    }

    /** Creates a group on the create screen; returns its id. */
    private String createGroup(String name, boolean needsApproval) {
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        // Without a name the create button stays off.
        ((EditText) create.findViewById(R.id.editGroupName)).setText("  ");
        // A name of only spaces keeps the button off, so the name must be trimmed before the
        // check.
        assertFalse(create.findViewById(R.id.startCreateGroup).isEnabled());
        ((EditText) create.findViewById(R.id.editGroupName)).setText(name);
        assertTrue(create.findViewById(R.id.startCreateGroup).isEnabled());
        ((EditText) create.findViewById(R.id.editGroupNotice)).setText("每周三病例讨论");
        if (needsApproval) {
            // The permission button opens a dialog; choosing setPermIdValidate must change the
            // button's label.
            create.findViewById(R.id.setGroupPermission).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(R.id.setPermIdValidate)).performClick();
            assertEquals("需验证加入", ((Button) create.findViewById(R.id.setGroupPermission)).getText().toString());
        }
        create.findViewById(R.id.startCreateGroup).performClick();
        server.idleUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent next = shadowOf(create).getNextStartedActivity();
        // Without picking members, the flow stops at the contact picker; the group id is then read
        // back from the stored groups.
        assertEquals(SelectContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("群组创建成功, 赶紧给群组邀请成员吧~", ShadowToast.getTextOfLatestToast());
        // Names are matched exactly, and the first stored group with that name is the one
        // returned.
        for (LiteGroup group : GroupManager.getGroupDao().queryAll()) {
            if (name.equals(group.getName())) {
                return group.getGroupid();
            }
        }
        throw new AssertionError("group not stored: " + name);
    }

    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Only LiteGroup items are named and other adapter items are skipped. A null adapter gives
        // an empty list, so idleUntil can poll before the list loads.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof LiteGroup) {
                names.add(((LiteGroup) item).getName());
            }
        }
        return names;
    }

    @Test
    public void aCreatedGroupIsOwnedAndListedInMyGroups() {
        connectAs(7L, "8001", "王医生");
        String groupId = createGroup("心内科讨论组", false);

        LiteGroup stored = GroupManager.getGroup(groupId);
        // The creator is stored as owner, and the notice text as declared. With no approval
        // picked, the permission is AUTO_JOIN.
        assertEquals("8001", stored.getOwner());
        assertEquals("每周三病例讨论", stored.getDeclared());
        assertEquals(ECGroup.Permission.AUTO_JOIN, stored.getPermission());
        assertTrue(GroupManager.isOwner(stored));

        com.welvivo.ecchat.activity.MyGroupActivity mine =
                Robolectric.buildActivity(com.welvivo.ecchat.activity.MyGroupActivity.class).setup().get();
        // My groups are listed in MyGroupActivity's private groupFragment, read by reflection.
        android.support.v4.app.Fragment groupTab = ReflectionHelpers.getField(mine, "groupFragment");
        ListView groups = (ListView) groupTab.getView().findViewById(R.id.base_listview);
        server.idleUntil(() -> shown(groups).contains("心内科讨论组"));
    }

    @Test
    public void aDismissedGroupIsNoLongerListedInMyGroups() {
        connectAs(7L, "8001", "王医生");
        String groupId = createGroup("心内科讨论组", false);
        ActivityController<MyGroupActivity> mine = Robolectric.buildActivity(MyGroupActivity.class).setup();
        android.support.v4.app.Fragment groupTab = ReflectionHelpers.getField(mine.get(), "groupFragment");
        ListView groups = (ListView) groupTab.getView().findViewById(R.id.base_listview);
        server.idleUntil(() -> shown(groups).contains("心内科讨论组"));

        GroupManager.dismissGroup(groupId);
        // Dismissing is asynchronous; the wait ends once the group is gone from the local store.
        server.idleUntil(() -> GroupManager.getGroup(groupId) == null);
        // Pausing and resuming the screen must refresh the list from storage, after which it names
        // no group.
        mine.pause().resume();
        assertEquals("[]", shown(groups).toString());
    }

    @Test
    public void aJoinRequestWaitsForTheOwnerWhoAcceptsItFromTheNotices() {
        connectAs(7L, "8001", "王医生");
        // This group needs approval, so 8002's request must wait for the owner.
        String groupId = createGroup("外科会诊群", true);

        connectAs(8L, "8002", "李医生");
        GroupQueryListActivity query = Robolectric.buildActivity(GroupQueryListActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.searchView)).setText(groupId);
        ListView results = (ListView) query.findViewById(R.id.queryListView);
        server.idleUntil(() -> shown(results).contains("外科会诊群"));
        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(GroupQueryDetailActivity.class.getName(), detail.getComponent().getClassName());

        GroupQueryDetailActivity join = Robolectric.buildActivity(GroupQueryDetailActivity.class, detail).setup().get();
        join.findViewById(R.id.groupInfoApplyJoin).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason is refused with a toast, and the dialog stays open for a
        // second try.
        reason.findViewById(R.id.sureOK).performClick();
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.editJoinGroupReson)).setText("我是外科李医生");
        reason.findViewById(R.id.sureOK).performClick();
        server.idleUntil(() -> join.isFinishing());
        assertEquals("申请加入群组: 外科会诊群 成功, 请等待管理员审核", ShadowToast.getTextOfLatestToast());

        // Back on the owner's account, the request must arrive as exactly one stored group notice.
        connectAs(7L, "8001", "王医生");
        server.idleUntil(() -> notices().size() == 1);
        GroupNoticeActivity noticeScreen = Robolectric.buildActivity(GroupNoticeActivity.class).setup().get();
        ListView list = (ListView) noticeScreen.findViewById(R.id.queryListView);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("外科会诊群", ((TextView) row.findViewById(R.id.user_nickname)).getText().toString());
        // The notice row shows the group name and a summary that includes the applicant's reason.
        assertTrue(((TextView) row.findViewById(R.id.result_summary)).getText().toString().contains("我是外科李医生"));
        row.findViewById(R.id.accept_btn).performClick();
        // Accepting is asynchronous; the wait ends when the stored notice's confirm value becomes
        // 3.
        server.idleUntil(() -> notices().get(0).getConfirm() == 3);

        // The member list is fetched again, so the new member shows in the local member table;
        // owner and 8002 make 2.
        GroupMemberManager.syncGroupMembers(groupId);
        server.idleUntil(() -> members(groupId).contains("8002"));
        assertEquals(2, members(groupId).size());
    }

    @Test
    public void aMemberWhoLeftIsDroppedWhenTheMembersAreSynced() {
        connectAs(7L, "8001", "王医生");
        // Created without approval, so both applications below need no owner's answer.
        String groupId = createGroup("外科会诊群", false);
        connectAs(8L, "8002", "李医生");
        GroupManager.applyJoinGroup(groupId, "我是外科李医生", null);
        connectAs(9L, "8003", "张医生");
        GroupManager.applyJoinGroup(groupId, "我是外科张医生", null);
        // This sync runs as 8003 and must list 8002 before 8002 leaves.
        GroupMemberManager.syncGroupMembers(groupId);
        server.idleUntil(() -> members(groupId).contains("8002"));

        // 李医生 leaves on his own phone; only the owner is told
        connectAs(8L, "8002", "李医生");
        // The quit goes straight through the SDK with an empty callback, so the app on 8002's side
        // does nothing with it.
        ConnectionManager.getSdkInstance().quitGroup(groupId, new ECGroupListener.OnStringResultS() {
            @Override
            public void onResult(ECError error, String id) {
            }
        });
        connectAs(9L, "8003", "张医生");
        GroupMemberManager.syncGroupMembers(groupId);
        // An always-true condition leaves the sync's progress to idleUntil's own idling before the
        // checks.
        server.idleUntil(() -> true);
        // 8003's fresh sync must drop 8002 while keeping its own membership.
        assertFalse(members(groupId).toString(), members(groupId).contains("8002"));
        assertTrue(members(groupId).contains("8003"));
    }

    @Test
    public void aGroupTheUserWasRemovedFromWhileAwayIsNoLongerJoinedAfterTheSync() {
        connectAs(7L, "8001", "王医生");
        String kept = createGroup("外科会诊群", false);
        String left = createGroup("心内科讨论组", false);
        connectAs(8L, "8002", "李医生");
        GroupManager.applyJoinGroup(kept, "我是外科李医生", null);
        GroupManager.applyJoinGroup(left, "我是外科李医生", null);
        // 8002 syncs its groups after joining both and waits until left counts as joined.
        GroupManager.startGroupSync(null);
        server.idleUntil(() -> !GroupManager.isNotJoined(left));

        connectAs(7L, "8001", "王医生");
        // The owner removes 8002 from one group while 8002 is logged out.
        GroupMemberManager.removeMember(left, "8002");
        server.idleUntil(() -> true);

        connectAs(8L, "8002", "李医生");
        // 8002's next sync must mark only the group it was removed from as not joined.
        GroupManager.startGroupSync(null);
        server.idleUntil(() -> GroupManager.isNotJoined(left));
        assertFalse(GroupManager.isNotJoined(kept));
    }

    @Test
    public void creatingAGroupWithAContactOpensTheGroupsChat() {
        logIn(7L, "王医生", "8001");
        Intent opened = createGroupWithAContact("心内科讨论组");

        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, opened).setup().get();
        assertFalse(chat.isFinishing());
        assertEquals("心内科讨论组", ((TextView) chat.findViewById(R.id.common_titlebar_title)).getText().toString());
        String groupId = ((LiteGroup) opened.getSerializableExtra("LiteGroup")).getGroupid();
        // The only picked contact is 8002, so the stored members are exactly [8002].
        assertEquals("[8002]", members(groupId).toString());
    }

    @Test
    public void aMemberInvitedByAnotherAccountSeesTheGroupAfterLoggingInAndOpensItsInfo() {
        logIn(7L, "王医生", "8001");
        createGroupWithAContact("外科会诊群");

        // 8002 then logs in as on a fresh phone, so the group can reach it only from the server.
        otherPhone();
        Tab_MainActivity main = logIn(8L, "李医生", "8002");
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        ChatHomeActivity home = Robolectric.buildActivity(ChatHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.groupView).performClick();
        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        android.support.v4.app.Fragment groupTab = ReflectionHelpers.getField(mine, "groupFragment");
        ListView groups = (ListView) groupTab.getView().findViewById(R.id.base_listview);
        server.idleUntil(() -> shown(groups).contains("外科会诊群"));

        groups.performItemClick(null, 0, 0);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.common_titlebar_assistant).performClick();
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("外科会诊群", ((TextView) info.findViewById(R.id.groupNameView)).getText().toString());
        // The info screen shows the group's name, and for this invited member the button reads
        // 退出群组.
        assertEquals("退出群组", ((Button) info.findViewById(R.id.groupInfoDismiss)).getText().toString());
    }

    private static List<DemoGroupNotice> notices() {
        // Reads the DAO field directly; a null list becomes empty, so size checks can poll before
        // any notice is stored.
        List<DemoGroupNotice> all = GroupNoticeHelper.getInstance().groupNoticeDao.queryAll();
        return all == null ? new ArrayList<DemoGroupNotice>() : all;
    }

    private static List<String> members(String groupId) {
        List<String> accounts = new ArrayList<String>();
        // Collects the voip accounts of the group's stored members in DAO order; a null result
        // gives an empty list.
        List<LiteGroupMember> stored = GroupMemberManager.getMemberDao().getMembersByGroupId(groupId);
        if (stored != null) {
            for (LiteGroupMember member : stored) {
                accounts.add(member.getVoipaccount());
            }
        }
        return accounts;
    }
}
