/*
 * Renders one row of a file list. createView inflates the row layout and keeps its name TextView
 * in a field, and bindView writes the entity's file name into that view. Because the view is
 * cached on the holder, each holder serves one row and createView must run before bindView.
 */
package com.welvivo.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingFileEntity;
import com.welvivo.anhuiapp.R;

public class AppraisingFileHolder implements ItemRenderer<AppraisingFileEntity> {
    private TextView nameView;
    private Context context;
    public AppraisingFileHolder(Context context) {
        this.context  =context;
    }
    @Override
    public View createView(LayoutInflater inflater, AppraisingFileEntity data, int position) {
        View view = inflater.inflate(R.layout.item_appraising_file, null);
        nameView = (TextView) view.findViewById(R.id.appraising_file_name);
        return view;
    }

    @Override
    public void bindView(AppraisingFileEntity data, int position) {
        nameView.setText(data.getFileName());
    }

    @Override
    public void reset(int position) {

    }
}
