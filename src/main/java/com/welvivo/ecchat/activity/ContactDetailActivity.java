/*
 * Shows one person's profile, either an address-book contact or a group member, chosen by the
 * "IntentFlag" extra. onCreate reads the matching serialized object, copies its fields into plain
 * strings, fills the views with empty-string fallbacks and starts the avatar load. Tapping the
 * avatar, the name or the chat button opens ChattingActivity with the same object and its session
 * type, then closes this screen with RESULT_OK. A missing or unknown payload ends the screen with
 * a toast instead.
 */
package com.welvivo.ecchat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.utils.AvatarImageLoader;

public class ContactDetailActivity extends BaseActivity {
    // 1001-个人联系人， 1002-群成员
    public static final int FLAG_CONTACT = 1001;
    public static final int FLAG_GROUP_MEMBER = 1002;

    // 群组成员索引键
    public static final String GROUP_MEMBER_KEY = "GroupMember";

    private CircleImageView avatarView = null;
    private Button nameButton = null;
    private Button chatButton = null;
    private TextView mobileView = null;
    private TextView sexView = null;
    private TextView departmentView = null;
    private TextView descriptionView = null;

    //个人联系人数据
    private LiteContacts contact = null;
    //群组成员数据
    private LiteGroupMember groupMember = null;

    //头像异步加载器
    private AvatarImageLoader avatarLoader = null;

    //跳转标记 FLAG_CONTACT-个人联系人， FLAG_GROUP_MEMBER-群成员数据
    private int flag = 0;
    //性别
    private String sex = null;
    // 成员名称
    private String displayName = null;
    //手机号
    private String mobile = null;
    // 头像路径
    private String photoPath = null;
    // 部门名称
    private String departmentName = null;
    //描述
    private String description = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_detail);

        TextView titleText = (TextView) findViewById(R.id.common_titlebar_title);

        avatarView = (CircleImageView) findViewById(R.id.contacts_detail_headimage);
        nameButton = (Button) findViewById(R.id.contacts_detail_name);
        mobileView = (TextView) findViewById(R.id.contacts_detail_mobile);
        departmentView = (TextView) findViewById(R.id.contacts_detail_depName);
        descriptionView = (TextView) findViewById(R.id.contacts_detail_description);
        sexView = (TextView) findViewById(R.id.contactSexView);
        //交流按钮
        chatButton = (Button) findViewById(R.id.contacts_detail_btn_chat);
        //设置头像边线
        avatarView.setBorderWidth(2);
        avatarView.setBorderColor(getResources().getColor(R.color.white));

        chatButton.setOnClickListener(chatClickListener);
        nameButton.setOnClickListener(chatClickListener);
        avatarView.setOnClickListener(chatClickListener);

        //创建头像加载对象
        avatarLoader = new AvatarImageLoader(this);

        titleText.setText("个人信息");

        Intent intent = getIntent();
        if(intent != null) {
            // A missing flag defaults to FLAG_CONTACT, so a caller that sends only "ECContacts"
            // still gets the contact view.
            flag = intent.getIntExtra("IntentFlag", FLAG_CONTACT);
            if(flag == FLAG_CONTACT) {
                contact = (LiteContacts) intent.getSerializableExtra("ECContacts");
                // A contact needs a nonempty contact id. Otherwise finishWithError closes the
                // screen, and the return stops all view setup.
                if(contact == null || TextUtils.isEmpty(contact.getContactid())) {
                    finishWithError();
                    return;
                }
                //联系人
                displayName = contact.getName();
                mobile = contact.getMobile();
                departmentName = contact.getHospitalDepartmentName();
                description = contact.getDescription();
                sex = contact.getSex();
                photoPath = contact.getPhoto();
            } else if(flag == FLAG_GROUP_MEMBER) {
                groupMember = (LiteGroupMember) intent.getSerializableExtra(GROUP_MEMBER_KEY);
                if(groupMember == null) {
                    finishWithError();
                    return;
                }

                //群组成员
                displayName = groupMember.getDisplayName();
                // An empty display name falls back to the member's voipaccount.
                displayName = TextUtils.isEmpty(displayName) ? groupMember.getVoipaccount() : displayName;
                mobile = groupMember.getMobile();
                // The member row holds no department; it is the member's own in the address book.
                LiteContacts memberContact = ContactCache.getContact(groupMember.getVoipaccount());
                // Null when the member is not in the contact cache, which leaves the department
                // line blank.
                departmentName = memberContact == null ? null : memberContact.getHospitalDepartmentName();
                description = groupMember.getDescription();
                sex = groupMember.getMemberSex();
                photoPath = groupMember.getAvatarIconPath();
            } else {
                // Any other flag value is treated as bad input and closes the screen.
                finishWithError();
                return;
            }

            // Each view gets a fallback when its value is empty; for example, an empty displayName
            // gives the title 个人信息, the name 未知 and the button text 开始与 TA 交流.
            titleText.setText(TextUtils.isEmpty(displayName) ? "个人信息" : displayName + "的信息");
            sexView.setText(TextUtils.isEmpty(sex) ? "" : sex);
            nameButton.setText(TextUtils.isEmpty(displayName) ? "未知" : displayName);
            chatButton.setText(TextUtils.isEmpty(displayName) ? "开始与 TA 交流" : "开始与 " + displayName + " 交流");

            mobileView.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
            departmentView.setText(TextUtils.isEmpty(departmentName) ? "" : departmentName);
            // The two tabs indent a nonempty description; an empty one shows nothing.
            descriptionView.setText(TextUtils.isEmpty(description) ? "" : "\t\t"+description);

            //设置联系人头像
            loadAvatar(photoPath, sex);
        }
    }

    /**
     * Shows the toast, then finishes. Every caller returns right after, so the remaining views are
     * never filled.
     */
    private void finishWithError() {
        showToast("初始化联系人出错, 请重试!");
        finish();
    }

    /**
     * 加载头像
     * @param photoPath             头像路径
     * @param sex                   性别
     */
    private void loadAvatar(String photoPath, final String sex) {
        // A network load needs both a path and a sex; if either is missing, the default image for
        // that sex is shown.
        if(TextUtils.isEmpty(photoPath) || TextUtils.isEmpty(sex)) {
            //默认图
            setDefaultAvatar(avatarView, sex);
            return;
        }
        //头像加载异步加载
        avatarLoader.display("http://203.0.113.10:8090/" + photoPath, avatarView, sex, new AvatarImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFailed(final ImageView view) {
                //默认图
                setDefaultAvatar(view, sex);
            }

            @Override
            public void onImageLoaded(final ImageView view, final Bitmap image) {
                // With no target view there is nothing to draw into.
                if(view == null) {
                    return;
                }

                view.setImageBitmap(image);
            }
        });
    }

    /**
     * Only the exact string 女 picks the girl image; null, empty or any other value gives the boy
     * image.
     */
    private void setDefaultAvatar(final ImageView view, final String memberSex) {
        Integer avatar = R.drawable.ic_default_effigy_boy;
        if(!TextUtils.isEmpty(memberSex) && memberSex.equals("女")) {
            avatar = R.drawable.ic_default_effigy_girl;
        }
        view.setImageResource(avatar);
    }

    /**
     * 联系人交流按钮单击事件
     */
    private View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ContactDetailActivity.this, ChattingActivity.class);
            // The flag set in onCreate decides which object and session type go with the intent. A
            // missing object ends the tap without opening a chat.
            if(flag == FLAG_CONTACT) {
                if(contact == null) {
                    return;
                }
                //1002--个人聊天
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeContact);
                //联系人数据
                intent.putExtra("LiteContacts", contact);

            } else if(flag == FLAG_GROUP_MEMBER) {
                if(groupMember == null) {
                    return;
                }
                //1004--群成员交流
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeMember);
                //群组成员数据
                intent.putExtra("LiteGroupMember", groupMember);

            }
            // Resets the shared tab index to 0 before opening the chat, then returns RESULT_OK to
            // the caller and closes this screen.
            ChatConstants.currentTabIndex = 0;
            startActivity(intent);

            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void onTitlebarBackKey(View backKey) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the view, contact and loader references once the activity is destroyed.
        super.onDestroy();
        avatarView = null;
        nameButton = null;
        chatButton = null;
        mobileView = null;
        departmentView = null;
        descriptionView = null;
        contact = null;

        if(avatarLoader != null) {
            avatarLoader = null;
        }
    }

}
