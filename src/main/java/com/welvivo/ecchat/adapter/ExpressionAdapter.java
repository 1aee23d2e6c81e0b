/*
 * Fills an emoticon grid from a list of names, mapping each name to a resource id through a shared
 * ChatConstants map. getItemViewType splits names into two kinds by substring. getView builds or
 * recycles a StaticEmoticonHolder or a GifEmoticonHolder for each kind through the row tag, then
 * binds the name. Both holders look the id up in emoticonMap and hand it to a DynamicImageView,
 * hiding the view if that call throws a NullPointerException. Until setEmoticons is called, count
 * and items come from SuperAdapter.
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

import java.util.List;
import java.util.Map;

public class ExpressionAdapter extends SuperAdapter {

    /**
     * Public, and read by both holders at bind time; it is set together with emoticonNames in
     * setEmoticons.
     */
    public Map<String, Integer> emoticonMap = null;
    public List<String> emoticonNames = null;

    public ExpressionAdapter(Context context) {
        super(context);
    }

    /**
     * A null list is ignored, leaving the earlier names and map in place; otherwise both fields
     * are set before refreshData so the redraw sees them.
     */
    public void setEmoticons(List<String> names) {
        if (null != names) {
            this.emoticonNames = names;
            this.emoticonMap = ChatConstants.unreadCounts;
            super.refreshData();
        }
    }

    @Override
    public int getCount() {
        if (null != emoticonNames) {
            return emoticonNames.size();
        }
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (null != emoticonNames) {
            return emoticonNames.get(position);
        }
        return super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The qq check runs first, so a name containing both markers is typed 0; for example
        // "witcure_qq_smile" gives 0, "witcure_gif_wave" gives 1 and "smile" gives -1.
        if (null != emoticonNames) {
            String key = emoticonNames.get(position);
            if (!TextUtils.isEmpty(key) && key.contains("witcure_qq")) {
                return 0;
            }
            if (!TextUtils.isEmpty(key) && key.contains("witcure_gif")) {
                return 1;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        int aType = getItemViewType(position);
        // A row is built only when the names, the map and a non-empty name all exist and the type
        // is 0 or 1.
        if (null == emoticonNames || emoticonMap == null) {
            return null;
        }
        String emote = emoticonNames.get(position);
        if (TextUtils.isEmpty(emote)) {
            return null;
        }

        if (aType == -1 || aType > 2) {
            return null;
        }

        // A new row creates the holder that matches its type and stores it as the tag. A recycled
        // row, which the list hands back for the same view type, reuses its tag holder after
        // reset.
        if (v == null) {
            switch (aType) {
                case 0:
                    StaticEmoticonHolder staticEmoticonHolder = new StaticEmoticonHolder();
                    v = staticEmoticonHolder.createView(inflater, emote, position);
                    v.setTag(staticEmoticonHolder);
                    break;
                case 1:
                    GifEmoticonHolder gifEmoticonHolder = new GifEmoticonHolder();
                    v = gifEmoticonHolder.createView(inflater, emote, position);
                    v.setTag(gifEmoticonHolder);
                    break;
            }
        } else {
            switch (aType) {
                case 0:
                    StaticEmoticonHolder staticEmoticonHolder = (StaticEmoticonHolder) v.getTag();
                    staticEmoticonHolder.reset(position);
                    break;
                case 1:
                    GifEmoticonHolder gifEmoticonHolder = (GifEmoticonHolder) v.getTag();
                    gifEmoticonHolder.reset(position);
                    break;
            }
        }

        // Binding always reads the holder back from the tag, so the same code serves new and
        // recycled rows.
        switch (aType) {
            case 0:
                ((StaticEmoticonHolder) v.getTag()).bindView(emote, position);
                break;
            case 1:
                ((GifEmoticonHolder) v.getTag()).bindView(emote, position);
                break;
        }
        return v;
    }

    public int getResourceId(String name) {
        // Resolves a drawable by its resource name in this app's package; Android returns 0 when
        // no such drawable exists.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId;
    }


    class GifEmoticonHolder implements ItemRenderer<String> {

        private DynamicImageView gifView = null;

        @Override
        public void reset(int position) {

        }

        @Override
        public View createView(LayoutInflater inflater, String itemData, int position) {
            View root = inflater.inflate(R.layout.layout_listitem_chat_emoticon_dynamic, null);
            gifView = (DynamicImageView) root.findViewById(R.id.emote_item_gif_image);
            return root;
        }

        @Override
        public void bindView(String itemData, int position) {
            // Names missing from the map, or mapped to null, leave the view as it is.
            if (emoticonMap != null && emoticonMap.size() > 0 && emoticonMap.containsKey(itemData)) {

                Integer gifResId = emoticonMap.get(itemData);

                if (gifResId != null) {
                    try {
                        // The lock is the view itself, so this call cannot run alongside other
                        // code synchronized on the same view.
                        synchronized (gifView) {
                            gifView.setMovieResource(gifResId);
                        }
                    } catch (NullPointerException e) {
                        // If setting the resource throws a NullPointerException, the image is
                        // hidden instead of the exception reaching the grid.
                        gifView.setVisibility(View.GONE);
                    }
                }
            }

        }

    }

    class StaticEmoticonHolder implements ItemRenderer<String> {

        private DynamicImageView imageView = null;

        @Override
        public void reset(int position) {

        }

        @Override
        public View createView(LayoutInflater inflater, String itemData, int position) {
            View root = inflater.inflate(R.layout.layout_listitem_chat_emoticon_static, null);
            imageView = (DynamicImageView) root.findViewById(R.id.emote_item_iv_image);
            return root;
        }

        @Override
        public void bindView(String itemData, int position) {
            // Same lookup as the gif holder, also through setMovieResource, but on the static
            // layout.
            if (emoticonMap != null && emoticonMap.size() > 0 && emoticonMap.containsKey(itemData)) {
                Integer resId = emoticonMap.get(itemData);
                if (resId != null) {
                    try {
                        synchronized (imageView) {
                            imageView.setMovieResource(resId);
                        }
                    } catch (NullPointerException e) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }


    }

}
