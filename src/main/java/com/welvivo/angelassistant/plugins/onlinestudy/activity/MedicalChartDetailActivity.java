/*
 * Shows the images of one medical atlas in a swipeable pager, with a page counter and a remark for
 * each image. Startup runs a chain: the atlas id from the launching intent drives a POST for the
 * atlas info (request type 1), whose success triggers a POST for the server environment (type 2),
 * and that second result fills imageUrls and attaches the pager adapter. Each page picks a source
 * by its URL: GIF-like URLs get a placeholder, full http URLs load through the shared image
 * loader, and other paths fetch the environment host again to build an absolute URL. The fields
 * imageUrl, gifView, zoomImageView and imageView are shared and overwritten as pages are created.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.ZoomImageView;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pager's page-change listener once showChartData registers it, so onPageSelected
 * keeps the counter and remark in step with the visible page.
 */
public class MedicalChartDetailActivity extends BaseNetActivity implements ViewPager.OnPageChangeListener {

    private TextView titleText, pageNumText, pageTotalText, contentText;
    private ViewPager viewPager;

    private String atlasId = "";
    private MedicalChartEntity chartEntity = null;
    private String imageBaseUrl = "";
    /**
     * Used only by loadImageFromEnv; the startup chain goes through requestPost from the base
     * class instead.
     */
    private HttpClient2 requester = new HttpClient2();
    private String baseUrl = "";
    /**
     * Last URL handed to the image loader or the download thread; the adapter and the environment
     * callback both write it, and downloadRunnable reads it when it runs.
     */
    private String imageUrl = "";
    private GifView gifView = null;
    private ZoomImageView zoomImageView = null;
    private ImageView imageView = null;
    /**
     * Stays null until showChartData fills it, and getCount and onPageSelected read its length, so
     * the adapter is attached only after this array exists.
     */
    private String[] imageUrls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_atlas_detail);

        // Precondition: the launching intent must carry extras with an "atlasId" string, which is
        // appended to the info URL.
        atlasId = getIntent().getExtras().getString("atlasId");
        initViews();
    }

    /** Init view */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("医学图谱详情");
        pageNumText = (TextView) findViewById(R.id.material_atlas_page_num);
        pageTotalText = (TextView) findViewById(R.id.material_atlas_page_total);
        contentText = (TextView) findViewById(R.id.material_atlas_content);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The request starts only after every view is bound, because the response handlers write
        // into these text views and the pager.
        requestChartInfo();
    }

    /** Request chart info */
    private void requestChartInfo() {
        String url = "http://203.0.113.1:8090/api/app/atlas/info/" + atlasId;
        // Type 1 is the tag onRequestSuccess uses to route this response to the Gson parse of the
        // atlas info.
        requestPost(1, url);
    }

    /** Fetches the server's image host, then loads the image at the given path (type 1: gif bytes, otherwise bitmap) */
    private void loadImageFromEnv(String path, final int type, final ImageView target) {
        String url = "http://203.0.113.1:8090/api/envs";
        RequestParams params = new RequestParams();
        // Params are empty and the reply arrives asynchronously; target is captured as a final
        // parameter so the callback paints the page that asked, even if the shared view fields
        // have since moved on.
        requester.request(this, url, params,
                new HttpCallback2(MedicalChartDetailActivity.this, url, false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            parseEnvResponse(jsonObject);
                        } catch (JSONException e) {
                            LogUtils.error("", e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }

                    // A status code other than "0" leaves the image unloaded. Type 1 downloads raw
                    // bytes for the GifView; any other type decodes a bitmap into target.
                    private void parseEnvResponse(JSONObject jsonResponse) throws JSONException {
                        String status = jsonResponse.getString("status");
                        JSONObject objStatus = new JSONObject(status);
                        String statusCode = objStatus.getString("code");
                        if (statusCode.equals("0")) {
                            String dataResult = jsonResponse.getString("data");
                            JSONObject objData = new JSONObject(dataResult);
                            baseUrl = objData.getString("networkHttp");
                            imageUrl = baseUrl + path;
                            if (type == 1) {
                                // downloadRunnable reads the shared imageUrl field rather than
                                // taking a parameter, so it downloads whatever that field holds
                                // when the thread makes its call.
                                new Thread(downloadRunnable).start();
                            } else {
                                AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {}

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        // A failed load still fills the target with the bundled
                                        // drawable instead of leaving the page blank.
                                        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_detail_bglogo2x);
                                        target.setImageBitmap(defaultBitmap);
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                                        target.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {}
                                });
                            }
                        }
                    }
                });
    }

    /** Download image */
    public Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            // The message is sent even when the download throws, in which case obj stays null.
            Message message = new Message();
            try {
                byte[] bytes = CommonUtils.downloadBytes(imageUrl);
                message.obj = bytes;

            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendMessage(message);
        }
    };

    /**
     * Created during activity construction, so it is bound to the main looper and setGifImage runs
     * there rather than on the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] picture = (byte[]) msg.obj;

            gifView.setGifImage(picture);
        }
    };

    /** Returns the local cache path for an image URL, creating the cache folder if needed */
    private String getCachePath(String imageUrl) {
        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String photoWallFalls = Environment.getExternalStorageDirectory().getPath() + "/PhotoWallFalls/";
        File cacheFile = new File(photoWallFalls);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return photoWallFalls + fileName;
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onRequestSuccess(int type, String jsonString) {
        try {
            // The "status" value is read as text and parsed again to reach its "code".
            JSONObject jsonResponse =new JSONObject(jsonString);
            String status = jsonResponse.getString("status");
            JSONObject objStatus = new JSONObject(status);
            String statusCode = objStatus.getString("code");
            // A substring test on the whole response text, not a key lookup, so any occurrence of
            // "data" passes it.
            boolean isData = jsonString.contains("data");
            if (statusCode.equals("0") && isData) {
                String dataResult = jsonResponse.getString("data");
                if (type == 1) {
                    Gson gson = new Gson();
                    Log.i("resultString", dataResult);
                    chartEntity = gson.fromJson(dataResult, MedicalChartEntity.class);
                    String url = "http://203.0.113.1:8090/api/envs";
                    // The environment request is made only after the atlas info is parsed, so
                    // chartEntity is set by the time the type 2 reply reaches showChartData.
                    requestPost(2, url);
                } else if (type == 2) {
                    JSONObject jsonObject = new JSONObject(dataResult);
                    imageBaseUrl = jsonObject.getString("networkHttp");
                    // The only call to showChartData, reached once both responses have succeeded.
                    showChartData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or malformed JSON in the getString or JSONObject calls above ends here
            // with a retry toast.
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int code, String message) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // The index is zero-based, so selecting index 2 shows "3".
        pageNumText.setText((i+1) + "");
        pageTotalText.setText(imageUrls.length + "");
        // A null remark shows a fixed placeholder text; the list index matches imageUrls because
        // both come from the same list in the same order.
        String remark = chartEntity.getAtlasImgsDtoList().get(i).getRemark() == null ? "暂无介绍" : chartEntity.getAtlasImgsDtoList().get(i).getRemark();
        contentText.setText(remark);
    }

    /** Show chart data*/
    private void showChartData() {
        if (chartEntity != null) {
            if (chartEntity.getAtlasImgsDtoList() != null && chartEntity.getAtlasImgsDtoList().size() > 0) {
                // Page 1's counter and remark are filled directly here instead of through
                // onPageSelected.
                pageNumText.setText("1");
                pageTotalText.setText(chartEntity.getAtlasImgsDtoList().size() + "");
                String remark = chartEntity.getAtlasImgsDtoList().get(0).getRemark() == null ? "暂无介绍" : chartEntity.getAtlasImgsDtoList().get(0).getRemark();
                contentText.setText(remark);

                imageUrls = new String[chartEntity.getAtlasImgsDtoList().size()];
                for (int i = 0; i < chartEntity.getAtlasImgsDtoList().size(); i++) {
                    // Copies each entry's img in list order, so imageUrls[i] and the remark at
                    // index i describe the same picture.
                    imageUrls[i] = chartEntity.getAtlasImgsDtoList().get(i).getImg();
                }

                ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
                // The listener is registered after setCurrentItem(0).
                viewPager.setOnPageChangeListener(this);
                viewPager.setEnabled(false);

            } else {
                // An empty image list and a null entity both show zero counters and the no-image
                // text.
                pageNumText.setText("0");
                pageTotalText.setText("0");
                contentText.setText("暂无图片");
            }
        } else {
            pageNumText.setText("0");
            pageTotalText.setText("0");
            contentText.setText("暂无图片");
        }
    }

    /**
     * Each page is its own inflated view that also serves as the page key, which is why
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Bitmap bitmap;
            View childAtView;
            String filePath = getCachePath(imageUrls[position]);
            // decodeFile returns null when no file exists at the cache path; both branches below
            // hide the zoom view anyway.
            bitmap = BitmapFactory.decodeFile(filePath);
            childAtView = LayoutInflater.from(MedicalChartDetailActivity.this).inflate(R.layout.layout_zoom_image, null);
            zoomImageView = (ZoomImageView) childAtView.findViewById(R.id.layout_zoom_image_view);
            gifView = (GifView) childAtView.findViewById(R.id.layout_zoom_image_gifview);
            imageView = (ImageView) childAtView.findViewById(R.id.layout_zoom_image);
            // The imageView field is overwritten each time the pager creates a page, so callbacks
            // capture this final copy to paint their own page.
            final ImageView pageImageView = imageView;
            zoomImageView.setImageBitmap(bitmap);
            // Case-sensitive test anywhere in the URL: "a.gif" and "A.GIF" match, but "a.Gif"
            // falls to the other branch.
            if (imageUrls[position].contains("gif") || imageUrls[position].contains("GIF")) {
                zoomImageView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_detail_bglogo2x);
                imageView.setImageBitmap(defaultBitmap);

            } else {
                zoomImageView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                if (imageUrls[position].startsWith("http://")) {
                    imageUrl = imageUrls[position];
                    AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_detail_bglogo2x);
                            pageImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                pageImageView.setImageBitmap(bitmap);
                            } else {
                                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_detail_bglogo2x);
                                pageImageView.setImageBitmap(defaultBitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    // Type 2 takes the bitmap route in loadImageFromEnv, which fills
                    // pageImageView.
                    loadImageFromEnv(imageUrls[position], 2, pageImageView);
                }
            }
            // The view is added to the container before it is returned, and destroyItem removes it
            // again.
            container.addView(childAtView);
            return childAtView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
