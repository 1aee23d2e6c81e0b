/*
 * Shows one image per file. Each picture is fetched asynchronously from a download URL built from
 * the file id, using the app-wide image loader. The row's tag caches its image view, and that
 * image view's own tag holds the URL it is currently waiting for.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.plugins.researchwork.bean.FileEntity;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 文件列表适配器
 */
public class FileAdapter extends BaseAdapter {

	private Context context = null;
	private List<FileEntity> files = null;
	/**
	 * Overwritten on every getView call, which is why the loader callbacks capture the local copy
	 * target instead of this field.
	 */
	private ImageView imageView = null;

	public FileAdapter(Context context, List<FileEntity> files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			imageView = new ImageView(context);
			convertView =  View.inflate(context, R.layout.activity_addoffice_item, null);
			imageView = (ImageView)convertView.findViewById(R.id.item_grid_image);
			convertView.setTag(imageView);
		}else{
			imageView = (ImageView)convertView.getTag();
		}
		final String url ="http://203.0.113.10:8090/api/file/download//"+files.get(position).getId();
		// 异步加载结束时写入本行的图片控件
		final ImageView target = imageView;
		target.setTag(url);
		// Neither the start nor the cancel callback acts; only success and failure change the
		// image.
		AppContext.getImageLoader().loadImage(url, new ImageLoadingListener() {
			
			@Override
		    public void onLoadingStarted(String imageUri, View view) {

		    }

			@Override
		    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The result is applied only if the view still waits for this URL. If the recycled
				// row has since been bound to another file, its tag differs and this late result
				// is dropped. A failed load shows ic_default_image_bg.
				if (url.equals(target.getTag())) {
					target.setImageResource(R.drawable.ic_default_image_bg);
				}
		    }

			@Override
		    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (url.equals(target.getTag())) {
					target.setImageBitmap(loadedImage);
				}
		    }

			@Override
		    public void onLoadingCancelled(String imageUri, View view) {

		    }
		});
		return convertView;
	}
	
}
