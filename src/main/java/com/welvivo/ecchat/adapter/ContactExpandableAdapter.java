/*
 * Feeds an expandable list with departments as groups and each department's contacts as children.
 * setDepartments replaces the list and notifies the view, and the count and lookup methods then
 * read each department's depContactList, treating a null department or null list as having no
 * children. Group rows show the department name, its contact count and an arrow that follows the
 * expanded state. Child rows show a contact's name and an avatar loaded through AvatarImageLoader;
 * when there is no photo path, or loading fails, a default drawable chosen by the contact's sex
 * field is used instead.
 */
package com.welvivo.ecchat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.utils.AvatarImageLoader;

import java.util.List;

/**
 * 好友信息adapter
 */
public class ContactExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used as the context for inflating rows and reading resources, and passed to the avatar
     * loader.
     */
    private Activity activity = null;

    /**
     * Stays null until setDepartments receives a non-null list; until then getGroupCount reports 0
     * groups.
     */
    private List<LiteDepartment> departments = null;

    private AvatarImageLoader avatarLoader = null;

    public ContactExpandableAdapter(Activity activity) {
        this.activity = activity;
        this.avatarLoader = new AvatarImageLoader(this.activity);
    }

    /**
     * A null argument is ignored and the previous list stays. The list is kept as passed, so later
     * changes to it appear only after another notify.
     */
    public void setDepartments(List<LiteDepartment> departments) {
        if (departments == null) {
            return;
        }
        this.departments = departments;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        LiteDepartment dep = departments.get(groupPosition);
        if (dep == null || dep.depContactList == null) {
            return null;
        }
        return dep.depContactList.get(childPosition);
    }

    /**
     * Ids are just positions. Because hasStableIds returns false, the list does not rely on them
     * staying the same when the data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        LiteDepartment dep = departments.get(groupPosition);
        if (dep == null || dep.depContactList == null) {
            return 0;
        }
        return dep.depContactList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (departments == null) {
            return null;
        }
        return departments.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (departments == null) {
            return 0;
        }
        return departments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ContactChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ContactChildHolder();
            // The holder is stored as the row's tag, so a recycled row skips the findViewById
            // calls and the border setup.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_listitem_chat_contact_child, null);
            childHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.buddy_listview_child_avatar);
            childHolder.nickView = (TextView) convertView.findViewById(R.id.buddy_listview_child_nick);
            childHolder.avatarView.setBorderWidth(2);
            childHolder.avatarView.setBorderColor(activity.getResources().getColor(R.color.white));
            convertView.setTag(childHolder);
        } else {
            childHolder = (ContactChildHolder) convertView.getTag();
        }
        // A null contact returns the row without binding it, so a recycled row keeps the name and
        // avatar it showed last.
        final LiteContacts contact = (LiteContacts) getChild(groupPosition, childPosition);
        if (contact == null) {
            return convertView;
        }

        // 设置昵称
        String nickname = contact.getName();
        // A null or empty name becomes an empty string, so a recycled row does not keep the
        // previous contact's name.
        nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
        childHolder.nickView.setText(nickname);

        // 加载头像图片
        final String sex = contact.getSex();
        final String path = contact.getPhoto();
        // With no photo path the default avatar is set at once. Otherwise the path is appended to
        // a fixed server prefix and handed to the loader, whose callback sets the bitmap or, on
        // failure, the default avatar for the same sex.
        if (TextUtils.isEmpty(path)) {
            setDefaultAvatar(childHolder.avatarView, sex);
        } else {
            String url = "http://203.0.113.10:8090/" + path;
            avatarLoader.display(url, childHolder.avatarView, sex, new AvatarImageLoader.ImageLoadCallback() {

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
        return convertView;
    }

    /**
     * 设置默认头像
     * 
     * @param imageView
     * @param sex
     */
    private void setDefaultAvatar(ImageView imageView, String sex) {
        // Any sex value other than exactly "女", including null or empty, gives the boy drawable.
        // For example, "男" and "" both map to ic_default_effigy_boy.
        Integer defaultRid = R.drawable.ic_default_effigy_boy;
        if (!TextUtils.isEmpty(sex) && sex.equals("女")) {
            defaultRid = R.drawable.ic_default_effigy_girl;
        }
        imageView.setImageResource(defaultRid);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final LiteDepartment dep = (LiteDepartment) getGroup(groupPosition);
        ContactGroupViewHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new ContactGroupViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_listitem_chat_contact_group, null);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);
            groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.buddy_listview_image);
            groupHolder.countView = (TextView) convertView.findViewById(R.id.buddy_listview_group_num);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ContactGroupViewHolder) convertView.getTag();
            // A recycled group row is first reset to the collapsed arrow, and the expanded arrow
            // is set below only when isExpanded is true. This stops a row reused from an expanded
            // group from keeping the expanded arrow.
            groupHolder.arrowView.setImageResource(R.drawable.ic_no_expanded);
        }
        String groupName = dep == null ? null : dep.getDepartmentName();
        String groupNum = "";
        if (dep != null && dep.depContactList != null) {
            // The count is built by string concatenation, so a list of 5 contacts gives "5". A
            // null department or null list leaves the count empty rather than showing "0".
            groupNum = groupNum + dep.depContactList.size();
        }
        groupName = TextUtils.isEmpty(groupName) ? "" : groupName;
        groupHolder.nameView.setText(groupName);
        groupHolder.countView.setText(groupNum);
        if (isExpanded)
            groupHolder.arrowView.setImageResource(R.drawable.ic_expanded);
        return convertView;
    }

    class ContactGroupViewHolder {
        ImageView arrowView = null;

        TextView nameView = null;

        TextView countView = null;
    }

    class ContactChildHolder {
        CircleImageView avatarView = null;

        TextView nickView = null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
