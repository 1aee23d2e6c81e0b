/*
 * Backs a grid of attached images that ends with an add cell, capped at nine images. Each image
 * cell shows the picture and a delete button. Clicking that button sends a broadcast carrying the
 * cell position, so the removal happens in whichever receiver listens, and the new list comes back
 * through setItems. A fresh view is inflated on every bind, with no recycling.
 */
package com.welvivo.angelassistant.adapters;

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

import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.multiphotopicker.ImageDisplayer;
import com.welvivo.anhuiapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items = new ArrayList<ImageItem>();
    private final int thumbWidth =120;
    private final int thumbHeight = 120;

    public ImageGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        // The add cell is counted after the images until nine are present: null gives 1 cell, 3
        // images give 4 cells with the add cell at position 3, and 9 images give 9 cells with no
        // add cell.
        if (items == null){
            return 1;
        } else if (items.size() == 9){
            return 9;
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // With fewer than nine images, position p maps to items[p], as getView reads it; the add
        // cell gives null.
        if (items != null && items.size() == 9) {
            return items.get(position);
        } else if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Replaces the list by reference and redraws, so a change in size moves the add cell at once.
     */
    public void setItems(List<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.activity_addoffice_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_grid_image);
        TextView case_delete = (TextView) view.findViewById(R.id.case_delete);

        // isAddPosition is true only at index items.size(). With nine images that index is past
        // the last cell, so a full grid never shows the add button.
        if(isAddPosition(position)) {
            imageView.setImageResource(R.drawable.btn_add_pic);
            imageView.setBackgroundResource(R.color.white);
            case_delete.setVisibility(View.GONE);
        } else {
            ImageItem item = items.get(position);
            case_delete.setVisibility(View.VISIBLE);

            ImageDisplayer.getInstance(context).display(imageView, item.thumbnailPath, item.sourcePath);
            File file = new File(item.sourcePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sampling by 8 decodes one eighth of the width and height, so a 4000x3000 photo
            // becomes 500x375. This bitmap is set on the view right after the displayer call.
            options.inSampleSize = 8;
            Bitmap bitmap =BitmapFactory.decodeFile(item.sourcePath, options);
            imageView.setImageBitmap(bitmap);
        }

        // The listener is attached on every cell, including the add cell, where the delete button
        // is hidden.
        case_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                broadcastAction("CASE_DELETE", position, items.get(position).getFielId());
            }
        });

        return view;
    }

    /**
     * Only the action and the position extra go into the intent, which is sent through the context
     * to receivers registered for that action.
     */
    protected void broadcastAction(String action, int position, String id) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 最后一格是“添加图片”按钮
    private boolean isAddPosition(int position){
        return position == (items == null ? 0 : items.size());
    }
}
