package com.welvivo.ecchat.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.ChatTestSupport;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.cache.GroupNoticeHelper;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.testing.ServerRule;
import com.yuntongxun.ecsdk.ECSdk;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        ChatTestSupport.reset();
    }

    private void connectAs(long id, String account, String name) {
        if (ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS) {
            ConnectionManager.logout();
        }
        ChatTestSupport.login(id, account, name);
        ConnectionManager.initForceLogin(AppContext.instance);
        server.idleUntil(() -> ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS);
    }

    /** Creates a group on the create screen; returns its id. */
    private String createGroup(String name, boolean needsApproval) {
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        // Without a name the create button stays off.
        ((EditText) create.findViewById(R.id.editGroupName)).setText("  ");
        assertFalse(create.findViewById(R.id.startCreateGroup).isEnabled());
        ((EditText) create.findViewById(R.id.editGroupName)).setText(name);
        assertTrue(create.findViewById(R.id.startCreateGroup).isEnabled());
        ((EditText) create.findViewById(R.id.editGroupNotice)).setText("每周三病例讨论");
        if (needsApproval) {
            create.findViewById(R.id.setGroupPermission).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(R.id.setPermIdValidate)).performClick();
            assertEquals("需验证加入", ((Button) create.findViewById(R.id.setGroupPermission)).getText().toString());
        }
        create.findViewById(R.id.startCreateGroup).performClick();
        server.idleUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("群组创建成功, 赶紧给群组邀请成员吧~", ShadowToast.getTextOfLatestToast());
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
        assertEquals("8001", stored.getOwner());
        assertEquals("每周三病例讨论", stored.getDeclared());
        assertEquals(ECGroup.Permission.AUTO_JOIN, stored.getPermission());
        assertTrue(GroupManager.isOwner(stored));

        com.welvivo.ecchat.activity.MyGroupActivity mine =
                Robolectric.buildActivity(com.welvivo.ecchat.activity.MyGroupActivity.class).setup().get();
        android.support.v4.app.Fragment groupTab = ReflectionHelpers.getField(mine, "sessionFragment");
        ListView groups = (ListView) groupTab.getView().findViewById(R.id.base_listview);
        server.idleUntil(() -> shown(groups).contains("心内科讨论组"));
    }

    @Test
    public void aJoinRequestWaitsForTheOwnerWhoAcceptsItFromTheNotices() {
        connectAs(7L, "8001", "王医生");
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
        reason.findViewById(R.id.sureOK).performClick();
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.editJoinGroupReson)).setText("我是外科李医生");
        reason.findViewById(R.id.sureOK).performClick();
        server.idleUntil(() -> join.isFinishing());
        assertEquals("申请加入群组: 外科会诊群 成功, 请等待管理员审核", ShadowToast.getTextOfLatestToast());

        connectAs(7L, "8001", "王医生");
        server.idleUntil(() -> notices().size() == 1);
        GroupNoticeActivity noticeScreen = Robolectric.buildActivity(GroupNoticeActivity.class).setup().get();
        ListView list = (ListView) noticeScreen.findViewById(R.id.queryListView);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("外科会诊群", ((TextView) row.findViewById(R.id.user_nickname)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.result_summary)).getText().toString().contains("我是外科李医生"));
        row.findViewById(R.id.accept_btn).performClick();
        server.idleUntil(() -> notices().get(0).getConfirm() == 3);

        GroupMemberManager.syncGroupMembers(groupId);
        server.idleUntil(() -> members(groupId).contains("8002"));
        assertEquals(2, members(groupId).size());
    }

    private static List<DemoGroupNotice> notices() {
        List<DemoGroupNotice> all = GroupNoticeHelper.getInstance().groupNoticeDao.queryAll();
        return all == null ? new ArrayList<DemoGroupNotice>() : all;
    }

    private static List<String> members(String groupId) {
        List<String> accounts = new ArrayList<String>();
        List<LiteGroupMember> stored = GroupMemberManager.getMemberDao().getMembersByGroupId(groupId);
        if (stored != null) {
            for (LiteGroupMember member : stored) {
                accounts.add(member.getVoipaccount());
            }
        }
        return accounts;
    }
}
