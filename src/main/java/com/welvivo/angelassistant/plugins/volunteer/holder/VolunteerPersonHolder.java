/*
 * Renders one volunteer applicant as a list row with a name, the userCtel text, a sex label and a
 * photo. createView caches the views, bindView fills them, and reset clears the three texts but
 * leaves the photo. The photo takes one of three paths: no URL gives the default image, a URL
 * containing "http" is loaded directly, and any other value is treated as a relative path that
 * loadPhoto completes with a base address fetched from the server before loading. Image results
 * arrive asynchronously and are written into this holder's photoView.
 */
package com.welvivo.angelassistant.plugins.volunteer.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VolunteerPersonHolder implements ItemRenderer<VolunteerPersonEntity> {
    private ImageView photoView = null;
    private TextView nameView = null;
    private TextView identityView = null;
    private TextView departmentView = null;
    private Context context = null;
    /**
     * One client per holder; loadPhoto sends a request through it on each bind that has a relative
     * photo path.
     */
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Filled from the lookup response and combined with the relative path into imageUrl; both are
     * overwritten on every successful lookup.
     */
    private String networkHttp = "";
    private String imageUrl = "";

    public VolunteerPersonHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, VolunteerPersonEntity entity, int position) {
        View view = layoutInflater.inflate(R.layout.holder_volunteer_personal_data_item, null);
        photoView = (ImageView) view.findViewById(R.id.holder_volunteer_personal_data_item_photo);
        nameView = (TextView) view.findViewById(R.id.holder_volunteer_personal_data_item_name);
        identityView = (TextView) view.findViewById(R.id.holder_volunteer_personal_data_item_identfy);
        departmentView = (TextView) view.findViewById(R.id.holder_volunteer_personal_data_item_dep);
        return view;
    }

    @Override
    public void bindView(VolunteerPersonEntity entity, int position) {
        nameView.setText(entity.getUserName());
        departmentView.setText(entity.getUserCtel());
        // Only the exact, case-sensitive value "BOY" maps to 男; any other non-null value gives 女,
        // and a missing value falls back to 男.
        if (entity.getUserSex() != null) {
            if (entity.getUserSex().equals("BOY")) {
                identityView.setText("男");
            } else {
                identityView.setText("女");
            }
        } else {
            identityView.setText("男");
        }
        if (entity.getUserPhotoUrl() != null) {
            // A plain substring test: an absolute address starting with http or https passes,
            // while a relative path such as upload/a.png goes through loadPhoto.
            if (entity.getUserPhotoUrl().contains("http")) {
                String photoUrl = entity.getUserPhotoUrl();
                AppContext.getImageLoader().loadImage(photoUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // Falls back to the default photo when the download fails; a cancelled
                        // load leaves the view unchanged.
                        photoView.setImageResource(R.drawable.default_person_photo_logo2x);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        photoView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                loadPhoto(entity.getUserPhotoUrl());
            }
        } else {
            photoView.setImageResource(R.drawable.default_person_photo_logo2x);
        }
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
        departmentView.setText("");
        identityView.setText("");
    }

    /**
     * Fetches the base address with an empty parameter set, then loads base plus path. A non-zero
     * status code or a malformed response leaves the current photo as it is; only the request's
     * failure callback sets the default image.
     */
    private void loadPhoto(String path) {
        RequestParams requestParams = new RequestParams();
        final String getHttpUrl = "http://203.0.113.10:8090/api/envs";
        httpClient.request(context, getHttpUrl, requestParams,
                new HttpCallback2(context, getHttpUrl, false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            // Parse errors are logged with an empty tag and otherwise ignored.
                            LogUtils.error("", e.getMessage(), e);
                        } finally {
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        photoView.setImageResource(R.drawable.default_person_photo_logo2x);
                    }

                    /**
                     * 解析响应的json数据
                     *
                     * @param jsonObject
                     */
                    private void parseResponse(final JSONObject jsonObject) throws JSONException {
                        //状态
                        String statusJson = jsonObject.getString("status");
                        // The status field holds a JSON object encoded as a string, so it is read
                        // as text and parsed a second time; the data field below is handled the
                        // same way.
                        JSONObject status = new JSONObject(statusJson);
                        String code = status.getString("code");
                        if (code.equals("0")) {
                            String data = jsonObject.getString("data");
                            final JSONObject json = new JSONObject(data);
                            networkHttp = json.getString("networkHttp");
                            // Joined with no separator: a base of "B/" and a path of "p.png" give
                            // "B/p.png", so the slash must come from one of the two parts.
                            imageUrl = networkHttp + path;
                            AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    photoView.setImageResource(R.drawable.default_person_photo_logo2x);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    photoView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                        }
                    }
                });
    }
}
