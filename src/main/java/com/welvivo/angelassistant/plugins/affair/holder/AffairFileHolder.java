/*
 * Renders one AffairFileList item as an image row and loads the picture asynchronously through the
 * app's shared image loader. createView inflates the row and keeps its ImageView, and bindView
 * builds the URL from the base URL and the file name and starts the load. The loadingUrl field
 * records the URL the row is currently bound to. The completion callback checks against it, so a
 * late result from an earlier bind does not replace the image.
 */
package com.welvivo.angelassistant.plugins.affair.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.affair.bean.AffairFileList;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AffairFileHolder implements ItemRenderer<AffairFileList>{

    private ImageView imageView;
    /**
     * URL of the load this holder is waiting for, or null when the current item has no loadable
     * file.
     */
    private String loadingUrl;

    private Context context;
    private String baseUrl;

    public AffairFileHolder(Context context,String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public View createView(LayoutInflater inflater, AffairFileList listItem, int position) {
        View view = inflater.inflate(R.layout.item_affair_file, null);
        imageView = (ImageView) view.findViewById(R.id.affair_file_image);
        return view;
    }

    @Override
    public void bindView(AffairFileList affairFileList, final int position) {
        // Cleared first, so a callback from any earlier bind no longer matches while this item has
        // no file.
        loadingUrl = null;

        if (baseUrl!=null && !baseUrl.equals("") && affairFileList.getFileName()!= null && !affairFileList.getFileName().equals("")){

            // Plain concatenation, so baseUrl must carry its own trailing separator, e.g. "files/"
            // plus "a.jpg" gives "files/a.jpg".
            final String url = baseUrl+affairFileList.getFileName();
            loadingUrl = url;
            AppContext.getImageLoader().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Uses the imageView field as it stands when loading finishes, only if this
                    // row is still bound to the same URL.
                    if (url.equals(loadingUrl)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public void reset(int position) {

    }
}
