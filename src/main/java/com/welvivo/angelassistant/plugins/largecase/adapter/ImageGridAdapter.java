/*
 * Shows up to nine picked or uploaded images in a grid, followed by a trailing add cell while
 * fewer than nine are present. getCount, getItem and isAddButton share one rule: the cell at index
 * images.size() is the add cell. Images that carry a server file URL load through the app image
 * loader, while local ones are drawn from their file paths. Tapping a cell's delete label sends a
 * broadcast with that cell's position, and setImages swaps the list and redraws the grid.
 */
package com.welvivo.angelassistant.plugins.largecase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.multiphotopicker.ImageDisplayer;
import com.welvivo.anhuiapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片 gridView 的Adapter
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which may be null; getCount and isAddButton both handle
     * a null list.
     */
    private List<ImageItem> images = new ArrayList<>();
    private Context context;
    private final int itemWidth = 120;
    private final int itemHeight = 120;

    public ImageGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list still yields one cell, and isAddButton treats that cell as the add cell
        // because the size counts as 0.
        if (images == null)
            return 1;

        // Nine images fill the grid, so no add cell is appended. For example, 9 images give 9
        // cells, while 4 images give 5 cells with the add cell at position 4.
        if (images.size() == 9) {
            return 9;
        }
        return (images.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Position p maps to image p; below nine images the add button position maps to null.
        if (images != null && images.size() == 9) {
            return images.get(position);
        } else if (images != null && position >= 0 && position < images.size()) {
            return images.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference and triggers a redraw, so getCount recomputes whether the add
     * cell appears.
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call instead of reusing convertView, which is why
        // the ViewHolder lint warning is suppressed.
        convertView = View.inflate(context, R.layout.activity_addoffice_item, null);
        ImageView picture = (ImageView) convertView.findViewById(R.id.item_grid_image);
        TextView delete = (TextView) convertView.findViewById(R.id.case_delete);
        // add button
        if (isAddButton(position)) {
            picture.setImageResource(R.drawable.btn_add_pic);
            picture.setBackgroundResource(R.color.white);
            delete.setVisibility(View.GONE);
        } else {
            // This branch runs only for positions below the list size, so the lookup stays in
            // range.
            ImageItem imageItem = images.get(position);
            delete.setVisibility(View.VISIBLE);
            // A non-empty file URL marks an image already on the server, and it is loaded by
            // prefixing the server API base to that path.
            if (imageItem.getFileUrl() != null && !imageItem.getFileUrl().equals("")) {
                String url = "http://203.0.113.10:8090/api" + imageItem.getFileUrl();
                AppContext.getImageLoader().displayImage(url, picture);
            } else {
                // A local image is first shown from its thumbnail and source paths, then replaced
                // by a bitmap decoded straight from the source file.
                ImageDisplayer.getInstance(context).display(picture, imageItem.thumbnailPath, imageItem.sourcePath);

                File file = new File(imageItem.sourcePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 decodes at one eighth of each dimension, so a 4000x3000 photo
                // becomes 500x375, which keeps memory per cell small.
                options.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeFile(imageItem.sourcePath, options);
                picture.setImageBitmap(bitmap);
            }
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured final position is the cell index that goes into the broadcast.
                sendDeleteBroadcast("CASE_DELETE",  position, images.get(position).getFielId());
            }
        });
        return convertView;
    }

    /**
     * Sends a broadcast with the given action and puts the index in the "position" extra for any
     * receiver registered for that action.
     */
    protected void sendDeleteBroadcast(String action, int position, String fielId) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    /**
     * 是否添加 按钮
     */
    private boolean isAddButton(int position) {
        // A null list counts as empty, so position 0 is then the add cell.
        int size = (images == null ? 0 : images.size());
        return position == size;
    }
}
