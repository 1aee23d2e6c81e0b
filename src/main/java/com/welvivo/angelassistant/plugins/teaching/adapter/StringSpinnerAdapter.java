/*
 * Supplies a Spinner with rows built from a String array, using platform single-text layouts for
 * both the closed selection and each drop-down row. Both view methods reuse a passed-in
 * convertView when there is one. They then set text1 to the entry at that position, at size 14, in
 * the same color resource.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

public class StringSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Indexed directly by position in both view methods; the same array goes to the superclass, so
     * its length matches the count the adapter reports.
     */
    private String[] items;
    private Context context;

    public StringSpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            // The parent's background turns white only when a fresh drop-down row is inflated, not
            // when a recycled row is bound.
            parent.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(items[position]);
        title.setTextSize(14);
        title.setTextColor(context.getResources().getColor(R.color.t_reward_matter));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(items[position]);
        title.setTextSize(14);
        title.setTextColor(context.getResources().getColor(R.color.t_reward_matter));
        return convertView;
    }
}
