/*
 * Shows one atlas image belonging to the hosting MedicalCdActivity, with the page number, page
 * count and remark of the current page. The image address comes from setImageUrl and survives
 * recreation through the saved state, while page text is read from the activity's atlas field at
 * view creation and again whenever a CHANGE_PAGE broadcast reports a new position. Addresses
 * containing "http" go straight to Glide; other paths first fetch a network base address from the
 * envs endpoint and are appended to it. Tapping the image opens the atlas detail screen.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.MedicalCdActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.MedicalChartDetailActivity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/*
    图谱类 显示某一个图谱
 */
public class MedicalChartFragment extends Fragment{

    private MedicalCdActivity activity = null;
    private TextView pageNumView = null;             // 当前显示页码
    private TextView pageTotalView = null;           // 图集所有的页数
    private TextView contentView = null;            // 当前显示的页的描述
    private ImageView imageView = null;              // 用来显示图片的view
    /**
     * A full address containing "http" or a path relative to the server's network base; null or
     * empty shows the local placeholder image.
     */
    private String imageUrl = null;                 // 要显示图片的地址(完整网址或相对路径)

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy on the same activity; the two calls
     * must stay paired, since unregistering a receiver that was never registered throws.
     */
    protected PageChangeReceiver receiver; // 监听翻页广播

    private HttpClient2 httpManager = new HttpClient2();
    private String networkBaseUrl="";//网络基础接口
    /**
     * Set by fetchRemoteImage to networkBaseUrl plus the relative imageUrl.
     */
    private String fullUrl="";//图片真实地址

    // 使用静态方法创建实例
    public static MedicalChartFragment newInstance(){
        return new MedicalChartFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The host must be a MedicalCdActivity, or the cast throws; its atlas field is read
        // throughout.
        activity = (MedicalCdActivity)getActivity();
        if(savedInstanceState != null){
            // Restores the address after recreation, keeping the current value if the key is
            // absent.
            imageUrl = savedInstanceState.getString("imageUrl", imageUrl);
        }

        // 注册监听翻页的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHANGE_PAGE");

        receiver = new PageChangeReceiver();
        // Each fragment instance registers its own receiver, so every chart fragment alive in the
        // activity updates its page text on each CHANGE_PAGE broadcast.
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("imageUrl", imageUrl);
    }

    @Override
    public void onDestroy(){
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 翻页广播接收器，更新当前页码和描述
    private class PageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            if(data!=null && data.getAction()!=null){
                Bundle bundle = data.getExtras();
                // Position is 0-based and shown 1-based, so position 2 shows "3"; the remark of
                // that atlas image becomes the description, with a fallback text when null. Writes
                // to views set in onCreateView, so the view must already exist.
                int position = bundle.getInt("position");
                pageNumView.setText("" + (position + 1));
                contentView.setText(activity.atlas.getAtlasImgsDtoList().get(position).getRemark()!=null?activity.atlas.getAtlasImgsDtoList().get(position).getRemark():"暂无介绍");

            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_medical_chart, null);
        imageView = (ImageView)view.findViewById(R.id.fragment_medical_chart_image);
        pageNumView = (TextView)view.findViewById(R.id.material_atlas_page_num);           // 当前显示页码
        pageTotalView = (TextView)view.findViewById(R.id.material_atlas_page_total);         // 图集所有的页数
        contentView = (TextView)view.findViewById(R.id.material_atlas_content);             // 当前显示的页的描述
        // 点击图片查看图谱详情
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MedicalChartDetailActivity.class);
                // The detail screen receives the atlas id, not this page's image.
                intent.putExtra("atlasId", activity.atlas.getId());
                startActivity(intent);
            }
        });

        // 更新界面上的信息
        updateViews();

        return view;
    }



    //更新图片
    private void updateViews(){
        // With an atlas, the text starts at page 1 and reads the remark of image 0, so the image
        // list needs at least one entry; without an atlas, all counters show 0.
        if(activity.atlas != null){
            pageNumView.setText("1");
            pageTotalView.setText("" + activity.atlas.getAtlasImgsDtoList().size());
            contentView.setText(activity.atlas.getAtlasImgsDtoList().get(0).getRemark()!=null?activity.atlas.getAtlasImgsDtoList().get(0).getRemark():"暂无介绍");
        }else{
            pageNumView.setText("0");
            pageTotalView.setText("0");
            contentView.setText("暂无图片");
        }

        //加载图片 并 适配显示
        if(imageUrl == null || imageUrl.equals("")){
            // 没有图片显示
            Bitmap scaledOutputBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_detail_bglogo2x);
            // No address: the bundled placeholder drawable is decoded and shown.
            imageView.setImageBitmap(scaledOutputBitmap);
        } else if(imageUrl.contains("http")) {
            // 直接加载完整地址的图片
            if (imageUrl.contains("gif") || imageUrl.contains("GIF")) { //显示gif格式
                // GIF detection is a substring test anywhere in the address, in either case; GIFs
                // load as animations with their source bytes cached on disk, other images load as
                // bitmaps with a placeholder, both center-cropped.
                Glide.with(activity).load(HttpClient2.serverAddress(imageUrl)).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {    // 正常显示加载静态图
                Glide.with(activity).load(HttpClient2.serverAddress(imageUrl)).asBitmap().placeholder(R.drawable.home_studio_bg_logo).centerCrop().into(imageView);
            }
        } else {
            //相对路径，先获取网络基础地址
            fetchRemoteImage(imageUrl, 2);
        }
    }

    //获取视图显示的网络图片路径
    private void fetchRemoteImage(final String url, int flag){

        // Used for relative paths; every call asks the envs endpoint for the base address again,
        // and the image appears only after that round trip. On failure or a non-zero code no image
        // is loaded.
        RequestParams requestParams = new RequestParams();

        String urlString = "http://203.0.113.10:8090/api/envs";
        httpManager.request(activity, urlString, requestParams, new HttpCallback2(activity, urlString, false){
            @Override
            public void onSuccess(JSONObject response) {
                try{
                    parseResponse(response);
                }catch(JSONException e){
                    LogUtils.error("", e.getMessage(), e);
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
                // Failure handling is left to HttpCallback2's default.
                super.onFailure(throwable);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                JSONObject statusJsonObject = new JSONObject(status);
                String code = statusJsonObject.getString("code");
                if(code.equals("0")){
                    String data = response.getString("data");
                    JSONObject dataJsonObject=new JSONObject(data);
                    networkBaseUrl=dataJsonObject.getString("networkHttp");
                    fullUrl=networkBaseUrl + url;
                    // Same GIF test and Glide settings as the full-address branch, applied to the
                    // joined address.
                    if(fullUrl.contains("gif") || fullUrl.contains("GIF")){ //显示gif格式
							Glide.with(activity).load(HttpClient2.serverAddress(fullUrl)).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
					}else{    // 正常显示加载静态图
							Glide.with(activity).load(HttpClient2.serverAddress(fullUrl)).asBitmap().placeholder(R.drawable.home_studio_bg_logo).centerCrop().into(imageView);
					}
                }
            }
        });
    }
}
