/*
 * Renders one member row in a group member list, with a role badge, the name, mute and remove
 * buttons, and the avatar. bindView sets the role from getRole, may refresh the member's name from
 * ContactCache and save it, then sets button visibility from editable, manageMode and whether the
 * member owns the group passed to setGroup. Clicks ask GroupMemberManager to toggle mute or to
 * remove the member. setGroup must be called before binding while editable is true, because the
 * owner check reads the group's owner.
 */
package com.welvivo.ecchat.chatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.database.AccountState;
import com.welvivo.ecchat.utils.AvatarImageLoader;

import java.util.regex.Pattern;

/**
 * 群成员列表布局
 */
public class GroupMemberHolder implements ItemRenderer<LiteGroupMember> {

    private int index = 0;
    private CircleImageView avatarView = null;
    private TextView nameView = null;
    private TextView roleView = null;
    private Button gagButton = null;
    private Button kickButton = null;
    /**
     * When false, both buttons stay hidden for every member, whatever the role.
     */
    private boolean editable = false;
    /**
     * In manage mode, non-owners show only the remove button and the mute button stays hidden.
     */
    private boolean manageMode = false;
    private LiteGroup group = null;
    private AvatarImageLoader imageLoader = null;
    private String avatarPath = "";
    private String sex = "男";
    private String displayName = "";
    private String roleText = "";

    public GroupMemberHolder() {
        if (imageLoader == null) {
            imageLoader = new AvatarImageLoader(AppContext.instance);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public View createView(LayoutInflater inflater, LiteGroupMember data, int position) {

        View view = inflater.inflate(R.layout.layout_listitem_chat_group_member, null);
        nameView = (TextView) view.findViewById(R.id.memberName);
        roleView = (TextView) view.findViewById(R.id.memberRole);
        gagButton = (Button) view.findViewById(R.id.memberGaged);
        kickButton = (Button) view.findViewById(R.id.memberKicked);
        avatarView = (CircleImageView) view.findViewById(R.id.memberIcon);
        avatarView.setBorderWidth(2);
        avatarView.setBorderColor(AppContext.instance.getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void bindView(final LiteGroupMember member, int position) {

        // When VoIP is not logged in, the member is null or its voip account is empty, nothing is
        // bound.
        if (!AccountState.isVoipLoggedIn() || member == null || TextUtils.isEmpty(member.getVoipaccount())) {
            return;
        }

        boolean isOwner = false;
        displayName = member.getVoipaccount();
        // A role of 1 means owner, with a yellow badge. Any other value means member, with a gray
        // badge. The button visibility set here is replaced by the editable checks further down.
        isOwner = (member.getRole() == 1 ? true : false);
        if (isOwner) {
            roleText = "群主";
            roleView.setBackgroundResource(R.drawable.shape_default_cycle_yellow_button_bg);
            roleView.setVisibility(View.VISIBLE);
            gagButton.setVisibility(View.GONE);
            kickButton.setVisibility(View.GONE);
        } else {
            roleText = "成员";
            roleView.setBackgroundResource(R.drawable.shape_default_cycle_gray_button_bg);
            roleView.setVisibility(View.VISIBLE);
            gagButton.setVisibility(View.VISIBLE);
            kickButton.setVisibility(View.VISIBLE);
        }

        String memberName = member.getDisplayName();

        // 更新群成员姓名
        Pattern pattern = Pattern.compile(".*\\d+.*");
        if (TextUtils.isEmpty(memberName) || pattern.matcher(memberName).matches()) {
            LiteContacts contacts = ContactCache.getContact(displayName);
            if (contacts != null) {
                // memberName was read before this update, so the label set in this bind uses the
                // value from before the update.
                member.update(contacts);
                GroupMemberManager.getMemberDao().saveMember(member);
            }
        }

        // Falls back to the voip account when no display name is set.
        displayName = TextUtils.isEmpty(memberName) ? displayName : memberName;

        avatarPath = member.getAvatarIconPath();
        String memberSex = member.getMemberSex();
        sex = TextUtils.isEmpty(memberSex) ? "男" : memberSex;

        roleView.setText(roleText);
        nameView.setText(sex + " - " + displayName);

        // Example: editable with manageMode on and a non-owner member hides mute and shows remove.
        // Editable without manageMode shows both for non-owners. Owners never show either button.
        if (!editable) {
            gagButton.setVisibility(View.GONE);
            kickButton.setVisibility(View.GONE);
        }
        else {
            if (manageMode) {
                if (isGroupOwner(member)) {
                    gagButton.setVisibility(View.GONE);
                    kickButton.setVisibility(View.GONE);
                }
                else {
                    gagButton.setVisibility(View.GONE);
                    kickButton.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (isGroupOwner(member)) {
                    gagButton.setVisibility(View.GONE);
                    kickButton.setVisibility(View.GONE);
                } else {
                    gagButton.setVisibility(View.VISIBLE);
                    kickButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // banned is captured at bind time, so a click sends the opposite of that state. For
        // example, true asks for an unmute.
        final boolean banned = member.isIsban();
        if (banned) {
            gagButton.setText("已禁言");
        }
        else {
            gagButton.setText("禁言");
        }
        gagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupMemberManager.setMemberMuted(member.getGroup_id(), member.getVoipaccount(), !banned);
            }
        });
        kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupMemberManager.removeMember(member.getGroup_id(), member.getVoipaccount());
            }
        });
        // With no avatar path the default drawable is set at once and no load is started.
        if (TextUtils.isEmpty(avatarPath)) {
            setDefaultAvatar(this.avatarView, sex);
        }
        else {
            imageLoader.display("http://203.0.113.10:8090/"+avatarPath, this.avatarView, sex, new AvatarImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadFailed(ImageView imageView) {
                    setDefaultAvatar(imageView, sex);
                }
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * 是否是群主
     */
    public boolean isGroupOwner(LiteGroupMember data) {
        // The member's voip account is compared with the group's owner. The guard at the top of
        // bindView makes sure the account is non-empty.
        if (data.getVoipaccount().equals(this.group.getOwner())) {
            return true;
        }
        return false;
    }

    /**
     * The girl drawable is used only for "女" exactly. Anything else gives the boy drawable.
     */
    private void setDefaultAvatar(ImageView imageView, String sex){
        Integer avatar = R.drawable.ic_default_effigy_boy;
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("女")) {
                avatar = R.drawable.ic_default_effigy_girl;
            }
        }
        imageView.setImageResource(avatar);
    }

    @Override
    public void reset(int position) {
        // Only the texts are cleared. Visibility and listeners are set again by bindView.
        nameView.setText("");
        roleView.setText("");
        gagButton.setText("");
    }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isManageMode() { return manageMode; }

    public void setManageMode(boolean manageMode) { this.manageMode = manageMode; }

    public LiteGroup getGroup() { return group; }

    public void setGroup(LiteGroup group) { this.group = group; }
}
