/*
 * Loads one attachment image into a row's ImageView, choosing the address from the entity's file
 * URL and the local flag. It shows a default drawable when there is no URL or the load fails.
 * Loads run asynchronously through the app's shared image loader, and one path first asks a server
 * for its base address through HttpClient2. Because a holder can be bound to a new entity before
 * an earlier load finishes, bindView records the entity in boundEntity, and each callback drops
 * its result unless that entity is still the bound one.
 */
package com.welvivo.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureHolder implements ItemRenderer<FileImageEntity> {

    /**
     * Points at the ImageView of the row from the latest createView; callbacks write to it only
     * after checking boundEntity.
     */
    private ImageView imageView = null;
    /**
     * One client per holder, used for the base-address request.
     */
    private HttpClient2 httpClient = new HttpClient2();
    private Context context = null;

    /**
     * Overwritten by each base-address response and read right after it to build the full URL.
     */
    private String baseUrl = "";
    /**
     * Set once at construction; true makes relative file URLs resolve through the fetched base
     * address.
     */
    private boolean local = false;
    /**
     * The last entity passed to bindView; asynchronous callbacks compare it by reference with the
     * entity they were started for.
     */
    private FileImageEntity boundEntity = null;

    public PictureHolder(Context context, boolean local) {
        super();
        this.context = context;
        this.local = local;
    }

    @Override
    public View createView(LayoutInflater inflater, FileImageEntity entity, int position) {

        View view = inflater.inflate(R.layout.holder_picture_item, null);
        this.imageView = (ImageView) view.findViewById(R.id.holder_picture_item_leave);

        return view;
    }

    @Override
    public void bindView(final FileImageEntity entity, int position) {
        // Recorded before any load starts, so callbacks from this bind can tell they are still
        // current.
        boundEntity = entity;
        if (entity.getFileUrl() != null) {

            // A URL that contains http anywhere is treated as absolute and loaded as it is;
            // otherwise the local flag chooses between a base-address lookup and a download
            // address built from the entity id.
            if (!entity.getFileUrl().contains("http")) {
                if (local) {
                    loadNetworkImage(entity);
                } else {
                    // This branch ignores the file URL and appends the entity id to a fixed
                    // download path.
                    String fileUrl = "http://203.0.113.1:8090/api/file/download//" + entity.getId();
                    AppContext.getImageLoader().loadImage(fileUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Stale result: the holder now shows another entity, and writing here
                            // would put this image in the wrong row.
                            if (boundEntity != entity) {
                                return;
                            }
                            // On failure the default background drawable replaces whatever the
                            // view held.
                            imageView.setImageResource(R.drawable.ic_default_image_bg);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (boundEntity != entity) {
                                return;
                            }
                            imageView.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

            } else {

                String fileUrl = entity.getFileUrl();
                AppContext.getImageLoader().loadImage(fileUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (boundEntity != entity) {
                            return;
                        }
                        imageView.setImageResource(R.drawable.ic_default_image_bg);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (boundEntity != entity) {
                            return;
                        }
                        imageView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

        } else {
            // With no URL at all, the default drawable is shown directly and no request is made.
            imageView.setImageResource(R.drawable.ic_default_image_bg);
        }
    }

    /**
     * Fetches the environment settings, reads networkHttp as the base address, and then loads
     * baseUrl plus the entity's relative file URL. If the request fails, the code is not 0 or
     * parsing throws, no image load is started here and the view keeps its previous content.
     */
    private void loadNetworkImage(final FileImageEntity entity) {

        // 设置应用参数
        RequestParams params = new RequestParams();
        httpClient.request(context, "http://203.0.113.1:8090/api/envs", params, new HttpCallback2(context, "http://203.0.113.1:8090/api/envs", false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A JSONException from a missing key or malformed nested JSON is logged, and
                    // the row is left as it was.
                    handleResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                } finally {

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {

                //Resolve response code.
                String responseStatus = response.getString("status");
                // The status value is read as a string and parsed again, which works whether the
                // server sends a nested object or its JSON text.
                JSONObject responseStatusJson = new JSONObject(responseStatus);
                String code = responseStatusJson.getString("code");
                // Only code 0 goes on; for any other code nothing else happens.
                if (code.equals("0")) {
                    String data = response.getString("data");
                    JSONObject netWorkJson = new JSONObject(data);
                    // Stored in the shared field, so a later response for another entity replaces
                    // it.
                    baseUrl = netWorkJson.getString("networkHttp");

                    String fileUrl = baseUrl + entity.getFileUrl();
                    AppContext.getImageLoader().loadImage(fileUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Same stale check as in bindView, needed here as well because both
                            // the settings request and the image load stand between the bind and
                            // this result.
                            if (boundEntity != entity) {
                                return;
                            }
                            imageView.setImageResource(R.drawable.ic_default_image_bg);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (boundEntity != entity) {
                                return;
                            }
                            imageView.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

            }
        });

    }

    private void loadHttpImage(final FileImageEntity entity) {

        // 设置应用参数
        RequestParams params = new RequestParams();
        httpClient.request(context, "http://203.0.113.1:8090/api/envs", params, new HttpCallback2(context, "http://203.0.113.1:8090/api/envs", false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    handleResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                } finally {

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {

                //Resolve response code.
                String responseStatus = response.getString("status");
                JSONObject responseStatusJson = new JSONObject(responseStatus);
                String code = responseStatusJson.getString("code");
                if (code.equals("0")) {
                    String data = response.getString("data");
                    JSONObject netWorkJson = new JSONObject(data);
                    baseUrl = netWorkJson.getString("http");

                    String fileUrl = baseUrl + entity.getFileUrl();
                    AppContext.getImageLoader().loadImage(fileUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            imageView.setImageResource(R.drawable.ic_default_image_bg);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            imageView.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

            }
        });

    }


    /**
     * Nothing to clear here: stale loads are filtered by boundEntity, and the next bindView sets
     * the image.
     */
    @Override
    public void reset(int position) {

    }
}
