/*
 * Shows one image, fetched by the URL passed in the launching intent, in a zoomable view, and
 * closes when the registered finish action arrives.
 */
package com.welvivo.angelassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.selfViews.MyZoomImageView;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ZoomImageActivity extends BaseActivity {
	
	private MyZoomImageView imageView = null;
	private String imageUrl = null;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	    super.setContentView(R.layout.activity_show_zoom_imageview); 
	    registerActions(new String[]{"FINISH_ACTIVITY"});
	    
	    imageView = (MyZoomImageView)findViewById(R.id.imageView);
	    // The launching intent must carry extras with an "image" string, because a null
	    // getExtras() would throw here before any loading starts.
	    imageUrl = this.getIntent().getExtras().getString("image");
		// Loading is asynchronous, so the view stays empty until a callback runs. On failure the
		// placeholder is set as the background, not as the image.
		AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}
			@Override
			public void onLoadingFailed(String s, View v, FailReason f) {
				imageView.setBackgroundResource(R.drawable.default_loading_failed);
			}
			@Override
			public void onLoadingComplete(String url, View view, Bitmap bm) {
				imageView.setImageBitmap(bm);
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	} 
	
	// Any received "FINISH_ACTIVITY" broadcast closes the viewer
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		// The intent's action is not checked here, so every non-null intent delivered to this
		// receiver finishes the activity after the super call.
		if(intent != null){
			finish();
		}
	}

}
