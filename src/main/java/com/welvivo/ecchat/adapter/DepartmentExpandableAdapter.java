/*
 * Backs an expandable list of departments and their contacts, handing row creation and binding to
 * DepartmentHolder for groups and to ContactHolder for children. Each holder is created with
 * createView on first use and reset with the new position when its row is recycled; it is then
 * given this adapter and bound to the item. Child rows for a null contact, or for the account that
 * is signed in to VoIP, are hidden with GONE, so the visible list can be shorter than
 * getChildrenCount reports.
 */
package com.welvivo.ecchat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.chatview.ContactHolder;
import com.welvivo.ecchat.chatview.DepartmentHolder;
import com.welvivo.ecchat.database.AccountState;

import java.util.List;

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter {

    private Activity activity = null;

    private List<LiteDepartment> departments = null;

    private LayoutInflater inflater = null;
    // 群组
    private LiteGroup selectedGroup = null;

    public LiteGroup getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(LiteGroup selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public DepartmentExpandableAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Notifies the list without replacing the data, so changes made in place to the department
     * list or its contacts become visible.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    public void setDepartments(List<LiteDepartment> departments) {
        // Both a null list and an empty list are ignored, so the previous departments stay on
        // screen when the new list is empty.
        if (departments == null || departments.size() <= 0) {
            return;
        }

        this.departments = departments;

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        LiteDepartment dep = this.departments.get(groupPosition);
        if (dep == null || dep.depContactList == null) {
            return null;
        }
        return dep.depContactList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        LiteDepartment dep = this.departments.get(groupPosition);
        if (dep == null || dep.depContactList == null) {
            return 0;
        }
        return dep.depContactList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null list and an empty list both give no group, and getGroupCount applies the same
        // test.
        if (this.departments == null || this.departments.size() <= 0) {
            return null;
        }
        return this.departments.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (this.departments == null || this.departments.size() <= 0) {
            return 0;
        }
        return this.departments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ContactHolder holder = null;

        if (convertView == null) {
            holder = new ContactHolder();
            // The holder creates the row and is stored as its tag. reset is called only on
            // recycled rows, with the new child position.
            convertView = holder.createView(inflater, null, childPosition);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
            holder.reset(childPosition);
        }
        final LiteContacts item = (LiteContacts) this.getChild(groupPosition, childPosition);
        if (item == null) {
            // GONE keeps the row in the adapter but lets it take no space.
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        // 不显示当前登录账号本人
        if (AccountState.isVoipLoggedIn() && AppUtils.current.getVoipAccount().equals(item.getContactid())) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        // Visibility is set back to VISIBLE explicitly because a recycled row may have been hidden
        // by one of the branches above.
        convertView.setVisibility(View.VISIBLE);

        holder.setAdapter(this);
        // The holder receives the adapter and its parent department before bindView, so binding
        // can refer to both.
        holder.setDepartment((LiteDepartment) this.getGroup(groupPosition));
        holder.bindView(item, childPosition);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DepartmentHolder holder = null;
        if (convertView == null) {
            holder = new DepartmentHolder();
            convertView = holder.createView(inflater, null, groupPosition);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentHolder) convertView.getTag();
            holder.reset(groupPosition);
        }
        LiteDepartment item = (LiteDepartment) this.getGroup(groupPosition);
        if (item == null) {
            // A missing department returns the reset row without binding it.
            return convertView;
        }
        holder.setAdapter(this);
        holder.bindView(item, groupPosition);
        // setExpanded is called on every bind, including for recycled rows, so the holder reflects
        // the current state of this group.
        holder.setExpanded(isExpanded);
        return convertView;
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
