/*
 * Offers group management actions: editing the name and notice, dismissing or quitting, a gag
 * entry that opens the member screen, and a dialog that chooses how others join. The group arrives
 * as the "LiteGroup" extra, and onCreate shows the owner-only buttons when GroupManager.isOwner is
 * true. The name and notice go through GroupInfoEditActivity with request 1001, and
 * onActivityResult saves the change with GroupManager.modifyGroup and then closes this screen. The
 * join choice is held in permissionType and shown on the verify button; nothing in this class
 * passes it to GroupManager.
 */
package com.welvivo.ecchat.activity.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.cache.GroupManager;

/**
 * 群管理界面, 部分管理操作仅群主可见
 */
public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView = null;
    private Button dismissButton = null;
    private Button gagButton = null;
    private Button verifyButton = null;
    private Button editNameButton;
    private Button editNoticeButton;
    private LiteGroup group = null;
    /**
     * 1 means direct join and 2 means ID validation, matching the two radio buttons; each new
     * activity starts at 1.
     */
    private int permissionType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_manager);

        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        titleView.setText("群管理");

        dismissButton = (Button) findViewById(R.id.groupInfoDismiss);
        gagButton = (Button) findViewById(R.id.groupGagView);
        verifyButton = (Button) findViewById(R.id.verideIdView);
        editNameButton = (Button)findViewById(R.id.editGroupNameView);
        editNoticeButton = (Button)findViewById(R.id.editGroupNoticeView);

        dismissButton.setOnClickListener(this);
        gagButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        editNameButton.setOnClickListener(this);
        editNoticeButton.setOnClickListener(this);

        Intent intent = getIntent();
        if(intent == null) {
            // 没有任何数据，就直接退出
            showToast(R.string.str_text_http_nodata);
            finish();
            return;
        }
        group = (LiteGroup) intent.getSerializableExtra("LiteGroup");

        // 没有群组数据，无法展示群组信息
        if(group == null) {
            showToast(R.string.str_text_http_nodata);
            finish();
            return;
        }

        if(GroupManager.isOwner(group)) {
            dismissButton.setText(R.string.str_text_group_dismiss);
            gagButton.setVisibility(View.VISIBLE);
            verifyButton.setVisibility(View.VISIBLE);
            // The notice button stays visible for everyone; only the name, gag and verify buttons
            // depend on ownership.
            editNameButton.setVisibility(View.VISIBLE);
        } else {
            dismissButton.setText(R.string.str_text_group_exit);
            gagButton.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            editNameButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001) {
            if(data == null) {
                return;
            }
            String uiTitle = data.getStringExtra("UITitle");
            String defValue = data.getStringExtra("DefaultData");
            if(group == null) {
                return;
            }
            if(TextUtils.isEmpty(defValue) || TextUtils.isEmpty(uiTitle)) {
                return;
            }
            // Same title rule as the info screen: exactly "编辑群名称" sets the name, and any other
            // non-empty title sets the notice.
            if(uiTitle.equals("编辑群名称")) {
                group.setName(defValue);
            } else {
                group.setDeclared(defValue);
            }
            GroupManager.modifyGroup(group);
            // Finishes after saving instead of redrawing, since this screen shows neither the name
            // nor the notice.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.editGroupNameView: {
                startEditActivity(new String[]{"编辑群名称", group.getName()});
                break;
            }
            case R.id.editGroupNoticeView: {
                startEditActivity(new String[]{"编辑群公告", group.getDeclared()});
                break;
            }
            case R.id.groupInfoDismiss: {
                dismissOrQuitGroup();
                break;
            }
            case R.id.verideIdView: {
                showPermissionDialog();
                break;
            }
            case R.id.groupGagView: {
                // Started without a result, so returning from it does not change this screen.
                Intent intent = new Intent(this, GroupMemberActivity.class);
                intent.putExtra("LiteGroup", group);
                startActivity(intent);
                break;
            }

            default:break;
        }
    }

    private void startEditActivity(String[] params) {
        Intent intent = new Intent(this, GroupInfoEditActivity.class);
        intent.putExtra("UITitle", params[0]);
        intent.putExtra("DefaultData", params[1]);
        startActivityForResult(intent, 1001);
    }

    /**
     * 解散或退出群组
     */
    public void dismissOrQuitGroup(){
        showProgress();
        // Dismiss only for the owner of a group that is not a discussion; otherwise quit. The
        // screen finishes without waiting for either call.
        if(GroupManager.isOwner(group)) {
            if(!group.isDiscuss()) {
                GroupManager.dismissGroup(group.getGroupid());
                finish();
                return;
            }
        }
        GroupManager.quitGroup(group.getGroupid());
        finish();
    }

    public void showPermissionDialog() {
        // The layout is set on the window after show(), because an AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_chat_group_permission, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        // This local RadioGroup hides the group field inside this method.
        RadioGroup group = (RadioGroup)layout.findViewById(R.id.setGroupPerm);
        RadioButton directJoinButton = (RadioButton)layout.findViewById(R.id.setPermDirectJoin);
        RadioButton idValidateButton = (RadioButton)layout.findViewById(R.id.setPermIdValidate);
        // The buttons are preset before the listener is attached, so presetting does not fire it
        // and close the dialog.
        if (permissionType == 1) {
            directJoinButton.setChecked(true);
            idValidateButton.setChecked(false);
        } else {
            idValidateButton.setChecked(true);
            directJoinButton.setChecked(false);
        }

        final Dialog dialogTmp = dialog;
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(verifyButton == null) {
                    return;
                }
                // Choosing an option stores its type, copies its label to the verify button and
                // closes the dialog. Tapping the option that is already checked fires no change,
                // so the dialog stays open until cancelled.
                if(R.id.setPermDirectJoin == checkedId) {
                    permissionType = 1;
                    verifyButton.setText(directJoinButton.getText());
                } else if(R.id.setPermIdValidate == checkedId) {
                    permissionType = 2;
                    verifyButton.setText(idValidateButton.getText());
                }
                if(dialogTmp != null) {
                    dialogTmp.dismiss();
                }
            }
        });
    }

}
