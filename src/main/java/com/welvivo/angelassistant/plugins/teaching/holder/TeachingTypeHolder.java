/*
 * Renders one evaluation-type row by reusing the department row layout and its name TextView:
 * createView inflates the row and caches that view, bindView shows the entity's name, and reset
 * clears the text.
 */
package com.welvivo.angelassistant.plugins.teaching.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingTypeEntity;
import com.welvivo.anhuiapp.R;

public class TeachingTypeHolder implements ItemRenderer<TeachingTypeEntity> {
    private Context context;
    private TextView nameView;

    public TeachingTypeHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, TeachingTypeEntity data, int position) {
        // createView must be called before bindView or reset, which write to the TextView cached
        // here; each createView call replaces the cached view.
        View rootView = layoutInflater.inflate(R.layout.item_teaching_dep, null);
        nameView = (TextView) rootView.findViewById(R.id.item_dep_name);
        return rootView;
    }

    @Override
    public void bindView(TeachingTypeEntity data, int position) {
        nameView.setText(data.getName());
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
    }


}
