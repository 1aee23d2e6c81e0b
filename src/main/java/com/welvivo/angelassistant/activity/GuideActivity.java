/*
 * Shows a swipeable sequence of full-screen guide images from the guide_drawables array, with a
 * row of dots marking the current page. The adapter builds one view per image up front and reuses
 * those views. The page listener moves the highlighted dot. Scrolling while on the last page opens
 * the login screen and closes the guide.
 */
package com.welvivo.angelassistant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能:引导页activity
 */
public class GuideActivity extends BaseActivity
{

	public final static int DEFAULT_CODE = 2;

	/**
	 * Resource ids of the guide images; their count fixes both the number of pages and the number
	 * of dots.
	 */
	int[] guideImages;
	List<ImageView> dots = null;
	LinearLayout dotContainer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		//初始化引导页
		initViews();
	}

	private void initViews()
	{
		ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
		dotContainer = (LinearLayout)findViewById(R.id.guide_navig_dots);

		guideImages = CommonUtils.getResourceIds(R.array.guide_drawables);
		dots = new ArrayList<ImageView>();
		// Each dot is 20x20 px, with 8 px side margins and 5 px top and bottom margins; one params
		// object is shared by all dots.
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(20, 20);
		pms.setMargins(8, 5, 8, 5);
		//生成底部点
		for (int i = 0; i < guideImages.length; i++) {
			ImageView dot = new ImageView(GuideActivity.this);
			dot.setLayoutParams(pms);
			dot.setBackgroundResource(R.drawable.ic_guide_off);
			dots.add(dot);
			dotContainer.addView(dot);
		}
		viewPager.setAdapter(new GuideActivity.GuidePagerAdapter(GuideActivity.this, guideImages));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			private boolean loginStarted = false;

			@Override
			public void onPageSelected(int position)
			{
				Log.i("info-onPageSelected", "position: " + position);
				//切换选中的点
				selectDot(position);
			}


			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// position is the leftmost visible page, so it equals the last index once the
				// final image is settled on or dragged. loginStarted keeps the repeated scroll
				// callbacks from starting login twice.
				if (position == guideImages.length - 1 && !loginStarted) { //即为倒数第一个位置
					loginStarted = true;
					Intent intent = new Intent(GuideActivity.this, LoginBaseActivity.class); //进入登录界面
					startActivity(intent);
					finish();
				}
			}


			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		//初始化首点
		selectDot(0);

		viewPager.setCurrentItem(0);

	}


	public void selectDot(int index)
	{
		// index must be a valid page. The chosen dot gets the "on" drawable and every other dot
		// gets "off", so exactly one dot is lit.
		ImageView dot = dots.get(index);
		for (ImageView other : dots) {
			if (dot == other) {
				other.setBackgroundResource(R.drawable.ic_guide_on);
			} else {
				other.setBackgroundResource(R.drawable.ic_guide_off);
			}
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		finish();
	}


	/**
	 * ViewPager适配器
	 */
	private class GuidePagerAdapter extends PagerAdapter
	{

		/**
		 * One prebuilt view per image, indexed by position, so instantiateItem and destroyItem add
		 * and remove the same objects.
		 */
		private View[] pageViews;


		@SuppressLint("InflateParams")
		public GuidePagerAdapter(Context context, int[] imageRids)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			pageViews = new View[imageRids.length];
			for (int i = 0; i < imageRids.length; i++) {
				final int rid = imageRids[i];
				View view = inflater.inflate(R.layout.layout_guide_start_panel, null);
				view.setBackgroundResource(rid);
				pageViews[i] = view;
			}
		}


		@Override
		public int getCount()
		{
			return pageViews.length;
		}


		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(pageViews[position]);
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Log.i("info-instantiateItem", "position: " + position);
			View view = pageViews[position];
			container.addView(view);
			return view;
		}
	}
}
