/*
 * Shows a daily-management screen made of a banner pager with dot indicators and a grid of menu
 * entries loaded from a local menu table. onCreate builds the views once. Each onResume reloads
 * the menu list from the DAO and starts a self-reposting auto-scroll task on the shared Handler.
 * onPause removes that task and rebuilds the indicators. Tapping a grid cell resolves the entry's
 * stored class name and launches it with role extras.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BannerPagerAdapter;
import com.welvivo.angelassistant.adapters.MenuAdapter;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.database.dao.LTMenuDao;
import com.welvivo.angelassistant.selfViews.CustomViewPager;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDailyManageActivity extends BaseActivity {
	/**
	 * Delay between automatic page advances, and also the delay before the first advance after
	 * each resume.
	 */
	private static final long AUTO_SCROLL_DELAY_MILLIS = 3000;

	private TextView titleText = null;
	private CustomViewPager homePager = null;
	private BannerPagerAdapter pagerAdapter = null;
	private ImageView[] indicatorViews = null;// 指示器的组件数组
	private Handler autoScrollHandler = new Handler(); // 自动滚动的句柄

	private List<String> pageUrls = new ArrayList<String>();// 定义viewpager中的图片Url链接
	private LinearLayout indicatorLayout = null;// 图片轮播指示器控件
	private GridView menuGrid = null;
	private MenuAdapter menuAdapter = null;
	/**
	 * Replaced wholesale on every loadMenus call; the grid click listener indexes into whatever
	 * list is current, so it must stay in step with the adapter's items.
	 */
	private List<MenuBean> menuItems = new ArrayList<MenuBean>();
	private LTMenuDao menuDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydaily_management);
		// The DAO must exist before onResume, which calls loadMenus straight after onCreate.
		this.menuDao = new LTMenuDao(this);
		initViews();
	}

	// 初始化标题、轮播和菜单控件
	private void initViews() {
		this.titleText = (TextView) findViewById(R.id.common_titlebar_title);
		this.titleText.setText("日常管理");
		indicatorLayout = (LinearLayout) this.findViewById(R.id.indicator);
		this.homePager = (CustomViewPager) findViewById(R.id.homepage_pager);
		this.pagerAdapter = new BannerPagerAdapter(this);
		this.pagerAdapter.setPlaceholderResId(R.drawable.daily_manage_pager_pic2x);
		this.homePager.setAdapter(pagerAdapter);
		menuGrid = (GridView) this
				.findViewById(R.id.activity_mydaily_management_menugv);
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {

				Intent intent = new Intent();
				try {
					// The menu entry stores a fully qualified class name; if it cannot be resolved
					// or the start fails, the exception is printed and the tap does nothing.
					Class<?> gridActivity = Class.forName(menuItems
							.get(position).getActivityName());
					intent.setClass(MyDailyManageActivity.this,
							gridActivity);
					intent.putExtra("roleGroup", menuItems.get(position)
							.getRoleGroup());
					intent.putExtra("roleId", menuItems.get(position)
							.getCurrentRoleId());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with removeCallbacks in onPause, so the self-reposting scroll chain stops while
		// the screen is not in the foreground.
		autoScrollHandler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MILLIS);
		// Re-queried on every resume, so the grid reflects the menu table as it is each time the
		// screen returns.
		loadMenus();
	}

	private void loadMenus() {
		HashMap< String, Object> map = new HashMap< String, Object>();
		// Filters the menu table to rows whose isShow is "2" and whose groupName equals this
		// screen's title text.
		map.put("isShow", "2");
		map.put("groupName", "日常管理");
		this.menuItems = menuDao.queryByConditions(map);
		// The first load creates and attaches the adapter; later loads only hand the same adapter
		// the new list.
		if (menuAdapter == null) {
			menuAdapter = new MenuAdapter(this);
			menuAdapter.setItems(menuItems);
			menuGrid.setAdapter(menuAdapter);
		} else {
			menuAdapter.setItems(menuItems);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(autoScrollTask);
			// Rebuilding the dots here also re-attaches the page-change listener, and the dots are
			// marked from the pager's current item at pause time.
			initIndicators();
		}
	}

	/**
	 * Moves forward one page with animation, then re-posts itself for a repeating 3000 ms cycle;
	 * e.g. from item 4 it moves to 5 and schedules the next move. It stops only when
	 * removeCallbacks runs or homePager is null.
	 */
	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			if (homePager != null) {
				int currentItem = homePager.getCurrentItem();
				homePager.setCurrentItem(currentItem + 1, true);
				autoScrollHandler.postDelayed(autoScrollTask,
						AUTO_SCROLL_DELAY_MILLIS);
			}
		}
	};

	// 初始化轮播指示器
	private void initIndicators() {
		// 获取页面url个数，并创建指示器数组
		indicatorViews = new ImageView[pageUrls.size()];

		// Clearing first keeps repeated calls from stacking old dots beside new ones.
		indicatorLayout.removeAllViews();
		// 有页面时才加载指示器
		if (indicatorViews.length != 0) {
			// 通过循环在指示器数组中填入组件并添加指示器到线性布局中
			for (int i = 0; i < indicatorViews.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				indicatorViews[i] = imageView;
				// Only the dot whose index equals the pager's current item is drawn selected; if
				// the current item is past the last dot, none is.
				if (i == homePager.getCurrentItem()) {
					indicatorViews[i].setBackgroundResource(R.drawable.home_indicator_sel);
				} else {
					indicatorViews[i].setBackgroundResource(R.drawable.home_indicator);
				}
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				// A 5-pixel gap on each side of every dot.
				linearParams.leftMargin = 5;
				linearParams.rightMargin = 5;
				indicatorLayout.addView(imageView, linearParams);
			}
		}

		// 添加图片页卡改变监听器
		this.homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1,
					int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				if (indicatorViews.length == 0) {
					return;
				}
				// 获取实际索引
				int index = position % indicatorViews.length;
				// 更新指示器的样式
				updateIndicator(index);
			}
		});
	}

	// 将指定索引的指示器更新激活状态
	private void updateIndicator(int index) {
		// Exactly one dot ends up selected when index is in range; an out-of-range index leaves
		// every dot unselected.
		for (int i = 0; i < indicatorViews.length; i++) {
			if (i == index) {
				indicatorViews[i].setBackgroundResource(R.drawable.home_indicator_sel);
			} else {
				indicatorViews[i].setBackgroundResource(R.drawable.home_indicator);
			}
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
