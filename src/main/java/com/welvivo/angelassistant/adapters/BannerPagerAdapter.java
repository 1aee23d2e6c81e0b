/*
 * Supplies a ViewPager with an endlessly repeating run of banner pages. Each page is inflated from
 * a layout and shows the placeholder background. Once setImageUrls has supplied a non-empty list,
 * the page also loads the remote image for its position through the app's shared image loader.
 * Pages wrap round the URL list by remainder, and destroyItem removes exactly the view that
 * instantiateItem returned, which isViewFromObject relies on.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.selfViews.TopRecyclingImageView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner PagerAdapter
 * 
 */
public class BannerPagerAdapter extends PagerAdapter {
	
	//默认图片
	private int placeholderResId = R.drawable.actionbar_item_normal;
	
	private List<String> imageUrls = new ArrayList<String>();
	Context context;
	public BannerPagerAdapter(BaseActivity context) {	
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// 无限轮播
		return Integer.MAX_VALUE;
	}

	@Override
	 public void destroyItem(ViewGroup container, int position,  
	           Object object) {  
	       container.removeView((View) object);  
	   }  

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.layout_pageritem_viewpager, container, false);
		TopRecyclingImageView img = (TopRecyclingImageView) view
				.findViewById(R.id.image);
		img.setBackgroundResource(placeholderResId);
		if(imageUrls != null && imageUrls.size()>0){
			// The position is reduced modulo the list size, so with 3 URLs page 7 loads entry 1;
			// each entry is appended to a fixed server prefix.
			String imageUrl = "http://203.0.113.10:8090/"
					+ imageUrls.get(position % imageUrls.size());
			AppContext.getImageLoader().displayImage(imageUrl, img);
		}
		container.addView(view, 0);
	    return  view;  
	}
	
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view  == obj;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
		notifyDataSetChanged();
	}

	public void setPlaceholderResId(int placeholderResId) {
		this.placeholderResId = placeholderResId;
	}
}
