/*
 * Shows static emoticon images, one for each string key in the list passed to StringListAdapter.
 * Each key is looked up in ChatConstants.unreadCounts to get the drawable resource id for its
 * image.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.support.ChatConstants;

import java.util.List;

public class EmoticonStaticAdapter extends StringListAdapter {

    public EmoticonStaticAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonImageHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_listitem_chat_emoticon_static, null);
            holder = new EmoticonImageHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.emote_item_iv_image);
            convertView.setTag(holder);
        } else {
            holder = (EmoticonImageHolder) convertView.getTag();
        }
        // Keys come straight from the item list. The holder's ImageView is reused for recycled
        // rows, and setImageResource replaces the previous image.
        final String key = (String) getItem(position);
        int picId = ChatConstants.unreadCounts.get(key);
        holder.imageView.setImageResource(picId);
        return convertView;
    }

    /**
     * 静态表情的ViewHolder
     * 
     */
    class EmoticonImageHolder {
        ImageView imageView;
    }
}
