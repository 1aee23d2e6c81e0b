/*
 * Hosts three list pages, one per review status (PASS, NO_PASS, REJECT), in a ViewPager kept in
 * step with a radio-button tab bar. onCreate copies the launching intent's extras into public
 * static fields, and each DiseaseSituationFragment reads those fields through its host activity to
 * build its query and its detail intents. A tab click moves the pager and a swipe checks the
 * matching tab; both routes go through the select*Tab helpers, which also recolour the tabs.
 * Whether functionTitle contains 病种 or 技能操作 decides the title, and the fragments use the same
 * marker to choose disease or technique endpoints.
 */
package com.welvivo.angelassistant.plugins.disease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.disease.situation.DiseaseSituationFragment;
import com.welvivo.anhuiapp.R;

public class DiseaseSituationActivity extends BaseActivity {
    private ViewPager viewPager = null;
    private TextView titleView = null;
    private RadioGroup tabGroup;
    private RadioButton passTab,pendingTab,hiddenTab,rejectTab;
    private DiseaseSituationFragment passFragment = null;
    private DiseaseSituationFragment pendingFragment = null;
    private DiseaseSituationFragment rejectFragment = null;
    /**
     * Static so the fragments can read it as activity.userId. Each launch with an intent
     * overwrites all four values, and they stay set in the process after this activity finishes.
     */
    public static String userId = "";
    public static String roleGroup = "";
    public static String diseaseId = "";
    public static String functionTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_situation);
        Intent intent = getIntent();
        // The four extras are read only when an intent is present. Otherwise the fields keep
        // whatever an earlier launch left, which starts as empty strings.
        if(intent != null){
            userId = intent.getExtras().getString("userId");
            roleGroup = intent.getExtras().getString("roleGroup");
            diseaseId = intent.getExtras().getString("diseaseId");
            functionTitle = intent.getExtras().getString("functionTitle");
        }
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        // Only the two markers change the title. Any other functionTitle leaves the layout's
        // default text.
        if(functionTitle.contains("病种")) {
            titleView.setText(getResources().getString(R.string.disease_situation));
        }else if(functionTitle.contains("技能操作")){
            titleView.setText("技能完成情况");
        }

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        tabGroup = (RadioGroup)findViewById(R.id.case_group);
        passTab = (RadioButton)findViewById(R.id.view_rbtn1);
        pendingTab = (RadioButton)findViewById(R.id.view_rbtn2);
        hiddenTab = (RadioButton)findViewById(R.id.view_rbtn3);
        rejectTab = (RadioButton)findViewById(R.id.view_rbtn4);
        passTab.setText("已通过");
        pendingTab.setText("待审核");
        rejectTab.setText("已驳回");
        // The third button in the layout is not used here. Hiding it leaves three visible tabs, so
        // view_rbtn4 is the tab for pager page 2.
        hiddenTab.setVisibility(View.GONE);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab ids map to pages: view_rbtn1 to 0, view_rbtn2 to 1 and view_rbtn4 to 2. Any
                // other id is ignored.
                switch (checkedId){
                    case R.id.view_rbtn1:
                        selectPassTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.view_rbtn2:
                        selectPendingTab();
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.view_rbtn4:
                        selectRejectTab();
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe reports the new page, and the matching tab is checked so the bar follows
                // the pager. Checking it fires the tab listener, which asks the pager for the page
                // it already shows.
                switch (position){
                    case 0:
                        selectPassTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        selectPendingTab();
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        selectRejectTab();
                        viewPager.setCurrentItem(2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupViewPager();
    }
    @Override
    protected void onResume(){
        super.onResume();
    }

    private void setupViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(fragmentManager);
        // Adapter order must match the indices both listeners use: PASS at 0, NO_PASS at 1 and
        // REJECT at 2. Each fragment gets its status before it is added, and it later sends that
        // status as the query's status parameter.
        passFragment = DiseaseSituationFragment.newInstance();
        passFragment.setStatus("PASS");
        adapter.addFragment(passFragment);
        pendingFragment = DiseaseSituationFragment.newInstance();
        pendingFragment.setStatus("NO_PASS");
        adapter.addFragment(pendingFragment);
        rejectFragment = DiseaseSituationFragment.newInstance();
        rejectFragment.setStatus("REJECT");
        adapter.addFragment(rejectFragment);
        viewPager.setPageMargin(this.getResources().getInteger(
                R.integer.viewpager_margin_width));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // The limit equals the page count, so all three fragments stay alive off screen. Without
        // it, the REJECT page would be torn down while the PASS page is shown, and rebuilt on
        // return.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }
    /**
     * Each helper checks one tab, unchecks the other two, and gives the checked tab white text and
     * the rest order_state_orange. The three helpers differ only in which tab they choose.
     */
    private void selectPassTab() {
        passTab.setChecked(true);
        pendingTab.setChecked(false);
        rejectTab.setChecked(false);
        passTab.setTextColor(getResources().getColor(R.color.white));
        pendingTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        rejectTab.setTextColor(getResources().getColor(R.color.order_state_orange));
    }

    private void selectPendingTab(){
        passTab.setChecked(false);
        pendingTab.setChecked(true);
        rejectTab.setChecked(false);
        passTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        pendingTab.setTextColor(getResources().getColor(R.color.white));
        rejectTab.setTextColor(getResources().getColor(R.color.order_state_orange));
    }

    private void selectRejectTab(){
        passTab.setChecked(false);
        pendingTab.setChecked(false);
        rejectTab.setChecked(true);
        passTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        pendingTab.setTextColor(getResources().getColor(R.color.order_state_orange));
        rejectTab.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * titlebar返回键
     */
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
