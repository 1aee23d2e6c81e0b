/*
 * Shows one operation entry's records split into four pages (passed, pending review, rejected and
 * to be improved) in an MViewPager driven by a RadioGroup of four buttons. onCreate reads podId,
 * roleGroup and roleId from the launching intent before initViews runs, because initPager copies
 * them into the Bundle given to every fragment. Checking a button restyles all four buttons and
 * moves the pager to the matching index, which must follow the order in which fragments are added
 * to the adapter. The title bar's assistant action opens AddOperationActivity for the same podId.
 */
package com.welvivo.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentAdoptFragment;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentExamineFragment;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentPerfectFragment;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentRejectFragment;
import com.welvivo.angelassistant.selfViews.MViewPager;
import com.welvivo.anhuiapp.R;

public class StudentOperationSituationActivity extends BaseActivity{
	
	private TextView titleView = null;
	private MViewPager viewPager = null;
	/**
	 * Id of the entry tapped in StudentOperationActivity; sent to each fragment and to the add
	 * screen.
	 */
	public String podId = "";
	private String roleId = "";
	
	private RadioGroup caseGroup;
	private RadioButton passedButton;//已通过btn
	private RadioButton pendingButton;//待审核btn
	private RadioButton rejectedButton;//已驳回btn
	private RadioButton improvingButton;//待完善btn
	
	StudentAdoptFragment passedFragment;//学生已通过
	StudentExamineFragment pendingFragment;//学生待审核
	StudentRejectFragment rejectedFragment;//学生已驳回
	StudentPerfectFragment improvingFragment;//学生待完善
	
	private ImageView rightIconView;
	private String roleGroup = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_operation_situation);
		Intent intent = getIntent();
		// Expects the podId, roleGroup and roleId extras that StudentOperationActivity puts on its
		// item-click intent.
		if (intent != null) {
			podId = intent.getExtras().getString("podId");
			roleGroup = intent.getExtras().getString("roleGroup");
			roleId = getIntent().getExtras().getString("roleId");
		}
		initViews();
	}
	
	private void initViews(){
		titleView = (TextView)findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.operation_situation));
		rightIconView = (ImageView) findViewById(R.id.right_top_icon);
		rightIconView.setVisibility(View.VISIBLE);
		viewPager = (MViewPager)findViewById(R.id.viewPager);
		caseGroup = (RadioGroup)findViewById(R.id.case_group);
		passedButton = (RadioButton)findViewById(R.id.view_rbtn1);
		pendingButton = (RadioButton)findViewById(R.id.view_rbtn2);
		rejectedButton = (RadioButton)findViewById(R.id.view_rbtn3);
		improvingButton = (RadioButton)findViewById(R.id.view_rbtn4);
		// Button labels are set in code: passed, pending review, rejected, to be improved.
		passedButton.setText("已通过");
		pendingButton.setText("待审核");
		rejectedButton.setText("已驳回");
		improvingButton.setText("待完善");
		caseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button id maps to a page index equal to its fragment's position in
				// initPager; for example, view_rbtn3 selects the rejected tab and page 2.
				switch (checkedId) {
				case R.id.view_rbtn1:
					selectPassedTab();
					viewPager.setCurrentItem(0);
					break;
				case R.id.view_rbtn2:
					selectPendingTab();
					viewPager.setCurrentItem(1);
					break;
				case R.id.view_rbtn3:
					selectRejectedTab();
					viewPager.setCurrentItem(2);
					break;
				case R.id.view_rbtn4:
					selectImprovingTab();
					viewPager.setCurrentItem(3);
					break;
				default:
					break;
				}
			}
		});
		initPager();
	}
	
	private void initPager() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentListAdapter adapter = new FragmentListAdapter(fragmentManager);
		 // One Bundle is shared by all four fragments. roleGroup is overwritten with "3" before
		 // the first setArguments call, so every fragment sees "3" rather than the intent's
		 // roleGroup, while podId and roleId pass through unchanged.
		 Bundle bundle = new Bundle();
		 bundle.putString("podId", podId);
		 bundle.putString("roleGroup", roleGroup);
		 bundle.putString("roleId", roleId);
		 // 已通过
		 passedFragment = StudentAdoptFragment.newInstance();
		 bundle.putString("roleGroup", "3");
		 passedFragment.setArguments(bundle);
		 adapter.addFragment(passedFragment);
				
		 // 待审核
		 pendingFragment = StudentExamineFragment.newInstance();
		 bundle.putString("roleGroup", "3");
		 pendingFragment.setArguments(bundle);
		 adapter.addFragment(pendingFragment);
				
		 // 已驳回
		 rejectedFragment = StudentRejectFragment.newInstance();
		 bundle.putString("roleGroup", "3");
		 rejectedFragment.setArguments(bundle);
		 adapter.addFragment(rejectedFragment);
		 
		 // 待完善
		 improvingFragment = StudentPerfectFragment.newInstance();
		 // No roleGroup put is needed here: the shared bundle already holds "3" from the earlier
		 // calls.
		 improvingFragment.setArguments(bundle);
		 adapter.addFragment(improvingFragment);
		 
		viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
		viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// The limit equals the page count of four, so every fragment stays alive while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		viewPager.setAdapter(adapter);
		// The pager opens on page 0, the passed tab.
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * Each select*Tab method checks one button, unchecks the other three, and colours the chosen
	 * one white and the rest orange.
	 */
	private void selectPassedTab() {
		passedButton.setChecked(true);
		pendingButton.setChecked(false);
		rejectedButton.setChecked(false);
		improvingButton.setChecked(false);
		passedButton.setTextColor(getResources().getColor(R.color.white));
		pendingButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		rejectedButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		improvingButton.setTextColor(getResources().getColor(R.color.order_state_orange));
	}

	/**
	 * Same pattern as selectPassedTab, with the pending-review button chosen.
	 */
	private void selectPendingTab() {
		passedButton.setChecked(false);
		pendingButton.setChecked(true);
		rejectedButton.setChecked(false);
		improvingButton.setChecked(false);
		passedButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		pendingButton.setTextColor(getResources().getColor(R.color.white));
		rejectedButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		improvingButton.setTextColor(getResources().getColor(R.color.order_state_orange));
	}
	
	/**
	 * Same pattern, with the rejected button chosen.
	 */
	private void selectRejectedTab(){
		passedButton.setChecked(false);
		pendingButton.setChecked(false);
		rejectedButton.setChecked(true);
		improvingButton.setChecked(false);
		passedButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		pendingButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		rejectedButton.setTextColor(getResources().getColor(R.color.white));
		improvingButton.setTextColor(getResources().getColor(R.color.order_state_orange));
	}
	
	/**
	 * Same pattern, with the to-be-improved button chosen.
	 */
	private void selectImprovingTab(){
		passedButton.setChecked(false);
		pendingButton.setChecked(false);
		rejectedButton.setChecked(false);
		improvingButton.setChecked(true);
		passedButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		pendingButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		rejectedButton.setTextColor(getResources().getColor(R.color.order_state_orange));
		improvingButton.setTextColor(getResources().getColor(R.color.white));
	}
	
	@Override
	public void onTitlebarAssistantOpt(View view) {
		// Opens the add screen with pageType 1 and the podId of the entry shown here.
		Intent intent = new Intent(StudentOperationSituationActivity.this, AddOperationActivity.class);
		intent.putExtra("pageType", 1);
		intent.putExtra("podId", podId);
		startActivity(intent);
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
