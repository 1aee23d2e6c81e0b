/*
 * Shows a list of ImpressEntity objects as one checkbox per row, labelled with the impression name
 * and checked from the entity's isChecked flag. The list can be swapped through setImpresses,
 * which keeps the old list when given null but still redraws.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welvivo.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImpressAdapter extends BaseAdapter {
    Context context;
    List<ImpressEntity> impresses;
    private Map<Integer, Boolean> checkedStates;
    private List selected = new ArrayList();
    private String query = null;

    public ImpressAdapter(Context context, List<ImpressEntity> impresses) {
        this.context = context;
        this.impresses = impresses;
    }

    public void setImpresses(List<ImpressEntity> impresses) {
        if (impresses != null) {
            this.impresses = impresses;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        if (this.impresses != null) {
            return this.impresses.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return impresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImpressViewHolder holder = null;
        if (convertView == null) {
            holder = new ImpressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_impress, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.impress_box);
            convertView.setTag(holder);
        } else {
            holder = (ImpressViewHolder) convertView.getTag();
        }
        holder.checkBox.setText(impresses.get(position).getImpressName());
        // Boolean.TRUE.equals treats a null flag as unchecked. The checked state is set explicitly
        // in both branches because a recycled checkbox keeps its last state.
        if (Boolean.TRUE.equals(impresses.get(position).getIsChecked())) {
            holder.checkBox.setChecked(true);
            impresses.get(position).setIsChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    class ImpressViewHolder {
        CheckBox checkBox;
    }
}
