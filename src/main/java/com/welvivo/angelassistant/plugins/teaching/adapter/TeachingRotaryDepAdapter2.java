/*
 * Feeds an expandable list with groups and their checkable children, both typed as
 * TeachingRotaryDepEntity. setGroups must supply a list before the list asks for counts, since
 * getGroupCount reads groupList directly. Group rows show a name and an icon that follows the
 * expanded state. Child rows are checkboxes bound to each child's check flag. A checkbox click
 * flips that flag through toggleChild, which broadcasts the positions and new state from the
 * hosting activity and then refreshes the list so every row rebinds from the entities.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.teaching.bean.TeachingRotaryDepEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 *巡回部门联动列表适配器
 */

public class TeachingRotaryDepAdapter2 extends BaseExpandableListAdapter {
    private Activity activity = null;
    private List<TeachingRotaryDepEntity> groupList;

    public TeachingRotaryDepAdapter2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null or empty input is ignored, and the earlier list stays with no refresh; otherwise the
     * given reference is kept, not copied.
     */
    public void setGroups(List<TeachingRotaryDepEntity> groupList) {
        if (groupList != null && groupList.size() > 0) {
            this.groupList = groupList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose child list is null counts as having no children, so the list asks for no
        // child rows under it.
        if (groupList.get(i).getChildList() != null) {
            return groupList.get(i).getChildList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        if (groupList.get(i).getChildList() != null) {
            return groupList.get(i).getChildList().get(i1);
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        // A new view is inflated and its holder stored as the tag only when none is passed in; a
        // recycled view already carries its holder.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_rotary_dep_group, null);
            holder = new GroupViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.rotary_dep_group);
            holder.nameText = (TextView) view.findViewById(R.id.rotary_dep_group_name);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        TeachingRotaryDepEntity groupInfo = (TeachingRotaryDepEntity) getGroup(i);
        if (groupInfo != null && groupInfo.getName() != null) {
            holder.nameText.setText(groupInfo.getName());
        }
        // b is the expanded flag from the list, so the icon switches drawables as the group opens
        // and closes.
        if (b) {
            holder.icon.setImageResource(R.drawable.questions_02);
        } else {
            holder.icon.setImageResource(R.drawable.questions_01);
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_teaching_child, null);
            holder = new ChildViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.teaching_child_check);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        TeachingRotaryDepEntity child = (TeachingRotaryDepEntity) getChild(i, i1);
        // Text and checked state are read from the entity on each bind, so a recycled checkbox
        // shows the flag of the child now in that row.
        if (child != null && child.getName() != null) {
            holder.checkBox.setText(child.getName());
            holder.checkBox.setChecked(child.isCheck());
        }
        // A fresh listener is attached on every bind so it holds this row's positions, replacing
        // the one from the view's earlier use.
        holder.checkBox.setOnClickListener(new ChildCheckListener(i, i1, holder));
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning false keeps child rows from being selectable through the list, so toggling
        // goes only through the checkbox listener.
        return false;
    }

    // 标题视图类
    class GroupViewHolder {
        ImageView icon = null; // 标题图标
        TextView nameText = null; // 标题名称
    }

    // 选项的视图类
    class ChildViewHolder {
        private CheckBox checkBox;
    }

    // 选项的监听器
    class ChildCheckListener implements View.OnClickListener {
        private int groupPosition; // 条目的标题下标
        private int childPosition; // 条目的选项下标
        private ChildViewHolder holder; // 相应的视图

        ChildCheckListener(int groupPosition, int childPosition, ChildViewHolder holder) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.holder = holder;
        }

        /**
         * The click has already changed the checkbox, so it is set to the inverse of the stored
         * flag and toggleChild then flips the flag the same way. Example: the stored flag is
         * false, the click shows true, this line sets true, and toggleChild stores true.
         */
        @Override
        public void onClick(View view) {
            // 注意这里要重新取反,从对应的组条目中获取是否选中的状态
            holder.checkBox.setChecked(!groupList.get(groupPosition).getChildList().get(childPosition).isCheck());
            toggleChild(childPosition, groupPosition);
        }
    }

    // 切换选项
    public void toggleChild(int childPosition, int groupPosition) {
        // Needs a non-null child list for groupPosition, which holds because only a shown child
        // row reaches here. The new state is the inverse of the clicked child's stored value.
        TeachingRotaryDepEntity toggleChild = groupList.get(groupPosition).getChildList().get(childPosition);
        boolean isChecked = !toggleChild.isCheck();
        toggleChild.setCheck(isChecked);
        // The last argument is this one child's new state, though the parameter and extra are
        // named childrenAllIsChecked.
        sendCheckBroadcast("", groupPosition, childPosition, isChecked);
        notifyDataSetChanged();
    }

    // 发送广播
    protected void sendCheckBroadcast(String actionName, int groupPosition, int childPosition, boolean childrenAllIsChecked) {
        // Extras carry two positions and a boolean under fixed keys; no target component is set,
        // and the intent goes out through the constructor's activity.
        Intent intent = new Intent();
        intent.setAction(actionName);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("childrenAllIsChecked", childrenAllIsChecked);
        activity.sendBroadcast(intent);
    }
}
