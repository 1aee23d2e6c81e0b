/*
 * Drives an expandable list of evaluation items. Each group is a CourseItemListEntity with a title
 * and a maximum score, and its children are that entity's options, each drawn as a checkbox
 * labelled with its score. items is shared with the caller and holds the checked state. A checkbox
 * click checks only that option in its group, refreshes the list and broadcasts the group and
 * option positions, while toggleOption sets one option from outside. Scores are shown after
 * integer division by 100.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.teachingevaluation.bean.CourseItemListEntity;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.CourseItemOptionList;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class CourseItemAdapter extends BaseExpandableListAdapter {
    /**
     * Null until setItems receives a non-empty list, so setItems must run before the list view
     * asks for counts. The caller's list is stored as given, and option check flags are changed on
     * it in place.
     */
    private List<CourseItemListEntity> items;
    /**
     * Used both to inflate rows and to send the check broadcasts.
     */
    private Activity activity = null;

    public CourseItemAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<CourseItemListEntity> items) {
        // A null or empty list is ignored, and the previous items, if any, stay shown.
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups without an option list report no children instead of failing.
        if (items.get(groupPosition).getTemplateItemOptionList() != null) {
            return items.get(groupPosition).getTemplateItemOptionList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (items.get(groupPosition).getTemplateItemOptionList() != null) {
            return items.get(groupPosition).getTemplateItemOptionList().get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat the group position and hasStableIds is false, so these ids do not
        // identify a single option.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_evalua_group, null);
            groupHolder = new GroupViewHolder();
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.course_group_name);
            groupHolder.scoreView = (TextView) convertView.findViewById(R.id.course_group_score);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        CourseItemListEntity item = (CourseItemListEntity) getGroup(groupPosition);
        // When the title is null or the score is not positive, the matching label is not set.
        if (item != null && item.getTitle() != null) {
            groupHolder.nameView.setText(item.getTitle());
        }
        if (item != null && item.getMaxScore() > 0) {
            // Integer division: a max score of 1550 shows as "15分".
            int maxScore = item.getMaxScore() / 100;
            groupHolder.scoreView.setText(maxScore +"分");
        }
        return convertView;
    }

    class GroupViewHolder {
        TextView nameView = null;
        TextView scoreView = null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckBoxHolder cHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_evalua_child, null);
            cHolder = new CheckBoxHolder();
            cHolder.checkBox = (CheckBox) convertView.findViewById(R.id.course_child_check);
            convertView.setTag(cHolder);
        } else {
            cHolder = (CheckBoxHolder) convertView.getTag();
        }

        CourseItemOptionList item = (CourseItemOptionList) getChild(groupPosition, childPosition);
        // Null options or null titles leave the checkbox's state and text as they are.
        if (item !=null && item.getTitle() != null && item.getTitle() != null) {
            cHolder.checkBox.setChecked(item.isCheck());
            int val = 0;
            // Non-positive values show as 0; a value of 250 shows as "title(2分)".
            if (item.getVal()>0){
                val = item.getVal()/100;
            }
            cHolder.checkBox.setText(item.getTitle()+"("+val+"分)");
        }
        // A new listener is bound on every call, so it carries the positions of the row now shown
        // rather than those of the row the view was first made for.
        cHolder.checkBox.setOnClickListener(new ChildClickListener(groupPosition, childPosition, cHolder));
        return convertView;
    }

    /**
     * Carries the group and option positions captured when the row was bound.
     */
    class ChildClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;
        private CheckBoxHolder holder;

        ChildClickListener(int groupPosition, int childPosition, CheckBoxHolder holder) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // single choice within a group: check the clicked option, clear the others
            for (int i = 0; i < items.get(groupPosition).getTemplateItemOptionList().size(); i++) {
                if (i == childPosition) {
                    // An option that is already checked stays checked, so clicking it again does
                    // not clear the selection.
                    if (items.get(groupPosition).getTemplateItemOptionList().get(i).isCheck() == false) {
                        items.get(groupPosition).getTemplateItemOptionList().get(i).setCheck(true);
                    }

                } else {
                    items.get(groupPosition).getTemplateItemOptionList().get(i).setCheck(false);
                }
            }

            notifyDataSetChanged();
            // The broadcast always reports true with action "COURSE", since the clicked option is
            // checked once the loop ends.
            sendCheckBroadcast("COURSE", groupPosition, childPosition, true);
        }
    }

    /**
     * Parameters come as child then group. The option is set checked if any option in the group,
     * itself included, is unchecked, and unchecked only when all are checked. Example: with flags
     * [true,false,true], toggling index 0 sets it true; with [true,true,true] it becomes false.
     * The result is sent in a broadcast with an empty action.
     */
    public void toggleOption(int childPosition, int groupPosition) {
        int count = items.get(groupPosition).getTemplateItemOptionList().size();
        boolean result = false;
        for (int i = 0; i < count; i++) {
            if (items.get(groupPosition).getTemplateItemOptionList().get(i).isCheck() == false) {
                result = true;
            }
        }
        items.get(groupPosition).getTemplateItemOptionList().get(childPosition).setCheck(result);
        sendCheckBroadcast("", groupPosition, childPosition, result);
        notifyDataSetChanged();
    }

    class CheckBoxHolder {
        private CheckBox checkBox;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable, so an option is chosen only through the checkbox click
        // listener.
        return false;
    }

    /**
     * name becomes the intent action, so receivers tell kinds of change apart by it; the positions
     * and the flag travel as extras.
     */
    protected void sendCheckBroadcast(String name, int groupPosition, int childPosition, boolean childrenAllIsChecked) {
        Intent intent = new Intent();
        intent.setAction(name);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("childrenAllIsChecked", childrenAllIsChecked);
        activity.sendBroadcast(intent);
    }
}
