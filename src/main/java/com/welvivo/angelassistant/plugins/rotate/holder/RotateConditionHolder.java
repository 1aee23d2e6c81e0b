/*
 * Shows one plain string per list row. createView inflates the row and keeps its single text view,
 * and bindView then writes the string into it.
 */
package com.welvivo.angelassistant.plugins.rotate.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

public class RotateConditionHolder implements ItemRenderer<String> {
    private TextView textView = null;

    @Override
    public View createView(LayoutInflater mInflater, String data, int position) {
        // The text view field is replaced on each createView, so bindView writes into the latest
        // inflated row.
        View view = mInflater.inflate(R.layout.layout_listitem_rotate_conditions, null);

        textView = (TextView) view.findViewById(R.id.tvRotateConditionText);

        return view;
    }

    @Override
    public void bindView(String data, int position) {
        // A null or empty string is shown as an empty text.
        textView.setText(TextUtils.isEmpty(data) ? "" : data);
    }

    /**
     * This resets the single text view. The position argument does not affect it.
     */
    @Override
    public void reset(int position) {
        textView.setText("");
    }
}
