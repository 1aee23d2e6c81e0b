/*
 * Fills a grid with the names of the child categories passed in at construction. Each cell's text
 * view is kept in the cell's tag for reuse. The list is fixed for the adapter's life, since there
 * is no setter, so a different set of children needs a new adapter. sendChangeTextBroadcast sends
 * a cell position under the "CHANGE_TEXT" action.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 课程分类网格adapter
 */
public class ResourceTypeGridAdapter2 extends BaseAdapter {

    private Context context = null;

    private List<ResourceTypeEntity> resourceTypes = null;

    public ResourceTypeGridAdapter2(Context context, List<ResourceTypeEntity> resourceTypes) {
        this.context = context;
        this.resourceTypes = resourceTypes;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null. CourseTypeAdapter only creates this
        // adapter when the list has at least one item.
        return resourceTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return resourceTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView nameView = null;
        if (convertView == null) {
            nameView = new TextView(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.course_name_grid_item, null);
            nameView = (TextView) convertView.findViewById(R.id.course_name_grid_item_name);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        // The name is rebound on every call, so a recycled cell shows the entity at its new
        // position.
        nameView.setText(resourceTypes.get(position).getName());
        return convertView;
    }

    /**
     * Sends a broadcast with action "CHANGE_TEXT" and the cell index under the extra "position".
     */
    protected void sendChangeTextBroadcast(int position) {
        Intent intent = new Intent();
        intent.setAction("CHANGE_TEXT");
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

}
