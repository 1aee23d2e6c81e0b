/*
 * Lists condition strings in rows built by RotateConditionHolder, and uses the SuperAdapter's own
 * data until a non-empty array is set. getView gets the item through getItem and either builds a
 * holder and view for a new row or reuses the tagged holder for a recycled one. It then binds the
 * string to the holder.
 */
package com.welvivo.angelassistant.plugins.rotate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.angelassistant.adapters.SuperAdapter;
import com.welvivo.angelassistant.plugins.rotate.holder.RotateConditionHolder;

/**
 * Description：轮转条件适配器
 *
 */

public class RotateConditionsAdapter extends SuperAdapter {

    private String[] conditions = null;

    public RotateConditionsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Null or empty arrays are ignored and keep the current conditions. A non-empty array replaces
     * them and triggers refresh.
     */
    public void setConditions(String[] conds) {
        if (conds != null && conds.length > 0) {
            conditions = conds;
            refresh();
        }
    }

    @Override
    public int getCount() {

        if (conditions != null) {
            return conditions.length;
        }
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {

        if (conditions != null) {
            return conditions[position];
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = (String) this.getItem(position);

        // A null entry in the conditions array yields a null view instead of a bound row.
        if (item == null)
            return null;

        RotateConditionHolder holder = null;

        if (convertView == null) {
            holder = new RotateConditionHolder();
            convertView = holder.createView(inflater, item, position);
            convertView.setTag(holder);
        } else {
            holder = (RotateConditionHolder) convertView.getTag();
            // A recycled holder is moved to the new position before bindView runs.
            holder.reset(position);
        }

        holder.bindView(item, position);

        return convertView;
    }
}
