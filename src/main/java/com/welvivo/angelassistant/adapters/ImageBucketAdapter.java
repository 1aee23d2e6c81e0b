/*
 * Binds a list of image folders to list rows, each showing a cover picture, the folder name and an
 * image count. Rows are recycled through a holder stored as the view tag, so every bind sets all
 * three views again.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.ImageBucket;
import com.welvivo.angelassistant.multiphotopicker.ImageDisplayer;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 本地图片所在的文件夹适配器
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference and read on each call; it must be non-null, since getCount calls size on
	 * it directly.
	 */
	private List<ImageBucket> buckets;

	public ImageBucketAdapter(Context context, List<ImageBucket> list) {
		this.context = context;
		this.buckets = list;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder = null;
		// A null convertView means no row is free for reuse, so the layout is inflated and its
		// three child views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.layout_listitem_image_choose_bucket, null);
			holder = new BucketViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}

		ImageBucket imageBucket = buckets.get(position);
		if (imageBucket.imageList!=null && imageBucket.imageList.size()>0) {
			// 用第一张图片当做文件夹封面
			String thumbnailPath = imageBucket.imageList.get(0).thumbnailPath;
			String sourcePath = imageBucket.imageList.get(0).sourcePath;
			ImageDisplayer.getInstance(context).display(holder.coverView, thumbnailPath, sourcePath);
		}else{
			// Clears the cover so a recycled row does not keep the picture of the folder it showed
			// before.
			holder.coverView.setImageBitmap(null);
		}
		holder.titleView.setText(imageBucket.bucketName);
		// The count gets the suffix 张, so a folder holding 12 images shows 12张.
		holder.countView.setText(imageBucket.count + "张");
		return convertView;
	}

	static class BucketViewHolder {
		private ImageView coverView;
		private TextView titleView;
		private TextView countView;
	}
}
