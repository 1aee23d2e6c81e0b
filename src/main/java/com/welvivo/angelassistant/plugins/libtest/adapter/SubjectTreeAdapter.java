/*
 * Backs a two-level expandable list of subject tree nodes. Each top-level LTSubectTree is a group,
 * and the entries of its getSubAmbufTreeList are that group's children. Data arrives only through
 * setTrees, and until then trees is null, so the count and lookup methods throw if the list
 * queries them first. Group rows show the node name and an open or closed indicator, and child
 * rows show a 1-based index before the name. Both row kinds reuse recycled views through holder
 * objects stored as view tags.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.anhuiapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 练习树形结构：标题适配器
 */
public class SubjectTreeAdapter extends BaseExpandableListAdapter {

    private Activity activity = null;
    private LTSubjectDao subjectDao = null;
    private List<LTSubectTree> trees = null;
    private HashMap<String, Object> cache = new HashMap<String, Object>();

    public SubjectTreeAdapter(Activity activity) {

        this.activity = activity;
        subjectDao = new LTSubjectDao(activity);
    }

    public void setTrees(List<LTSubectTree> trees) {

        // A null or empty list is ignored, keeping the previous trees and skipping the
        // notification, so the tree cannot be emptied through this method.
        if (trees == null || trees.size() <= 0) {

            return;
        }
        this.trees = trees;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Indexes the group, then its child list, directly. A group whose child list is null
        // throws here and in getChildrenCount.
        return trees.get(groupPosition).getSubAmbufTreeList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        // Inflates and looks up the subviews only for a new row. A recycled row gets its holder
        // back from the tag, so findViewById runs once per row view.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_all_questions_tow, null);
            holder = new ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.all_questions_name_tow);
            convertView.setTag(holder);
        } else {

            holder = (ChildViewHolder) convertView.getTag();
        }

        LTSubectTree child = (LTSubectTree) getChild(groupPosition, childPosition);
        // When the child or its name is null the text is left untouched, and the recycled view
        // keeps its old text. For childPosition 0 and name "A" the row reads "1  A", with two
        // spaces.
        if (child != null && child.getTreeFieldname() != null) {

            // 设置名称
            holder.nameView.setText((childPosition + 1) + "  " + child.getTreeFieldname());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return trees.get(groupPosition).getSubAmbufTreeList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return trees.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return trees.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Ids are plain positions, not node identities, which matches hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_all_questions, null);
            holder = new GroupViewHolder();
            holder.indicator = (ImageView) convertView.findViewById(R.id.select_dep_open_group);
            holder.title = (TextView) convertView.findViewById(R.id.all_questions_name);
            convertView.setTag(holder);
        } else {

            holder = (GroupViewHolder) convertView.getTag();
        }

        LTSubectTree group = (LTSubectTree) getGroup(groupPosition);
        // As with children, a null group or name leaves the recycled title text unchanged.
        if (group != null && group.getTreeFieldname() != null) {

            // 设置名称
            holder.title.setText(group.getTreeFieldname());
        }
        // The image is chosen again on every call, so a recycled row always matches its current
        // state: questions_02 when expanded, questions_01 when collapsed.
        if (isExpanded) {
            holder.indicator.setImageResource(R.drawable.questions_02);
        } else {
            holder.indicator.setImageResource(R.drawable.questions_01);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true lets child rows be selected and receive child click events.
        return true;
    }

    /**
     * Caches a row's subviews so binding skips the lookups.
     */
    class GroupViewHolder {

        ImageView indicator = null;
        TextView title = null;
    }

    class ChildViewHolder {

        TextView nameView = null;
        TextView countView = null;
    }

}
