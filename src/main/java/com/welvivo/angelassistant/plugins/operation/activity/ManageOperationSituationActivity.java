/*
 * Shows the surgery records behind one podId split into three pages (passed, pending, rejected),
 * each a fragment receiving podId, roleGroup and roleId as arguments. A RadioGroup of tabs and a
 * ViewPager are kept in step both ways: checking a tab moves the pager, and a swipe checks the
 * matching tab and recolours all three. The third radio button is hidden, so the fourth button
 * drives page 2. The title bar's assistant button opens AddOperationActivity.
 */
package com.welvivo.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentAdoptFragment;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentExamineFragment;
import com.welvivo.angelassistant.plugins.operation.fragment.StudentRejectFragment;
import com.welvivo.anhuiapp.R;

/**
 * 手术记录情况
 */
public class ManageOperationSituationActivity extends BaseActivity{
    private TextView titleView = null;
    private ViewPager pager = null;

    private RadioGroup tabGroup;
    /**
     * Tab-to-page mapping: view_rbtn1 goes to page 0, view_rbtn2 to page 1 and view_rbtn4 to page
     * 2; hiddenTab is only hidden.
     */
    private RadioButton passedTab,pendingTab,hiddenTab,rejectedTab;

    /**
     * Record id from the list screen, forwarded unchanged to all three fragments.
     */
    private String podId = "";

    private Button actionButton;
    private String roleId = "";
    private String roleGroup = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_case_situation);

        Intent intent = getIntent();
        // When an intent is present it must carry extras, since getExtras() is dereferenced
        // directly.
        if (intent != null) {
            podId = intent.getExtras().getString("podId");
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = getIntent().getExtras().getString("roleId");
        }

        initViews();
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.operation_situation));

        pager = (ViewPager)findViewById(R.id.viewPager);
        tabGroup = (RadioGroup) findViewById(R.id.case_group);
        passedTab = (RadioButton)findViewById(R.id.view_rbtn1);
        pendingTab = (RadioButton)findViewById(R.id.view_rbtn2);
        hiddenTab = (RadioButton)findViewById(R.id.view_rbtn3);
        rejectedTab = (RadioButton)findViewById(R.id.view_rbtn4);
        // With the third button gone, the remaining three buttons map onto the pager's three
        // pages.
        hiddenTab.setVisibility(View.GONE);

        passedTab.setText("已通过");
        pendingTab.setText("待审核");
        rejectedTab.setText("已驳回");

        // The tab and page listeners call each other, but the loop stops because re-checking a
        // checked button or re-selecting the current page raises no new event.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.view_rbtn1:
                        selectPassedTab();
                        pager.setCurrentItem(0);
                        break;
                    case R.id.view_rbtn2:
                        selectPendingTab();
                        pager.setCurrentItem(1);
                        break;
                    case R.id.view_rbtn4:
                        selectRejectedTab();
                        pager.setCurrentItem(2);
                        break;
                }
            }
        });

        initPager();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the tab bar after a swipe; positions match the order of the fragments
                // added in initPager.
                switch (position) {
                    case 0:
                        selectPassedTab();
                        break;
                    case 1:
                        selectPendingTab();
                        break;
                    case 2:
                        selectRejectedTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置初始fragment
     */
    StudentAdoptFragment passedFragment;
    StudentExamineFragment pendingFragment;
    StudentRejectFragment rejectedFragment;
    private void initPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(fragmentManager);

        // A single Bundle object is passed as the arguments of all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("podId",podId);
        bundle.putString("roleGroup",roleGroup);
        bundle.putString("roleId",roleId);

        // Adding order fixes the page indexes: passed is 0, pending is 1 and rejected is 2.
        passedFragment = StudentAdoptFragment.newInstance();
        passedFragment.setArguments(bundle);
        fragmentAdapter.addFragment(passedFragment);

        pendingFragment = StudentExamineFragment.newInstance();
        pendingFragment.setArguments(bundle);
        fragmentAdapter.addFragment(pendingFragment);

        rejectedFragment = StudentRejectFragment.newInstance();
        rejectedFragment.setArguments(bundle);
        fragmentAdapter.addFragment(rejectedFragment);

    /* 和 ViewPager 有关联的就是 setPageMargin 和 setPageMarginDrawable */
        pager.setPageMargin( getResources().getInteger(R.integer.viewpager_margin_width) );
        pager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // The offscreen limit equals the page count (3), so all three fragments stay alive and
        // swiping between them never recreates one.
        pager.setOffscreenPageLimit(fragmentAdapter.getCount());
        pager.setAdapter(fragmentAdapter);
        pager.setCurrentItem(0);
    }

    /**
     * Each selector checks one tab and colours it white while the other two turn orange; the three
     * methods differ only in which tab is chosen.
     */
    private void selectPassedTab() {
        passedTab.setChecked(true);
        pendingTab.setChecked(false);
        rejectedTab.setChecked(false);

        passedTab.setTextColor(getResources().getColor(R.color.white));
        pendingTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        rejectedTab.setTextColor(getResources().getColor(R.color.order_state_orange));
    }

    private void selectPendingTab() {
        passedTab.setChecked(false);
        pendingTab.setChecked(true);
        rejectedTab.setChecked(false);

        passedTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        pendingTab.setTextColor(getResources().getColor(R.color.white));
        rejectedTab.setTextColor(getResources().getColor(R.color.order_state_orange));
    }

    private void selectRejectedTab() {
        passedTab.setChecked(false);
        pendingTab.setChecked(false);
        rejectedTab.setChecked(true);

        passedTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        pendingTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        rejectedTab.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Opens the add screen with no extras; this screen's podId and roles are not passed on.
        Intent intent = new Intent(ManageOperationSituationActivity.this, AddOperationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
