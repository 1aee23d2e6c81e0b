/*
 * Creates a new group on the chat server from a name, a notice and a join permission, then leads
 * the user through inviting members and into the group's chat. The text watcher enables the create
 * button only while the name is non-blank. startCreateGroup sends the built group through the SDK,
 * saves the returned group locally and opens SelectContactActivity for a result. onActivityResult
 * passes any returned member ids to GroupMemberManager.inviteMembers. The member-change callback
 * then opens ChattingActivity for the stored group and finishes. The ecGroup field carries the
 * created group between these steps.
 */
package com.welvivo.ecchat.activity.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChattingActivity;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.utils.TextLengthUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.ECGroupListener;

public class GroupCreateActivity extends BaseActivity  implements GroupMemberManager.MemberChangeListener {

    /**
     * The class tag.
     */
    private static final String TAG = "CreateGroupActivity";
    /**
     * The group name edit text view.
     */
    private EditText groupNameEdit = null;
    /**
     * The group notice edit text view.
     */
    private EditText groupNoticeEdit = null;
    /**
     * The create button.
     */
    private Button createButton = null;
    /**
     * The group permission.
     */
    private Button permissionButton = null;
    /**
     * The title view.
     */
    private TextView titleView = null;
    /**
     * The group instance.
     */
    private ECGroup ecGroup = null;
    /**
     * The permission 1=所有人，2=认证加入.
     */
    private int permission = 1;
    /**
     * Handle the text watcher change event.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        private int textLength = 20;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int length = TextLengthUtils.getLength(editable);
            textLength = length;
            if (textLength < 0) {
                textLength = 0;
            }
            // The button follows only whether the trimmed name is non-empty, so a name made only
            // of spaces keeps it disabled.
            if (hasGroupName()) {
                if (createButton != null) createButton.setEnabled(true);
            } else {
                if (createButton != null) createButton.setEnabled(false);
            }
        }
    };

    /**
     * 判断是否填写了群组名称.
     */
    private boolean hasGroupName() {
        // Trims before measuring, so a whitespace-only name counts as missing, and so does a null
        // edit field.
        return !(groupNameEdit == null
                || groupNameEdit.getText().toString().trim().length() <= 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_create_group);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and cleared in onPause, so onMembersChanged only runs while this screen is
        // in the foreground.
        GroupMemberManager.setMemberListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a member change after leaving this screen does not open the chat from
        // here.
        GroupMemberManager.setMemberListener((GroupMemberManager.MemberChangeListener)null);
    }

    /**
     * 初始化
     */
    public void initViews() {
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        createButton = (Button) this.findViewById(R.id.startCreateGroup);
        permissionButton = (Button) this.findViewById(R.id.setGroupPermission);
        groupNameEdit = (EditText) this.findViewById(R.id.editGroupName);
        groupNoticeEdit = (EditText) this.findViewById(R.id.editGroupNotice);
        groupNameEdit.addTextChangedListener(textWatcher);

        // Uses the activity's own title when it is non-empty, otherwise the default create-group
        // caption.
        titleView.setText(TextUtils.isEmpty(getTitle()) ? "创建群组" : getTitle());
    }

    /**
     * 设置群权限.
     */
    public void setGroupPermission(View v) {
        // Shows a dialog of two radio buttons preset from the current permission. Choosing one
        // stores 1 or 2, copies that button's label onto the permission button and closes the
        // dialog.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_chat_group_permission, null);
        final Dialog permissionDialog = new AlertDialog.Builder(this).create();
        permissionDialog.setCancelable(true);
        permissionDialog.show();
        // The inflated layout is set on the dialog window after show(), replacing the
        // AlertDialog's own content.
        permissionDialog.getWindow().setContentView(view);

        RadioGroup rGroup = (RadioGroup) view.findViewById(R.id.setGroupPerm);
        final RadioButton directJoinButton = (RadioButton) view.findViewById(R.id.setPermDirectJoin);
        final RadioButton idValidateButton = (RadioButton) view.findViewById(R.id.setPermIdValidate);

        // Any stored value other than 1 is shown as identity validation.
        if (this.permission == 1) {
            directJoinButton.setChecked(true);
            idValidateButton.setChecked(false);
        } else {
            idValidateButton.setChecked(true);
            directJoinButton.setChecked(false);
        }

        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (permissionButton == null) return;
                if (R.id.setPermDirectJoin == checkedId) {
                    permission = 1;
                    permissionButton.setText(directJoinButton.getText());
                } else if (R.id.setPermIdValidate == checkedId) {
                    permission = 2;
                    permissionButton.setText(idValidateButton.getText());
                }
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            }
        });
    }

    /**
     * 请求服务器创建群组.
     */
    public void startCreateGroup(View v) {
        ECGroupListener groupTask = ConnectionManager.getSdkInstance();
        // Creation goes ahead only with a non-blank name and a non-null SDK instance; otherwise
        // the offline toast below is shown.
        if (hasGroupName() && groupTask != null) {
            showProgress();
            ECGroup group = buildGroup();

            // The reply arrives through the callback, which dismisses the progress shown above
            // before checking the error code.
            groupTask.modifyGroup(group, new ECGroupListener.OnGroupResultF() {
                @Override
                public void onResult(ECError error, ECGroup group) {

                    dismissProgress();
                    // Only when error.errorCode is 200 is the returned group saved locally and member
                    // selection opened. Any other value shows error.errorMsg and error.errorCode in a toast.
                    if (error.errorCode == 200) {
                        group.setNotice(true);
                        // Kept for onActivityResult and onMembersChanged, which read it later.
                        ecGroup = group;
                        LiteGroup liteGroup=new LiteGroup(group);
                        // Saved locally before member selection opens, so the group is stored even
                        // if no members are invited later.
                        GroupManager.getGroupDao().saveGroup(liteGroup);
                        ToastUtils.show("群组创建成功, 赶紧给群组邀请成员吧~");
                        Intent intent = new Intent(GroupCreateActivity.this, SelectContactActivity.class);
                        intent.putExtra("isCreateDiscuss", false);
                        intent.putExtra("isCreate", true);
                        GroupCreateActivity.this.startActivityForResult(intent,1003);
                    } else {
                        ToastUtils.show("创建群组失败: " + error.errorMsg + ", " + error.errorCode);
                    }
                }
            });
        } else {
            ToastUtils.show("创建群组失败, 你在离线状态!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==RESULT_OK){
            if(data==null){
                finish();
                return;
            }
        }else if(resultCode!=1003){
            finish();
            return;
        }

        // An absent or empty id array invites nobody and leaves the screen open.
        String[] memberIds= data.getStringArrayExtra("InvateMemberIds");
        if(memberIds!=null&&memberIds.length>0){
            // ecGroup is set only by a successful create callback, so this step depends on that
            // callback having run first.
            GroupMemberManager.inviteMembers(ecGroup.getGroupId(),"",1,memberIds);
        }

    }

    /**
     * 构建邀请加入未创建的组.
     */
    private ECGroup buildGroup() {
        // Builds the request from the trimmed field values, with the current account as owner, a
        // temporary scope and the discussion flag off.
        ECGroup group = new ECGroup();
        group.setName(groupNameEdit.getText().toString().trim());
        group.setDeclare(groupNoticeEdit.getText().toString().trim());
        group.setScope(ECGroup.Scope.TEMP);
        // permission indexes the enum's declaration order, so 1 picks the second constant and 2
        // the third.
        group.setPermission(ECGroup.Permission.values()[permission]);
        group.setOwner(AppUtils.current.getVoipAccount());
        group.setIsDiscuss(false);
        return group;
    }

    @Override
    public void onMembersChanged(String s) {
        showToast("您已创建了新组, 赶紧聊天吧!");
        Intent i = new Intent(this, ChattingActivity.class);
        i.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
        i.putExtra("LiteGroup", new LiteGroup(ecGroup));
        this.startActivity(i);
        finish();
    }
}
