/*
 * Hosts three thesis-proposal pages (notices, applications and reports) in a pager, with a
 * matching row of radio-button tabs. onCreate reads roleGroup and roleId from the launching
 * intent, and setupPager passes them to each page. initViews then ties tabs and pages together:
 * checking a tab moves the pager, and swiping to a page checks and highlights the matching tab.
 * Role group "1" shows the right title-bar icon, and onTitlebarAssistantOpt opens the
 * notice-creation screen. The indices 0, 1 and 2 in both listeners follow the order in which
 * setupPager adds the fragments.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.researchwork.answer.OpenSubjectApplyFragment;
import com.welvivo.angelassistant.plugins.researchwork.answer.OpenSubjectNoticeFragment;
import com.welvivo.angelassistant.plugins.researchwork.answer.OpenSubjectReportFragment;
import com.welvivo.angelassistant.selfViews.MViewPager;
import com.welvivo.anhuiapp.R;

public class OpenSubjectAuditActivity extends BaseActivity {

    public MViewPager viewPager = null;
    private RadioGroup tabGroup = null;
    private RadioButton noticeRadio = null;
    private RadioButton applyRadio = null;
    private RadioButton reportRadio = null;
    private OpenSubjectNoticeFragment noticeFragment = null;
    private OpenSubjectApplyFragment applyFragment = null;
    private OpenSubjectReportFragment reportFragment = null;
    private ImageView rightIcon;
    private String roleGroup = "";
    private String roleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_subject_audit);

        Intent intent = getIntent();
        if (intent != null) {
            // The launching intent is expected to carry both extras; roleGroup is compared with
            // equals in initViews.
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = intent.getExtras().getString("roleId");
        }
        initViews();
    }

    //初始化界面信息
    private void initViews() {
        rightIcon = (ImageView) findViewById(R.id.right_top_icon);//右侧图标
        rightIcon.setVisibility(View.VISIBLE);
        noticeRadio = (RadioButton) findViewById(R.id.open_subject_notice);
        applyRadio = (RadioButton) findViewById(R.id.open_subject_apply);
        reportRadio = (RadioButton) findViewById(R.id.open_subject_report);
        tabGroup = (RadioGroup) findViewById(R.id.open_subject_group);
        viewPager = (MViewPager) findViewById(R.id.viewPager);
        // Role group "1" alone decides whether the right title-bar icon stays visible; the
        // setVisibility call above is overridden here in both cases.
        if (roleGroup.equals("1")) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        // The pager gets its adapter before the listeners are attached, so the setCurrentItem(0)
        // in setupPager fires neither listener.
        setupPager();
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Highlights the chosen tab, then moves the pager to the page with the same index.
                switch (checkedId) {
                    case R.id.open_subject_notice:
                        selectNoticeTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.open_subject_apply:
                        selectApplyTab();
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.open_subject_report:
                        selectReportTab();
                        viewPager.setCurrentItem(2);
                        break;
                    default:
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
                // Swiping drives the tab row from the other side, so tab and page stay matched
                // however the user navigates.
                switch (position) {
                    case 0:
                        selectNoticeTab();
                        break;
                    case 1:
                        selectApplyTab();
                        break;
                    case 2:
                        selectReportTab();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupPager() {
        // One bundle carries roleGroup and roleId for all three pages; its fragType key is
        // rewritten to "1", "2" and "3" just before each setArguments call.
        Bundle bundle = new Bundle();
        bundle.putString("roleGroup", roleGroup);
        bundle.putString("roleId", roleId);
        FragmentManager manager = getSupportFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(manager);
        noticeFragment = OpenSubjectNoticeFragment.newInstance();
        bundle.putString("fragType", "1");
        noticeFragment.setArguments(bundle);
        adapter.addFragment(noticeFragment);
        applyFragment = OpenSubjectApplyFragment.newInstance();
        bundle.putString("fragType", "2");
        applyFragment.setArguments(bundle);
        adapter.addFragment(applyFragment);
        reportFragment = OpenSubjectReportFragment.newInstance();
        bundle.putString("fragType", "3");
        reportFragment.setArguments(bundle);
        adapter.addFragment(reportFragment);

        // The gap between pages takes its width from an integer resource and is drawn with a
        // drawable resource.
        viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // With the limit equal to the page count (3), every page stays created while the user
        // moves between tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);
    }

    /**
     * Each select method checks one button, unchecks the other two, colours the active label white
     * and the rest rbtn_color; all three methods must change together if a tab is added.
     */
    protected void selectNoticeTab() {
        noticeRadio.setChecked(true);
        applyRadio.setChecked(false);
        reportRadio.setChecked(false);
        noticeRadio.setTextColor(getResources().getColor(R.color.white));
        applyRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
        reportRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
    }

    protected void selectApplyTab() {
        noticeRadio.setChecked(false);
        applyRadio.setChecked(true);
        reportRadio.setChecked(false);
        noticeRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
        applyRadio.setTextColor(getResources().getColor(R.color.white));
        reportRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
    }

    protected void selectReportTab() {
        noticeRadio.setChecked(false);
        applyRadio.setChecked(false);
        reportRadio.setChecked(true);
        noticeRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
        applyRadio.setTextColor(getResources().getColor(R.color.rbtn_color));
        reportRadio.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View v) {
        Intent intent = new Intent(this, AddOpenSubjectNoticeActivity.class);
        intent.putExtra("pageType", "1");
        startActivity(intent);
    }
}
