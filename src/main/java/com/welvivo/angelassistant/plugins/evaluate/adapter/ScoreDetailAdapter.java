/*
 * Lists ScoreItemEntity objects one per row, writing each item's score string into a text view on
 * a recycled row layout. The list is replaced through setItems, which only accepts and redraws a
 * non-empty list.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class ScoreDetailAdapter extends BaseAdapter {
    private Context context;
    private List<ScoreItemEntity> items;

    public ScoreDetailAdapter(Context context, List<ScoreItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<ScoreItemEntity> items) {
        // A null or empty list is ignored and the current rows stay on screen, so this method
        // cannot be used to clear the list.
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder = null;
        if (convertView == null) {
            holder = new DetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_evaluation_detail, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.page_score_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.page_score_num);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        // A null or empty score shows as blank text; setting it on every bind overwrites whatever
        // the recycled row last held.
        holder.scoreView.setText(TextUtils.isEmpty(items.get(position).getScore()) ? "" : items.get(position).getScore());
        return convertView;
    }


    class DetailViewHolder {
        TextView nameView;
        TextView scoreView;
    }
}
