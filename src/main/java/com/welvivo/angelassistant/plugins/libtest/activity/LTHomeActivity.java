/*
 * Shows the question-bank practice home as two swipeable pages, one for all questions and one for
 * the user's own questions, with a pair of radio tabs kept in step with the pager. Checking a tab
 * moves the pager, and swiping the pager re-checks the matching tab and recolours both labels, so
 * the two listeners together keep tab and page consistent. The title-bar icon opens the "more"
 * screen. On each resume the page index held in the shared static AppUtils.pageIndex is applied
 * again.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.libtest.fragment.AllQuestionsFragment;
import com.welvivo.angelassistant.plugins.libtest.fragment.MyQuestionsFragment;
import com.welvivo.anhuiapp.R;

public class LTHomeActivity extends BaseActivity {

	private ViewPager 	viewPager			=		null;
	private RadioGroup	radioGroup			=		null;
	private RadioButton scoreRadio			=		null;
	private RadioButton	voteRadio			= 		null;
	private ImageView	assistantOptIcon 	= 		null;
	private Button		titleButton			= 		null;
	
	/**
	 * Page 0 of the pager, created and added first in setupViewPager.
	 */
	private AllQuestionsFragment 	collectionFragment;
	/**
	 * Page 1 of the pager, added second, so it sits after the all-questions page.
	 */
	private MyQuestionsFragment		practiceFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find no views.
		this.setContentView(R.layout.activity_questions_practice);
		titleButton = (Button) this.findViewById(R.id.titlebar_title);
		titleButton.setText("题库练习");
		titleButton.setVisibility(View.VISIBLE);
		
		assistantOptIcon = (ImageView) this.findViewById(R.id.titlebar_assistant_opt);
		assistantOptIcon.setVisibility(View.VISIBLE);		
		assistantOptIcon.setImageResource(R.drawable.q_point_btn);
		
		//初始化控制器
		viewPager 	= (ViewPager) this.findViewById(R.id.viewPager);
		radioGroup 	= (RadioGroup) this.findViewById(R.id.radio_group);
		scoreRadio 	= (RadioButton) this.findViewById(R.id.radio_score);
		voteRadio 	= (RadioButton) this.findViewById(R.id.radio_vote);
		// A checked radio selects its page: radio_score goes to page 1 and radio_vote to page 0.
		// This follows the order in which setupViewPager adds the fragments.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_score:
					selectScoreTab();
					viewPager.setCurrentItem(1);
					break;
				case R.id.radio_vote:
					selectVoteTab();
					viewPager.setCurrentItem(0);
					break;
				default:
					break;
				}
			}
		});

		// The tab listener is already registered here, so the selectVoteTab call inside
		// setupViewPager can reach it and ask for page 0, the page that is already current.
		setupViewPager();
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page indexes follow the order of the addFragment calls: 0 is the all-questions
				// page tied to the vote tab, 1 is the own-questions page tied to the score tab.
				switch (position) {
				case 0:
					selectVoteTab();
					break;
				case 1:
					selectScoreTab();
					break;
				default:
					break;
				}
			}
		});

	}

	
	private void setupViewPager() {
		// The order of the addFragment calls below fixes the page indexes that both listeners in
		// onCreate rely on.
		FragmentManager fragmentManager = LTHomeActivity.this.getSupportFragmentManager();
		FragmentListAdapter fragmentAdapter = new FragmentListAdapter(fragmentManager);

		collectionFragment = AllQuestionsFragment.newInstance();
		fragmentAdapter.addFragment(collectionFragment);

		practiceFragment = MyQuestionsFragment.newInstance();
		fragmentAdapter.addFragment(practiceFragment);
		
		//这里是设置ViewPager预加载屏幕， 不然默认应该是加载一个， setOffscreenPageLimit
		viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
		viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// The limit is the adapter's page count, 2 here, so both pages' views stay alive and the
		// off-screen one is not rebuilt on each swipe.
		viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
		viewPager.setAdapter(fragmentAdapter);
		// Start on page 0 and check the vote tab so the tabs match the first page.
		viewPager.setCurrentItem(0);
		selectVoteTab();
	}

	/**
	 * Checks the score radio and unchecks the other, then paints the selected label white and the
	 * other in customer_text; selectVoteTab is the mirror image.
	 */
	private void selectScoreTab() {	
		scoreRadio.setChecked(true);
		voteRadio.setChecked(false);
		scoreRadio.setTextColor(getResources().getColor(R.color.white));
		voteRadio.setTextColor(getResources().getColor(R.color.customer_text));
	}

	private void selectVoteTab() {	
		scoreRadio.setChecked(false);
		voteRadio.setChecked(true);
		voteRadio.setTextColor(getResources().getColor(R.color.white));
		scoreRadio.setTextColor(getResources().getColor(R.color.customer_text));
	}
	
	@Override
	public void onTitlebarAssistantOpt(View v) {
		
		// Opens the screen that lists the error and collected question entries.
		Intent intent=new Intent(this,LTMoreActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// AppUtils.pageIndex is static shared state, so another screen can set it to choose which
		// page shows when this one resumes.
		setCurrentPage(AppUtils.pageIndex);
	}
	
	public void setCurrentPage(int page)
	{
		if (viewPager!=null)
		{
			// The bound is the number of child views the pager holds at this moment, so an index
			// at or past that count is ignored; a valid move is animated.
			if (page < viewPager.getChildCount())
			{
				viewPager.setCurrentItem(page,true);
			}
		}
	}
}
