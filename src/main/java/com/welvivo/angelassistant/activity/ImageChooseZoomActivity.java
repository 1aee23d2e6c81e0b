/*
 * Full-screen pager preview of the images held in AppUtils.selectedImageList, opened at the index
 * given by the "current_img_position" extra (default 0). loadImages copies the shared list once
 * before the adapter is built. The adapter then creates one ImageView per item up front and hands
 * those same views to the pager. Items with a non-empty file URL load through the app's image
 * loader from a server path; others load from their local sourcePath. onPageSelected keeps
 * currentPosition in step with the visible page.
 */
package com.welvivo.angelassistant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.multiphotopicker.ImageDisplayer;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseZoomActivity extends Activity {
	private ViewPager viewPager;
	private PreviewPagerAdapter pagerAdapter;
	private int currentPosition;
	private List<ImageItem> imageList = new ArrayList<ImageItem>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose_zoom);

		// Must run before the adapter is created, since the adapter builds its views from
		// imageList at construction.
		loadImages();

		Button exitBt = (Button) findViewById(R.id.photo_bt_exit);
		exitBt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(pageListener);
		pagerAdapter = new PreviewPagerAdapter(imageList);
		viewPager.setAdapter(pagerAdapter);
		// Applied after setAdapter, so the pager has pages to move to.
		viewPager.setCurrentItem(currentPosition);
	}

	private void loadImages() {
		currentPosition = getIntent().getIntExtra("current_img_position", 0);
		// Copies the references at create time; items added to the shared list later do not appear
		// here.
		imageList.addAll(AppUtils.selectedImageList);
	}

	private void clearImages() {
		imageList.clear();
	}

	private void removeImage(int position) {
		// position + 1 <= size is the same test as position < size, so out-of-range indices are
		// ignored.
		if (position + 1 <= imageList.size()) {
			imageList.remove(position);
		}
	}

	class PreviewPagerAdapter extends PagerAdapter {

		private List<ImageItem> images = new ArrayList<ImageItem>();
		private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

		/**
		 * The constructor is given the outer imageList, so images and imageList name the same list
		 * inside this loop.
		 */
		public PreviewPagerAdapter(List<ImageItem> images) {
			this.images = images;

			int size = images.size();
			for (int i = 0; i != size; i++) {
				ImageView imageView = new ImageView(ImageChooseZoomActivity.this);
				// A non-null, non-empty file URL marks a server image: the path is appended to the
				// server base and loaded remotely; otherwise the local sourcePath is shown.
				if (imageList.get(i).getFileUrl() != null &&
						!imageList.get(i).getFileUrl().equals("")) {
					String url = "http://203.0.113.10:8090/api" + images.get(i).getFileUrl();
					AppContext.getImageLoader().displayImage(url,imageView);
				} else {
					ImageDisplayer.getInstance(ImageChooseZoomActivity.this).display(imageView, null, images.get(i).sourcePath);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				imageViews.add(imageView);
			}
		}

		/**
		 * Returns the prebuilt view itself as the page key, which isViewFromObject then matches by
		 * identity.
		 */
		public Object instantiateItem(View container, int position) {
			ImageView v = imageViews.get(position);
			((ViewPager) container).addView(v);
			return v;
		}

		public void destroyItem(View container, int position, Object object) {
			// Only removes the view when the index is still inside imageViews.
			if (imageViews.size() >= position + 1) {
				((ViewPager) container).removeView(imageViews.get(position));
			}
		}

		public int getCount() {
			return images.size();
		}

		public void removeImageView(int position) {
			if (position + 1 <= imageViews.size()) {
				imageViews.remove(position);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so all pages are rebuilt.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			currentPosition = position;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
