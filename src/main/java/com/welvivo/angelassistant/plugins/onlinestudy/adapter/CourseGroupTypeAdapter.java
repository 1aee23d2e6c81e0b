/*
 * Shows the first level of course categories as a list of names, one text view per row, with each
 * view kept in its row's tag for reuse. A row's background is white when its entity's expand flag
 * is set and the bg color otherwise, so that flag marks the selected or open category. Callers
 * change the flags on the entities and then call setTypes to redraw.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 在线学习课程分类第一级分类adapter
 */
public class CourseGroupTypeAdapter extends BaseAdapter {

    private Context context = null;

    private List<ResourceTypeEntity> types = null;

    private int level = 0;

    public CourseGroupTypeAdapter(Context context, List<ResourceTypeEntity> types) {
        this.context = context;
        this.types = types;
    }

    /**
     * Whether the list is new or the same one with changed expand flags, the redraw reapplies
     * every row's background.
     */
    public void setTypes(List<ResourceTypeEntity> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView = null;
        if (convertView == null) {
            nameView = new TextView(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.course_group_type_item, null);
            // The text view found in the inflated layout is the one stored in the tag and reused
            // for later binds.
            nameView = (TextView) convertView.findViewById(R.id.course_group_type_item_name);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(types.get(position).getName());
        // Both branches set a color, so a recycled row never keeps the highlight of the category
        // it showed before.
        if (types.get(position).getExpand()) {
            nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            nameView.setBackgroundColor(context.getResources().getColor(R.color.bg));
        }
        return convertView;
    }



}
