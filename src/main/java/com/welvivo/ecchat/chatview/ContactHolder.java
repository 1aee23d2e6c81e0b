/*
 * Renders one contact row in the contact picker under a department. bindView shows the name and
 * then decides whether the contact can be picked. If the adapter's selected group already holds
 * the contact as a member, the checkbox is hidden, "已选" is shown, the contact is unchecked, and
 * binding stops before the checkbox state and avatar. Otherwise the checkbox drawable reflects the
 * contact's checked flag. A click toggles that flag, adjusts the department's check count and asks
 * the adapter to refresh. setAdapter and setDepartment supply the group filter, the refresh target
 * and the counter.
 */
package com.welvivo.ecchat.chatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.DepartmentExpandableAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.utils.AvatarImageLoader;

/**
 * 选择人员单条列表项
 */
public class ContactHolder implements ItemRenderer<LiteContacts> {

    private AvatarImageLoader imageLoader = null;
    private CircleImageView avatarView;
    /**
     * While null, no group filter is applied and clicks trigger no refresh.
     */
    private DepartmentExpandableAdapter adapter = null;
    /**
     * Receives the check-count changes made by clicks in this row.
     */
    private LiteDepartment department = null;
    private CheckBox checkBox = null;
    private TextView nameView = null;
    private TextView hintView = null;

    public ContactHolder(){
        if (imageLoader == null) {
            imageLoader = new AvatarImageLoader(AppContext.instance);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, LiteContacts data, int position) {

        View view = inflater.inflate(R.layout.layout_listitem_chat_choice_contact_child, null);
        checkBox = (CheckBox) view.findViewById(R.id.contactChoiceView);
        avatarView = (CircleImageView) view.findViewById(R.id.buddy_listview_child_avatar);
        nameView = (TextView) view.findViewById(R.id.contactNameView);
        hintView = (TextView) view.findViewById(R.id.contactChoiceHintView);
        avatarView.setBorderWidth(2);
        avatarView.setBorderColor(AppContext.instance.getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void bindView(LiteContacts data, int position) {

        if (data == null) {
            return;
        }

        String contactId = data.getContactid();
        String name = data.getName();
        String sex;
        nameView.setText(TextUtils.isEmpty(name) ? "" : name);

        // A missing group id or contact id means membership can't be checked, so the contact is
        // treated as pickable.
        if (adapter != null && adapter.getSelectedGroup() != null) {
            String groupId = adapter.getSelectedGroup().getGroupid();
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(contactId)) {
                checkBox.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            } else {
                // A contact who is already a member returns early, so the avatar still shows
                // whatever the previous bind left.
                if (GroupMemberManager.getMember(contactId, groupId) != null) {
                    checkBox.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText("已选");
                    // Clearing the flag keeps an existing member out of the selection even if it
                    // was checked before.
                    data.setChecked(false);
                    return;
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.GONE);
                }
            }
        } else {
            checkBox.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
        }

        // The checked state is shown by swapping the button drawable, not by setChecked. The
        // setChecked(false) in reset does not change what is drawn.
        if(data.isChecked()){
            checkBox.setButtonDrawable(R.drawable.ic_combox_select);
        }else{
            checkBox.setButtonDrawable(R.drawable.ic_combox_noselect);
        }
        // A new listener is attached on each bind and bound to this row's data, so a reused view
        // acts on the contact it now shows.
        checkBox.setOnClickListener(new ContactCheckListener(data));

        String imgUrl = data.getPhoto();
        // sex is assigned only here, so the load callback captures this bind's value.
        sex = data.getSex();
        if (TextUtils.isEmpty(imgUrl)) {
            setDefaultAvatar(avatarView, sex);
        }
        else {
            // The photo path is appended to the server base address. A failed load falls back to
            // the default drawable for this sex.
            imageLoader.display("http://203.0.113.10:8090/"+imgUrl, avatarView, sex, new AvatarImageLoader.ImageLoadCallback() {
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
     * The girl drawable is used only for "女" exactly. Anything else, including null, gives the boy
     * drawable.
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
        // Only the name and the checkbox's own state are cleared. Visibility and the button
        // drawable are set again by bindView.
        nameView.setText("");
        checkBox.setChecked(false);
    }

    public void setAdapter(DepartmentExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDepartment(LiteDepartment department) {
        this.department = department;
    }

    /**
     * 选择联系人
     */
    class ContactCheckListener implements View.OnClickListener{
        private LiteContacts contacts = null;
        public ContactCheckListener(LiteContacts contacts){
            this.contacts = contacts;
        }

        @Override
        public void onClick(View v) {
            // Flips the contact's flag, then mirrors it in the department. Checking sets the
            // department checked and raises its count, and unchecking lowers the count but leaves
            // the department flag as it is. Example: a count of 2 goes to 3 on a check and back to
            // 2 on an uncheck.
            boolean check = false;
            if(contacts.isChecked()){
                contacts.setChecked(false);
                check = false;
            }
            else{
                contacts.setChecked(true);
                check = true;
            }

            if(check){
                if(department != null){
                    department.setChecked(check);
                    department.setCheckCount(department.getCheckCount() + 1); // 统计该部门下被选择的个数
                }
            }else{
                if(department != null){
                    contacts.setChecked(false);
                    department.setCheckCount(department.getCheckCount() - 1);
                }

            }

            // 刷新数据
            if(adapter != null){
                // The refresh makes the header and rows redraw with the new flags and count.
                adapter.refreshData();
            }
        }
    }
}
