/*
 * Fills a medical chart row with a title and a picture. bindView picks a route by the image path.
 * A path containing "gif" or "GIF" is loaded by Glide as an animated GIF straight into the
 * ImageView, with the GifView hidden. Any other path goes through fetchImage, which first asks a
 * fixed endpoint for the server base address, then loads the joined URL with the shared image
 * loader. For type 1, fetchImage instead downloads raw bytes on a thread and passes them through
 * imageHandler to the GifView.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders one medical-chart row. createView must run first on the same instance, since bindView
 * writes into the views it stores in fields.
 */
public class MedicalChartHolder implements ItemRenderer<MedicalChartEntity> {

    private Context context = null;//上下文
    private ImageView imageView = null;
    private GifView gifView = null;
    private TextView titleView = null;
    private AvatarImageLoader avatarLoader = null;

    private HttpClient2 httpClient = new HttpClient2();
    private String baseUrl = "";
    private String imageUrl = "";
    /**
     * Entity from the latest bindView; loader callbacks compare against it by identity.
     */
    private MedicalChartEntity boundEntity = null;


    public MedicalChartHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, MedicalChartEntity data, int i) {
        View inflate = layoutInflater.inflate(R.layout.item_material_atlas, null);

        gifView = (GifView) inflate.findViewById(R.id.material_atlas_gifview);
        imageView = (ImageView) inflate.findViewById(R.id.material_atlas_img);
        titleView = (TextView) inflate.findViewById(R.id.material_atlas_name);
        return inflate;
    }

    @Override
    public void bindView(MedicalChartEntity data, int i) {
        // Set before loading. A loader result still pending from an earlier non-GIF bind of this
        // row then no longer matches and is dropped, even when the new entity takes the Glide
        // route.
        boundEntity = data;
        titleView.setText(data.getTitle());
        if (data.getImg() != null) {
            // Substring test on the path, so "x/gif/b.png" counts as a GIF and "a.Gif" does not.
            if (data.getImg().contains("gif") || data.getImg().contains("GIF")) {
                // Here the GifView is made INVISIBLE and keeps its layout space, while the other
                // branches use GONE. The GIF itself is shown in the ImageView.
                gifView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // Glide decodes the source as an animated GIF, crops it to fill the view and
                // caches the original data on disk. The path goes through
                // HttpClient2.serverAddress, not through the config endpoint that fetchImage uses.
                Glide.with(context).load(HttpClient2.serverAddress(data.getImg()))
                        .asGif()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);

            } else {
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                //异步加载网络图片
                fetchImage(data, 2);

            }
        } else {
            // Without an image path no request is made, and the ImageView is cleared.
            imageView.setImageDrawable(null);
            gifView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the title is cleared; visibility is set again by the next bindView.
     */
    @Override
    public void reset(int position) {
        titleView.setText("");
    }

    /**
     * Type 1 downloads bytes for the GifView through loadTask; any other value loads a bitmap into
     * the ImageView. The config endpoint is requested again on every call.
     */
    private void fetchImage(final MedicalChartEntity entity, final int type) {
        final RequestParams params = new RequestParams();
        httpClient.request(context, "http://203.0.113.1:8090/api/envs", params, new HttpCallback2(context, "http://203.0.113.1:8090/api/envs", false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // org.json getString gives a nested object's JSON text, so status parses
                    // whether it arrives as an object or as an encoded string.
                    String status = response.getString("status");
                    JSONObject statusJson = new JSONObject(status);
                    String code = statusJson.getString("code");
                    // Any other code ends here without notice, and the row keeps its current
                    // picture.
                    if ( code.equals("0")) {
                        String data = response.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        baseUrl = dataObj.getString("networkHttp");
                        // No separator is added: networkHttp "X/" and img "c/1.png" give
                        // "X/c/1.png".
                        imageUrl = baseUrl + entity.getImg();
                        if (type == 1) {
                            new Thread(loadTask).start();
                        } else {
                            AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // Drops a result for an entity that is no longer bound to this
                                    // row.
                                    if (entity == boundEntity) {
                                        imageView.setImageResource(R.drawable.default_loading_failed);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (entity == boundEntity) {
                                        imageView.setImageBitmap(loadedImage);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged, and no image is set.
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

    /**
     * Runs off the main thread and reads imageUrl at run time. If the download throws, msg.obj
     * stays null and is still sent to the handler.
     */
    private Runnable loadTask = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            try {
                msg.obj = CommonUtils.downloadBytes(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageHandler.sendMessage(msg);
        }
    };

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds the
     * holder, so handleMessage runs on that thread when it updates the GifView.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] obj = (byte[]) msg.obj;
            gifView.setGifImage(obj);
        }
    };
}
