/*
 * Shows a list of DepartmentInfoEntity rows, each as a single text label holding the department
 * name. The list is set from outside through setDepartments, and getView reuses recycled rows by
 * keeping the label's TextView in the row's tag.
 */
package com.welvivo.angelassistant.plugins.rotate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.rotate.bean.DepartmentInfoEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * Description：转科科室适配器
 */

public class DepartmentRotateAdapter extends BaseAdapter {

    private List<DepartmentInfoEntity> departments = null;
    Context context;

    public DepartmentRotateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty lists are ignored, so the previous list stays. The adapter does not notify the
     * view itself, so the caller refreshes the list after this call.
     */
    public void setDepartments(List<DepartmentInfoEntity> deptwo) {
        if (deptwo != null && deptwo.size() > 0) {
            departments = deptwo;
        }
    }

    @Override
    public int getCount() {
        return departments == null ? 0 : departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView depname = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.department_list_item, null);
            depname = (TextView) convertView.findViewById(R.id.rotate_dep_item_name);
            // The tag holds the TextView itself rather than a holder object, and the else branch
            // relies on this when it casts the tag.
            convertView.setTag(depname);
        } else {
            depname = (TextView) convertView.getTag();
        }

        depname.setText(departments.get(position).getDepName());

        return convertView;
    }
}
