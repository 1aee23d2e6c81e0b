/*
 * Hosts a three-page pager for defense work: an application list, the same fragment in audit mode
 * for results, and a summary page. Two radio tabs are kept in step with the pager in both
 * directions: checking a tab moves the pager, and swiping to a page updates the tabs. The summary
 * page has no tab, so reaching it clears both. roleGroup and roleId are copied from the launching
 * intent's extras into public fields.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.researchwork.answer.AnswerApplyFragment;
import com.welvivo.angelassistant.plugins.researchwork.answer.DefenseSummaryFragment;
import com.welvivo.anhuiapp.R;

public class AnswerApplicationActivity extends BaseNetActivity {
    public ViewPager viewPager = null;
    private RadioGroup radioGroup = null;
    private RadioButton scoreRadio = null, voteRadio = null;
    private AnswerApplyFragment applyFragment=null;
    private AnswerApplyFragment resultFragment=null;
    /**
     * Set while resetTabs unchecks both buttons so the group listener ignores those changes.
     * Without it, an uncheck could be handled as a tab choice and move the pager away from the
     * summary page.
     */
    private boolean resettingTabs = false;
    public String roleGroup = "", roleId = "";


    @Override
    public void onRequestSuccess(int actionId, String response) {

    }

    @Override
    public void onRequestFailure(int actionId, String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_application);
        roleGroup = getIntent().getExtras().getString("roleGroup");
        roleId = getIntent().getExtras().getString("roleId");
        initViews();
    }


    //初始化控件
    private void initViews() {
        scoreRadio = (RadioButton) findViewById(R.id.radio_score);
        voteRadio = (RadioButton) findViewById(R.id.radio_vote);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        scoreRadio.setText("答辩申请");
        voteRadio.setText("答辩结果");

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        setupViewPager();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (resettingTabs) {
                    return;
                }
                switch (checkedId) {
                    case  R.id.radio_score:
                        // Moving the pager fires onPageSelected, which calls selectScoreTab again.
                        // That sets the same state, so the loop ends there; the vote case behaves
                        // the same way.
                        selectScoreTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_vote:
                        selectVoteTab();
                        viewPager.setCurrentItem(1);
                        break;

                    default:
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tabs to match. Position 2, the summary, clears both tabs.
                switch (position) {
                    case 0:
                        selectScoreTab();
                        break;
                    case 1:
                        selectVoteTab();
                        break;
                    case 2:
                        resetTabs();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void setupViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(fm);

        // The order of addFragment sets the page indices: applications at 0 and results at 1,
        // matching the tab switch above, and the summary at 2.
        applyFragment = AnswerApplyFragment.newInstance();
        // The audit flag is the only difference between pages 0 and 1: false for applications,
        // true for results.
        applyFragment.setAuditMode(false);
        adapter.addFragment(applyFragment);

        resultFragment = AnswerApplyFragment.newInstance();
        resultFragment.setAuditMode(true);
        adapter.addFragment(resultFragment);

        // The defense summary is page 2, which has no tab of its own.
        adapter.addFragment(DefenseSummaryFragment.newInstance());

        viewPager.setPageMargin(this.getResources().getInteger(R.integer.viewpager_margin_width));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);

        // The limit equals the page count, so all three fragments stay created while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * The checked tab gets white text and the other gets customer_text; selectVoteTab is the
     * mirror of this.
     */
    protected void selectScoreTab() {
        scoreRadio.setChecked(true);
        voteRadio.setChecked(false);
        scoreRadio.setTextColor(getResources().getColor(R.color.white));
        voteRadio.setTextColor(getResources().getColor(R.color.customer_text));
    }

    protected void selectVoteTab (){
        scoreRadio.setChecked(false);
        voteRadio.setChecked(true);
        scoreRadio.setTextColor(getResources().getColor(R.color.customer_text));
        voteRadio.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Only the setChecked calls can notify the group listener, so the guard flag wraps just those
     * two lines. Both labels then get rbtn_color instead of the selected and unselected pair.
     */
    protected void resetTabs() {
        resettingTabs = true;
        scoreRadio.setChecked(false);
        voteRadio.setChecked(false);
        resettingTabs = false;
        scoreRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
        voteRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
    }
}
