/*
 * Renders one group member row in the list for choosing whom to @. createView inflates the row and
 * keeps the name and avatar views in fields, so it must run before bindView or reset on the same
 * holder. bindView fills those views from a LiteGroupMember, and reset clears the name. Avatars
 * load through AvatarImageLoader and fall back to a default drawable picked by sex when the member
 * has no avatar path or the load fails.
 */
package com.welvivo.ecchat.chatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.database.AccountState;
import com.welvivo.ecchat.utils.AvatarImageLoader;

/**
 * 选择@目标
 */
public class AtGroupMemberHolder implements ItemRenderer<LiteGroupMember>
{
    /**
     * Each holder builds its own loader on the application context.
     */
    private AvatarImageLoader imageLoader = null;
    private int index = 0;
    private CircleImageView avatarView = null;
    private TextView nameView = null;
    private String avatarPath = "";
    /**
     * Holds the sex from the latest bind. The failure callback reads this field when it fires, so
     * it sees whatever the most recent bind stored.
     */
    private String sex = "男";
    private String displayName = "";

    public AtGroupMemberHolder() {
        if (imageLoader == null) {
            imageLoader = new AvatarImageLoader(AppContext.instance);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public View createView(LayoutInflater inflater, LiteGroupMember data, int position) {

        // Inflated with a null parent, so the row is attached later by whoever uses the returned
        // view.
        View view = inflater.inflate(R.layout.layout_listitem_at_group_member, null);

        nameView = (TextView) view.findViewById(R.id.atmemberName);
        avatarView = (CircleImageView) view.findViewById(R.id.atmemberIcon);
        // Draws a 2-wide white ring around the circular avatar.
        avatarView.setBorderWidth(2);
        avatarView.setBorderColor(AppContext.instance.getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void bindView(final LiteGroupMember member, int position) {
        // When VoIP is not logged in, the member is null, or its voip account is empty, nothing is
        // bound and the row keeps what reset or an earlier bind left.
        if (!AccountState.isVoipLoggedIn() || member == null || TextUtils.isEmpty(member.getVoipaccount())) {
            return;
        }
        // The voip account is the fallback label. For example, account "a1" with an empty display
        // name and empty sex gives the text "男 - a1".
        displayName = member.getVoipaccount();
        String memberName = member.getDisplayName();
        String memberSex = member.getMemberSex();
        displayName = TextUtils.isEmpty(memberName) ? displayName : memberName;
        sex = TextUtils.isEmpty(memberSex) ? "男" : memberSex;

        nameView.setText(sex + " - " + displayName);

        avatarPath = member.getAvatarIconPath();
        // With no avatar path the default drawable is set at once and no load is started.
        if (TextUtils.isEmpty(avatarPath)) {
            setDefaultAvatar(avatarView, sex);
        }
        else {
            // The stored path is appended to the server base address. Success sets the bitmap, and
            // failure sets the default for the current sex.
            imageLoader.display("http://203.0.113.10:8090/"+avatarPath, avatarView, sex, new AvatarImageLoader.ImageLoadCallback() {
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

    @Override
    public void reset(int position) {
        // Only the name is cleared. The avatar keeps its old image until the next bind sets it.
        nameView.setText("");
    }

    /**
     * The girl drawable is used only when sex equals "女" exactly. Null, empty or any other value
     * gives the boy drawable.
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
}
