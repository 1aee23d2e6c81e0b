/*
 * Feeds a grid of images to pick from: each cell shows a thumbnail through the shared
 * ImageDisplayer and shows whether that ImageItem is selected. The selection flag lives on the
 * items themselves, so the caller changes isSelected and then rebinds. Cells are recycled through
 * a holder kept in the view tag.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.multiphotopicker.ImageDisplayer;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class ImageChooseAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items;


    public ImageChooseAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // Inflates the cell and caches its child views only when no recycled cell is passed in;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_image_choose_item, null);
            holder = new ItemViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedTagView = (ImageView) convertView.findViewById(R.id.selected_tag);
            holder.selectedBgView = (TextView) convertView.findViewById(R.id.image_selected_bg);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ImageItem item = items.get(position);
        ImageDisplayer.getInstance(context).display(holder.imageView, item.thumbnailPath, item.sourcePath);
        // Both branches set the tag icon, its visibility and the background, because a recycled
        // cell may still carry the look of a different item.
        if (item.isSelected) {
            holder.selectedTagView.setImageDrawable(context.getResources().getDrawable(R.drawable.radiobutton_selector));
            holder.selectedTagView.setVisibility(View.VISIBLE);
            holder.selectedBgView.setBackgroundResource(R.drawable.image_selected);
        } else {
            holder.selectedTagView.setImageDrawable(null);
            holder.selectedTagView.setVisibility(View.GONE);
            holder.selectedBgView.setBackgroundResource(R.color.light_gray);
        }

        return convertView;
    }


    /**
     * Caches the three child views of a cell so findViewById runs once per inflated view.
     */
    static class ItemViewHolder {
        private ImageView imageView;
        private ImageView selectedTagView;
        private TextView selectedBgView;
    }
}
