/*
 * Shows contact search results through BaseHolderAdapter, each row a SearchHolder2 with an avatar
 * and a name. bindView writes the name and then either a default avatar chosen by sex or a remote
 * photo fetched by the shared AvatarImageLoader. If that load fails, the row falls back to the
 * default avatar.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.support.ContactDisplay;
import com.welvivo.ecchat.utils.AvatarImageLoader;

public class ContactSearchAdapter extends BaseHolderAdapter<LiteContacts> {

    /**
     * One loader per adapter, shared by every row holder.
     */
    private AvatarImageLoader imageLoader = null;

    public ContactSearchAdapter(Context context) {
        super(context);
        imageLoader = new AvatarImageLoader(context);
    }

    @Override
    protected ItemRenderer<LiteContacts> createHolder() {
        return new SearchHolder2();
    }

    class SearchHolder2 implements ItemRenderer<LiteContacts> {

        private ImageView avatarView;
        private TextView nameView;

        /**
         * Nothing to clear here, because bindView rewrites the name and the avatar each time it
         * gets an item.
         */
        @Override
        public void reset(int position) {

        }

        @Override
        public View createView(LayoutInflater inflater, LiteContacts itemData, int position) {
            View view = inflater.inflate(R.layout.layout_listitem_chat_contact_child, null);
            avatarView = (ImageView) view.findViewById(R.id.buddy_listview_child_avatar);
            nameView = (TextView) view.findViewById(R.id.buddy_listview_child_nick);
            return view;
        }

        @Override
        public void bindView(final LiteContacts item, int position) {

            if (null == item) {
                return;
            }

            String contactName = item.getName();
            // A null or empty name becomes an empty string.
            nameView.setText(TextUtils.isEmpty(contactName) ? "" : contactName);

            final String sex = item.getSex();
            String contactPhotoUrl = item.getPhoto();

            // An empty photo goes straight to the default avatar chosen by sex, with no network
            // load.
            if (TextUtils.isEmpty(contactPhotoUrl)) {
                ContactDisplay.setDefaultAvatar(avatarView, sex);
            } else {
                startImageLoad(contactPhotoUrl, avatarView, sex);
            }
        }

        private void startImageLoad(String photoUrl, ImageView imageView, final String sex) {

            // The stored photo value is appended to a fixed server base to form the full URL.
            String url = "http://203.0.113.10:8090/" + photoUrl;

            imageLoader.display(url, imageView, sex, new AvatarImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadFailed(ImageView failedView) {
                    // The fallback writes to this holder's own avatarView field, not to the
                    // failedView passed in.
                    ContactDisplay.setDefaultAvatar(SearchHolder2.this.avatarView, sex);
                }

                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }

    }
}
