/*
 * Shows six tabbed pages of extra information for one course. onCreate reads the course id from
 * the intent, and initViews wires the tab and pager listeners, then posts request key 1. Only when
 * that answer has status code "0" does onRequestSuccess store the parsed detail in a static field
 * and call setupViewPager, which builds the radio-button tabs and the six fragments. After that,
 * swiping the pager clicks the matching tab, and checking a tab slides the indicator, switches the
 * page and scrolls the tab strip, so the two listeners keep pager and tabs in step.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseCommentFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseIntroFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseMoreWorkFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseNoticeFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseQualityEvaluateFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseDetailEntity;
import com.welvivo.angelassistant.selfViews.SyncHorizontalScrollView;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程的更多信息
 */
public class CourseMoreInfoActivity extends BaseNetActivity {

	/**
	 * The order fixes the tab index: initNavTabs gives the button at index i the id i, and
	 * setupViewPager adds fragments in the same order, so tab i shows page i.
	 */
	public static String[] tabTitles = new String[]{"公告", "大纲", "简介", "评测作业", "质量评测", "评论区"};

	private TextView titleView = null;
	private SyncHorizontalScrollView navScrollView = null;
	private RadioGroup navGroup = null;
	private ImageView navIndicator = null;
	private RelativeLayout navLayout = null;
	private ViewPager viewPager = null;
	private LayoutInflater inflater = null;
	/**
	 * Set to a fifth of the screen width in setupViewPager, so the six tabs are wider than the
	 * screen and the strip has to scroll.
	 */
	private int tabWidth = 0;//单个标签的宽度
	/**
	 * Left edge, in pixels, of the currently checked tab; each indicator slide starts from it, and
	 * it is updated after each slide.
	 */
	private int indicatorOffset = 0;

	private CourseNoticeFragment noticeFragment = null;
	private CourseIntroFragment outlineFragment = null;
	private CourseIntroFragment introductionFragment = null;
	private CourseMoreWorkFragment moreWorkFragment = null;
	private CourseQualityEvaluateFragment qualityFragment = null;
	private CourseCommentFragment commentFragment = null;

	/**
	 * Static, so the values are shared by every instance and remain after the activity finishes;
	 * each onCreate replaces courseId and each successful load replaces courseDetail.
	 */
	public static String courseId = "";
	public static CourseDetailEntity courseDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_more_info);

		// Requires the launching intent to carry extras with an "id" string; it is stored before
		// initViews because loadCourseDetail appends it to the request.
		courseId = getIntent().getExtras().getString("id");

		initViews();
	}


	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("更多课程信息");

		navScrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		navIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);

		// Only sends the request; tabs and pages are built later in onRequestSuccess, so until
		// then navGroup has no tabs.
		loadCourseDetail();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pPosition) {
				// The child-count check covers the time before the tabs exist. performClick checks
				// the radio button, which fires the checked-change listener below, so a swipe also
				// moves the indicator and scrolls the strip.
				if (navGroup != null && navGroup.getChildCount() > pPosition) {
					((RadioButton) navGroup.getChildAt(pPosition)).performClick();
					viewPager.setCurrentItem(pPosition);
				}
			}

			@Override
			public void onPageScrollStateChanged(int pState) {
			}
		});

		navGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup pRadioGroup, int pRadioButtonId) {
				// pRadioButtonId is used as a child index, which works because initNavTabs gives
				// each button its own index as its id.
				if (navGroup.getChildAt(pRadioButtonId) != null) {
					TranslateAnimation animation = new TranslateAnimation(
							indicatorOffset, ((RadioButton) navGroup.getChildAt(pRadioButtonId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// fillAfter keeps the indicator at the end position, since a
					// TranslateAnimation moves only the drawing, not the view's layout.
					animation.setFillAfter(true);
					navIndicator.startAnimation(animation);

					viewPager.setCurrentItem(pRadioButtonId);

					// Stored after the animation starts, so this slide begins at the previous tab
					// and the next slide begins here.
					indicatorOffset = ((RadioButton) navGroup.getChildAt(pRadioButtonId)).getLeft();

					// Scrolls so the checked tab sits one tab-width in from the left: for tabs 2
					// and up the target is its left edge minus tab 1's left edge; for tabs 0 and 1
					// the first term is 0, giving a negative target toward the start. Example with
					// a 1080-pixel screen and buttons edge to edge: tabWidth 216, tab 3 left 648,
					// tab 1 left 216, target 432.
					navScrollView.smoothScrollTo(((pRadioButtonId > 1 ? ((RadioButton) navGroup.getChildAt(pRadioButtonId)).getLeft() : 0) - ((RadioButton) navGroup.getChildAt(1)).getLeft()), 0);
				}
			}
		});
	}

	private void loadCourseDetail() {
		String url = "http://203.0.113.10:8090/api/app/course/main/info/" + courseId;
		// Key 1 tells onRequestSuccess to parse the answer as a course detail.
		this.requestPost(1, url);
	}

	private void setupViewPager() {
		//配置指示条的宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel-wide screen gives 216-pixel tabs and a 176-pixel indicator, 40
		// pixels narrower than its tab.
		tabWidth = dm.widthPixels / 5;
		android.view.ViewGroup.LayoutParams lay = navIndicator.getLayoutParams();
		lay.width = tabWidth - 40;
		navIndicator.setLayoutParams(lay);

		//配置滚动条
		navScrollView.setup(navLayout, null, null, this);

		// Must be set before initNavTabs, which inflates each tab with it.
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//设置默认值
		initNavTabs();
		// Reset to 0 so the indicator slides from the strip's start to the first tab, matching the
		// first button that initNavTabs checks.
		indicatorOffset = 0;
		TranslateAnimation animation = new TranslateAnimation(indicatorOffset, ((RadioButton) navGroup.getChildAt(0)).getLeft(), 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		navIndicator.startAnimation(animation);

		//设置ViewPager的适配器
		FragmentManager manager = getSupportFragmentManager();
		FragmentListAdapter adapter = new FragmentListAdapter(manager);

		noticeFragment = CourseNoticeFragment.newInstance();
		adapter.addFragment(noticeFragment);

		outlineFragment = CourseIntroFragment.newInstance();
		outlineFragment.setContentType("outline");
		adapter.addFragment(outlineFragment);

		introductionFragment = CourseIntroFragment.newInstance();
		introductionFragment.setContentType("introduction");
		adapter.addFragment(introductionFragment);

		moreWorkFragment = CourseMoreWorkFragment.newInstance();
		adapter.addFragment(moreWorkFragment);

		qualityFragment = CourseQualityEvaluateFragment.newInstance();
		adapter.addFragment(qualityFragment);

		commentFragment = CourseCommentFragment.newInstance();
		adapter.addFragment(commentFragment);

		viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
		viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// The limit equals the page count (six), so every fragment stays alive while the user
		// switches pages.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}

	private void initNavTabs() {
		// Cleared first so a repeated setup does not append a second row of tabs.
		navGroup.removeAllViews();

		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);

			radioButton.setId(i);
			radioButton.setText(tabTitles[i]);
			// Each button gets the tab width computed in setupViewPager, so tabWidth must be set
			// before this runs.
			radioButton.setLayoutParams(new android.view.ViewGroup.LayoutParams(tabWidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			if (i == 0) {
				radioButton.setChecked(true);
			}
			navGroup.addView(radioButton);
		}
	}

	@Override
	public void onRequestSuccess(int requestKey, String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			String status = jObj.getString("status");
			// The status field is itself a JSON object; getString yields its text, which is parsed
			// again to read code.
			JSONObject sObj = new JSONObject(status);
			// Any other code is ignored without a message, leaving the tabs and pages unbuilt.
			if (sObj.getString("code").equals("0")) {//获取数据成功
				String data = jObj.getString("data");
				Gson gson = new Gson();
				if (requestKey == 1) {
					courseDetail = gson.fromJson(data, CourseDetailEntity.class);
					setupViewPager();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestKey, String response) {
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
