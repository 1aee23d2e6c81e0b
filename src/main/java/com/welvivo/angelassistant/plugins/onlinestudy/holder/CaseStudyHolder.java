/*
 * Fills a list row with a case entry's title, brief, formatted update time and logo. bindView
 * picks a view by the logo path: a path containing "gif" or "GIF" shows the GifView, and any other
 * path shows the ImageView. Either way, fetchImage first asks a fixed endpoint for the server base
 * address and joins it with the logo path. For a GIF it then downloads raw bytes on a new thread
 * and hands them through imageHandler to the GifView; otherwise the shared image loader decodes a
 * bitmap for the ImageView. baseUrl, imageUrl and boundEntity are shared by bindView, the HTTP
 * callback and the download thread.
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
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders one case-study row. createView must run before bindView on the same instance, because
 * bindView writes into the views that createView stores in fields. Each instance therefore serves
 * exactly one row view.
 */
public class CaseStudyHolder implements ItemRenderer<ElectronicMaterialEntity> {

    private Context context = null;//上下文
    private GifView gifView = null;
    private ImageView imageView = null;
    private TextView titleView = null;
    private TextView contentView = null;
    private TextView timeView = null;
    private AvatarImageLoader avatarLoader = null;

    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Written by the config callback in fetchImage; loadTask then reads imageUrl on its own
     * thread.
     */
    private String baseUrl = "";
    private String imageUrl = "";
    /**
     * Entity from the latest bindView. Loader callbacks compare against it by identity, so a
     * reused row never shows a picture that was requested for an earlier entity.
     */
    private ElectronicMaterialEntity boundEntity = null;

    public CaseStudyHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ElectronicMaterialEntity data, int position) {
        View view = layoutInflater.inflate(R.layout.item_material_case, null);

        gifView = (GifView) view.findViewById(R.id.material_case_gifview);
        imageView = (ImageView) view.findViewById(R.id.material_case_img);
        titleView = (TextView) view.findViewById(R.id.material_case_name);
        contentView = (TextView) view.findViewById(R.id.material_case_content);
        timeView = (TextView) view.findViewById(R.id.material_case_time);

        return view;
    }

    @Override
    public void bindView(ElectronicMaterialEntity data, int position) {
        // Set before any request starts, so a result still arriving for this row's previous entity
        // fails the identity check in the loader listener.
        boundEntity = data;
        titleView.setText(data.getTitle());
        contentView.setText(data.getBrief());
        timeView.setText(DateUtils.formatDate(Long.valueOf(data.getUpdateTime())));

        if (data.getLogo() != null) {
            // Plain substring test, not an extension check: "a.GIF" and "x/gif/b.png" both take
            // this branch, while "a.Gif" matches neither string and goes to the ImageView.
            if (data.getLogo().contains("gif") || data.getLogo().contains("GIF")) {
                gifView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                //异步加载网络图片
                fetchImage(data, 1);


            } else {
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                //异步加载网络图片
                fetchImage(data, 2);

            }
        } else {
            // Without a logo no request is made, and the ImageView is cleared.
            imageView.setImageDrawable(null);
            gifView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears only the three texts. View visibility is set again by the next bindView.
     */
    @Override
    public void reset(int position) {
        contentView.setText("");
        titleView.setText("");
        timeView.setText("");
    }


    /**
     * Type 1 sends the download to the GifView through loadTask; any other value uses the shared
     * image loader for the ImageView. Each call issues a fresh config request, so every row with a
     * logo costs one extra round trip before its image loads.
     */
    private void fetchImage(final ElectronicMaterialEntity entity, final int type) {
        final RequestParams params = new RequestParams();
        httpClient.request(context, "http://203.0.113.1:8090/api/envs", params, new HttpCallback2(context, "http://203.0.113.1:8090/api/envs", false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // status is read as a string and parsed again; org.json getString returns a
                    // nested object's JSON text, so this works whether the server sends an object
                    // or an encoded string.
                    String status = response.getString("status");
                    JSONObject statusJson = new JSONObject(status);
                    String code = statusJson.getString("code");
                    // Any code other than "0" ends here without notice, and the row keeps what its
                    // views already show.
                    if ( code.equals("0")) {
                        String data = response.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        baseUrl = dataObj.getString("networkHttp");
                        // Joined with no separator: networkHttp "X/" and logo "img/a.png" give
                        // "X/img/a.png".
                        imageUrl = baseUrl + entity.getLogo();
                        if (type == 1) {
                            // loadTask reads the imageUrl field when the thread runs, not a value
                            // captured at this point.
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
                    // A missing key or malformed JSON is only logged, and no image is set.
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
     * Runs off the main thread. If the download throws, msg.obj stays null and the message is
     * still sent, so handleMessage receives null.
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
     * The no-argument Handler constructor ties this handler to the Looper of the thread that
     * builds the holder. Building the holder on the main thread is what makes handleMessage run
     * where views may be changed.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] obj = (byte[]) msg.obj;
            gifView.setGifImage(obj);
        }
    };
}
