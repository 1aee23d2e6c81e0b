/*
 * Shows one department's sign-in details on two swipeable pages, reported first and unreported
 * second, under a header with the department name and rotation period taken from the launching
 * intent. initViews reads the extras and binds the header and radio group, then initViewPager
 * fills the pager, so viewPager must be looked up before the pager is set up. The radio group and
 * the pager drive each other: checking a button turns the page, and swiping a page checks the
 * matching button through showReportedTab or showUnReportedTab.
 */
package com.welvivo.angelassistant.plugins.depreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.welvivo.angelassistant.plugins.depreport.fragment.ReportedFragment;
import com.welvivo.angelassistant.plugins.depreport.fragment.UnReportedFragment;
import com.welvivo.anhuiapp.R;

public class ManageReportDetailActivity extends BaseActivity {
    private ViewPager viewPager = null;
    private RadioGroup radioGroup = null;
    private RadioButton reportedButton = null;
    private RadioButton unReportedButton = null;

    /**
     * Filled from the "DepReportEntity" serializable extra; its department name heads the screen.
     */
    public DepReportEntity depReport;
    private ReportedFragment reportedFragment;
    private UnReportedFragment unReportedFragment;

    private ImageView headerImage;
    private TextView depNameView;
    private TextView timeView;
    public String startTime = ""; //轮转开始日期
    public String endTime = ""; //轮转结束日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_report_detail);

        // initViews must run first, because it looks up viewPager, which initViewPager and the
        // listener below both dereference.
        initViews();
        initViewPager();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the reported fragment and page 1 the unreported one, the order in
                // which initViewPager adds them; any other index is ignored.
                switch (position) {
                    case 0:
                        showReportedTab();
                        break;
                    case 1:
                        showUnReportedTab();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // All three values come from the same extras bundle; startTime and endTime must be
            // non-null because they are reformatted below.
            depReport = (DepReportEntity) intent.getExtras().getSerializable("DepReportEntity");
            startTime = intent.getExtras().getString("startTime");
            endTime = intent.getExtras().getString("endTime");
        }
        depNameView = (TextView) findViewById(R.id.report_detail_dep);
        timeView = (TextView) findViewById(R.id.report_detail_time);
        radioGroup = (RadioGroup) findViewById(R.id.zhuye_radiogroup);
        reportedButton = (RadioButton) findViewById(R.id.btn_department);
        unReportedButton = (RadioButton) findViewById(R.id.btn_doctor);
        reportedButton.setText("已报到");
        unReportedButton.setText("未报到");

        radioGroup.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        depNameView.setText(depReport.getDepName());
        // Dashes become slashes, so a value shaped YYYY-MM-DD shows as YYYY/MM/DD, and the two
        // ends are joined with a tilde.
        String start = startTime.replace("-", "/");
        String end = endTime.replace("-", "/");
        timeView.setText(start + "~" + end);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // btn_department is the reported tab and btn_doctor the unreported one, as the
                // labels set above show; each branch also moves the pager so the page matches the
                // checked button.
                switch (checkedId) {
                    case R.id.btn_department:
                        showReportedTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.btn_doctor:
                        showUnReportedTab();
                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    private void initViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(fragmentManager);
        reportedFragment = ReportedFragment.newInstance();
        adapter.addFragment(reportedFragment);
        unReportedFragment = UnReportedFragment.newInstance();
        adapter.addFragment(unReportedFragment);
        viewPager.setPageMargin(this.getResources().getInteger(R.integer.viewpager_margin_width));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // Keeping as many offscreen pages as the adapter holds, two here, means neither fragment
        // is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Checks one button, unchecks the other and paints the checked one white and the other black;
     * showReportedTab below does the same the other way round.
     */
    protected void showUnReportedTab() {
        reportedButton.setChecked(false);
        unReportedButton.setChecked(true);
        unReportedButton.setTextColor(getResources().getColor(R.color.white));
        reportedButton.setTextColor(getResources().getColor(R.color.black));
    }

    protected void showReportedTab() {
        reportedButton.setChecked(true);
        unReportedButton.setChecked(false);
        reportedButton.setTextColor(getResources().getColor(R.color.white));
        unReportedButton.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
