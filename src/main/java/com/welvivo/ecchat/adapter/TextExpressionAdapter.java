/*
 * Feeds a grid whose items are either emoticon keys or plain text. setTexts stores the strings and
 * takes ChatConstants.unreadCounts as the map from key to resource. getItemViewType marks strings
 * containing "[witcure_qq" or "[witcure_gif" as type 0 and everything else as type 1. getView
 * builds or recycles a GifEmoticonHolder for type 0, which plays the resource mapped to the key in
 * a DynamicImageView, or a TextMessageHolder for type 1, which shows the string in an
 * ExpressionTextView.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.view.DynamicImageView;
import com.welvivo.ecchat.view.ExpressionTextView;

import java.util.List;
import java.util.Map;

/**
 * 文本和QQ表情的适配器
 */
public class TextExpressionAdapter extends SuperAdapter {

    public TextExpressionAdapter(Context context) {
        super(context);
    }

    /**
     * Public, and filled by setTexts; until it is set, getView returns null for every position.
     */
    public Map<String, Integer> emoticonMap = null;

    public List<String> texts = null;

    /**
     * Null is ignored and the old texts stay. The emoticon map is read again on each call.
     */
    public void setTexts(List<String> texts) {
        if (texts == null) {
            return;
        }
        this.texts = texts;
        this.emoticonMap = ChatConstants.unreadCounts;
        super.refreshData();
    }

    @Override
    public int getCount() {
        if (texts != null) {
            return texts.size();
        } else {
            // With no texts, the base class gives 0 rows.
            return super.getCount();
        }
    }

    @Override
    public Object getItem(int position) {
        if (texts != null) {
            return texts.get(position);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (texts != null) {
            String text = texts.get(position);
            // This is a substring match, so text such as "hi [witcure_qq" is still treated as an
            // emoticon. Null or empty text is type 1.
            if (!TextUtils.isEmpty(text) && (text.contains("[witcure_qq") ||
                    text.contains("[witcure_gif"))) {
                return 0;
            } else {
                return 1;
            }
        } else {
            // Returned only when texts is null, which is also when getCount is 0.
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (texts == null || emoticonMap == null) {
            return null;
        }
        String text = texts.get(position);
        // Null text is replaced by an empty string before it is passed to createView and bindView.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (itemType == -1 || itemType > 2) {
            return null;
        }
        // New rows get a holder that matches the type, stored as the row's tag; recycled rows are
        // reset instead. Because rows are recycled by view type, the cast of the tag below matches
        // the holder that was stored.
        if (convertView == null) {
            switch (itemType) {
                case 0:
                    GifEmoticonHolder holder = new GifEmoticonHolder();
                    convertView = holder.createView(inflater, text, position);
                    convertView.setTag(holder);
                    break;
                case 1:
                    TextMessageHolder textHolder = new TextMessageHolder();
                    convertView = textHolder.createView(inflater, text, position);
                    convertView.setTag(textHolder);
                    break;
            }
        } else {
            switch (itemType) {
                case 0:
                    GifEmoticonHolder holder = (GifEmoticonHolder) convertView.getTag();
                    holder.reset(position);
                    break;
                case 1:
                    TextMessageHolder textHolder = (TextMessageHolder) convertView.getTag();
                    textHolder.reset(position);
                    break;
            }
        }
        // Binding happens after creation or reset in both cases, using the holder read back from
        // the tag.
        switch (itemType) {
            case 0:
                ((GifEmoticonHolder) convertView.getTag()).bindView(text, position);
                break;
            case 1:
                ((TextMessageHolder) convertView.getTag()).bindView(text, position);
                break;
        }
        return convertView;
    }

    /**
     * QQ表情的ViewHolder
     */
    class GifEmoticonHolder implements ItemRenderer<String> {

        private DynamicImageView gifView;

        public GifEmoticonHolder() {
            gifView = null;
        }

        @Override
        public View createView(LayoutInflater inflater, String item, int position) {
            View convertView = inflater.inflate(R.layout.layout_listitem_chat_emoticon_dynamic, null);
            gifView = (DynamicImageView) convertView.findViewById(R.id.emote_item_gif_image);
            return convertView;
        }

        @Override
        public void bindView(String item, int position) {
            // With no map, an empty map, or no entry for the key, the method returns without
            // touching the view.
            if (emoticonMap == null || emoticonMap.size() <= 0) {
                return;
            }
            if (!emoticonMap.containsKey(item)) {
                return;
            }
            Integer resourceId = emoticonMap.get(item);
            if (resourceId != null) {
                try {
                    // If setMovieResource throws NullPointerException, the emoticon view is hidden
                    // instead.
                    synchronized (gifView) {
                        gifView.setMovieResource(resourceId);
                    }
                } catch (NullPointerException e) {
                    gifView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Does nothing, so a reused emoticon cell keeps its image until bindView sets a new one.
         */
        @Override
        public void reset(int position) {
        }
    }

    /**
     * 文本信息的ViewHolder
     */
    class TextMessageHolder implements ItemRenderer<String> {

        private ExpressionTextView textView;

        public TextMessageHolder() {
            textView = null;
        }

        @Override
        public View createView(LayoutInflater inflater, String item, int position) {
            View convertView = inflater.inflate(R.layout.layout_griditem_chat_text, null);
            textView = (ExpressionTextView) convertView.findViewById(R.id.message_etv_msgtext);
            return convertView;
        }

        @Override
        public void bindView(String item, int position) {
            textView.setText(item);
        }

        @Override
        public void reset(int position) {
            // Clears the old text before bindView sets the new one.
            textView.setText("");
        }
    }

    /**
     * Looks up a drawable by resource name in the app's own package. getIdentifier returns 0 when
     * no drawable has that name.
     */
    public int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

}
