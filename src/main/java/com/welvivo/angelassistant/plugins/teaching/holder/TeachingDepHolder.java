/*
 * Renders one department row for a list adapter: createView inflates the row layout and keeps its
 * name TextView, bindView writes the entity's name into it, and reset blanks it. createView must
 * run before bindView or reset, because both of them write to the stored view.
 */
package com.welvivo.angelassistant.plugins.teaching.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

public class TeachingDepHolder implements ItemRenderer<DeptEntity> {
    private Context context;
    private TextView nameView;

    public TeachingDepHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, DeptEntity data, int position) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied at
        // this point.
        View rootView = layoutInflater.inflate(R.layout.item_teaching_dep, null);
        nameView = (TextView) rootView.findViewById(R.id.item_dep_name);
        return rootView;
    }

    @Override
    public void bindView(DeptEntity data, int position) {
        nameView.setText(data.getName());
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
    }


}
