/*
 * Backs a multi-select contact list in which each row shows a checkbox, a circular avatar and a
 * name for a LiteContacts item, with row views recycled through a ContactViewHolder tag. The
 * checked state lives on each contact object, so tapping a box flips the model flag and redraws
 * the whole list from it. Avatars come from a remote photo through AvatarImageLoader. When there
 * is no photo or the load fails, a default image is picked by sex.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.utils.AvatarImageLoader;

import java.util.List;

/**
 * 选择联系人Adapter
 */
public class ContactSelectAdapter extends BaseAdapter {
    private Context context;
    private List<LiteContacts> contacts = null;

    class ContactViewHolder {
        //选择联系人对应的checkbox
        CheckBox checkBox = null;
        //头像
        CircleImageView avatarView;
        //昵称
        TextView nameView = null;
    }

    /**
     * Field initializers run before this constructor body in Java, so imageLoader is still null
     * here and a loader is always created. The loader is built on AppContext.instance rather than
     * the passed context.
     */
    public ContactSelectAdapter(Context context) {
        this.context = context;
        if (null == imageLoader) {
            imageLoader = new AvatarImageLoader(AppContext.instance);
        }
    }

    //头像加载Loader
    private AvatarImageLoader imageLoader = null;

    /**
     * Stores the caller's list reference itself, so checking a contact changes objects the caller
     * also holds; the list is redrawn at once.
     */
    public void setContacts(List<LiteContacts> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ContactViewHolder holder = null;
        // Border width and color are set only when a row is first inflated; recycled rows keep
        // them.
        if (null == convertView) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_chat_choice_contact_child, null);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contactChoiceView);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.buddy_listview_child_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.contactNameView);
            holder.avatarView.setBorderWidth(2);
            holder.avatarView.setBorderColor(AppContext.instance.getResources().getColor(R.color.white));
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        LiteContacts contact = (LiteContacts) getItem(position);

        final String sex = contact.getSex();
        String contactPhotoUrl = contact.getPhoto();

        String contactName = contact.getName();
        holder.nameView.setText(contactName != null ? contactName : "");

        // The listener and the checked state are replaced on every bind, so a recycled checkbox
        // always acts on, and shows, the contact now in its row.
        holder.checkBox.setOnClickListener(new ContactClickListener(contact));
        holder.checkBox.setChecked(contact.isChecked());

        if (TextUtils.isEmpty(contactPhotoUrl)) {
            setAvatar(holder.avatarView, sex);
        } else {
            startImageLoad(contactPhotoUrl, holder.avatarView, sex);
        }

        return convertView;
    }


    private void setAvatar(ImageView avatarView, String sex) {
        // Only the exact string "女" picks the girl image; null, empty or any other value, such as
        // "男", gets the boy image.
        if (TextUtils.isEmpty(sex) || (!sex.equals("女"))) {
            avatarView.setImageResource(R.drawable.ic_default_effigy_boy);
        } else {
            avatarView.setImageResource(R.drawable.ic_default_effigy_girl);
        }
    }

    private void startImageLoad(String photoUrl, ImageView imageView, final String sex) {

        String url = "http://203.0.113.10:8090/" + photoUrl;

        imageLoader.display(url, imageView, sex, new AvatarImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFailed(ImageView avatarView) {
                // The failed view passed back by the loader gets the default avatar for the sex
                // captured when the load started.
                setAvatar(avatarView, sex);
            }

            @Override
            public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * CheckBox点击监听
     */
    class ContactClickListener implements View.OnClickListener {

        private LiteContacts contact = null;

        public ContactClickListener(LiteContacts contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            // The click flips only the model flag; notifyDataSetChanged then rebinds the visible
            // rows, so each box matches its contact's flag.
            if (contact.isChecked()) {
                contact.setChecked(false);
            } else {
                contact.setChecked(true);
            }
            // 当某联系人被选中或取消选中时，立即刷新所有联系人列表
            notifyDataSetChanged();
        }
    }

}
